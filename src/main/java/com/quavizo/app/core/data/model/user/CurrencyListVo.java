/*
 * One platform-currency log entry: log time, amount, remark and content, read-only once parsed.
 */
package com.quavizo.app.core.data.model.user;

/**
 * 平台币明细
 */
public class CurrencyListVo {

    public static class DataBean {

        private long logtime;

        /**
         * A float, so amounts may carry fractions.
         */
        private float jiapingtaibi;

        private String remark;

        private String content;

        public long getLogtime() {
            return logtime;
        }

        public float getJiapingtaibi() {
            return jiapingtaibi;
        }

        public String getRemark() {
            return remark;
        }

        public String getContent() {
            return content;
        }
    }
}
