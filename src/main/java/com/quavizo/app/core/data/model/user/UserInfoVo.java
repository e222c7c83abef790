/*
 * Holds the signed-in user's profile as parsed data: uid, login token, names, icon, real_name and
 * idcard, integral, pingtaibi, level and mobile. Only uid, token and username have setters, so
 * they are the only private fields code can change after parsing. The other private fields can
 * only be read. coupon_number, rebate_apply and rc_id are public and are read and written
 * directly, with no accessors. Unset ints read as 0 and unset strings as null.
 */
package com.quavizo.app.core.data.model.user;

public class UserInfoVo {

    public static class DataBean {

        private int uid;

        private String token;

        private String username;

        private String user_nickname;

        private String user_icon;

        private String real_name;

        private String idcard;

        private int integral;

        /**
         * A float, so the balance can hold fractions, such as 12.5.
         */
        private float pingtaibi;

        private int user_level;

        private String mobile;

        /**
         * Public and mutable with no accessor, so any holder of this object can change the count
         * in place.
         */
        public int coupon_number;

        public int rebate_apply;

        public int rc_id;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public int getIntegral() {
            return integral;
        }

        public String getMobile() {
            return mobile;
        }

        public float getPingtaibi() {
            return pingtaibi;
        }

        public int getUser_level() {
            return user_level;
        }
    }
}
