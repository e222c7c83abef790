/*
 * Holds task-center state, including a wheel url, sign-in status and days, payment statuses, a
 * trial count and list, and a newbie task status. It also maps a task status code to a label and
 * to a styled TextView. Status 1 means done, 0 means pending, and every other value means not
 * done. getString and setView use the same three labels, so both must change together.
 */
package com.quavizo.app.core.vm.community.task.data;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.jygame.shouyou.R;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.utils.ColorUtil;

import java.util.List;

/**
 * @Description 任务中心
 */
public class TaskCenterInfo {

    @SerializedName("zhuanpan_url")
    public String url;
    public int sign_status;
    public int sign_days;
    /**
     * Two payment statuses come from the payload: today_pay_status, and today_pay_status2, which
     * lands in today_pay_status_100.
     */
    @SerializedName("today_pay_status")
    public int today_pay_status;
    @SerializedName("today_pay_status2")
    public int today_pay_status_100;
    public int trial_count;
    public int newbie_task_status;
    public List<TryGameItemVo.DataBean> trial_list;


    /**
     * Returns only the label text. Any status other than 1 or 0, such as -1 or 2, falls into the
     * not-done label.
     */
    public String getString(int status) {
        if (status == 1) {
            return "已完成";
        } else if (status == 0) {
            return "待完成";
        } else {
            return "未完成";
        }
    }


    /**
     * Builds a new rounded GradientDrawable on each call and sets the view's background, text
     * colour and label from the status. stroke is the border width in pixels and is used only for
     * non-completed states.
     */
    public void setView(TextView view, int status, float raidus, int stroke) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(raidus);
        // Completed tasks get a grey fill and grey text with no border.
        if (status == 1) {
            shape.setColor(ColorUtil.getColor(R.color.color_f2f2f2));
            view.setTextColor(ColorUtil.getColor(R.color.color_9b9b9b));
            view.setText("已完成");
            view.setBackground(shape);
        } else if (status == 0) {
            shape.setStroke(stroke, ColorUtil.getColor(R.color.color_ff8f19));
            shape.setColor(ColorUtil.getColor(R.color.transparent));
            view.setTextColor(ColorUtil.getColor(R.color.color_ff8f19));
            view.setText("待完成");
            view.setBackground(shape);
        } else {
            shape.setStroke(stroke, ColorUtil.getColor(R.color.color_ff8f19));
            shape.setColor(ColorUtil.getColor(R.color.transparent));
            view.setTextColor(ColorUtil.getColor(R.color.color_ff8f19));
            view.setText("未完成");
            view.setBackground(shape);
        }
    }

}
