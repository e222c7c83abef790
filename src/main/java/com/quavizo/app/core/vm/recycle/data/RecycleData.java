/*
 * Holds one recycle record, covering account names, spent total, points, a ransom flag, a
 * countdown and game identity. It also formats a second count as hours and minutes.
 */
package com.quavizo.app.core.vm.recycle.data;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 回收
 */
public class RecycleData {

    public String xh_showname;

    public String xh_username;

    public String rmb_total;

    /**
     * Deserialises from either "recycle_point" or "points".
     */
    @SerializedName(value = "recycle_point",alternate = {"points"})
    public String recycle_point;

    public int can_ransom;

    public int daojishi;

    public String gameid;

    public String gamename;

    public String gameicon;


    /**
     * Produces "HH:mm" and drops leftover seconds. For example, 3725 gives 1 hour and 2 minutes,
     * which becomes "01:02". Hours are not capped, so 360000 seconds becomes "100:00".
     */
    public String getTime(int seconds) {
        StringBuilder sb = new StringBuilder();
        int hours = seconds / 3600;

        String tmp = hours < 10 ? "0" : "";
        sb.append(tmp).append(hours).append(":");

        int minutes = seconds % 3600 / 60;
        tmp = minutes < 10 ? "0" : "";

        sb.append(tmp).append(minutes);
        return sb.toString();
    }
}
