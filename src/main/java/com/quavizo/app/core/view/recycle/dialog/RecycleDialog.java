/*
 * Builds a new confirmation dialog on each show call, replacing any one still open, and fills it
 * from strings the caller has already formatted. Both public overloads feed one private builder.
 * Passing a recycle-now Runnable makes that button and the password field visible; passing null
 * hides both and leaves only the confirm button. Each button dismisses the dialog before running
 * its action, so the dialog is already closed when the action runs. The confirm action receives
 * the password field's text.
 */
package com.quavizo.app.core.view.recycle.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.ui.dialog.CenterDialog;

/**
 * 小号回收 / 赎回的确认框：游戏、小号、累计充值、转游点。
 * 回收时有两个按钮：立即回收（不需密码）和快速回收（填登录密码）；赎回时只有快速赎回。
 * 点按钮后对话框关闭，再执行对应的操作。
 */
public class RecycleDialog {

    /**
     * Receives the password field's text when the confirm button is pressed.
     */
    public interface OnPasswordAction {
        void run(String password);
    }

    private CenterDialog dialog;

    public void show(Activity activity, String gamename, String showname, String rmb, String points,
                     Runnable recycleNow, OnPasswordAction recycleWithPassword) {
        show(activity, "小号回收", gamename, showname, rmb, points, recycleNow, "快速回收", recycleWithPassword);
    }

    public void show(Activity activity, String gamename, String showname, String rmb, String points,
                     OnPasswordAction ransom) {
        show(activity, "小号赎回", gamename, showname, rmb, points, null, "快速赎回", ransom);
    }

    private void show(Activity activity, String title, String gamename, String showname, String rmb, String points,
                      Runnable now, String confirm, OnPasswordAction action) {
        // Only one dialog is kept. A still-visible earlier one is dismissed before the field is
        // overwritten, so it cannot stay on screen with nothing holding it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recycle, null);
        dialog = new CenterDialog(activity, view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((TextView) view.findViewById(R.id.tv_recycle_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_game_name)).setText("游戏：" + gamename);
        ((TextView) view.findViewById(R.id.tv_account)).setText("小号：" + showname);
        ((TextView) view.findViewById(R.id.tv_rmb)).setText("累计充值：" + rmb);
        ((TextView) view.findViewById(R.id.tv_points)).setText("转游点：" + points);
        EditText password = view.findViewById(R.id.et_password);
        View recycleNow = view.findViewById(R.id.btn_recycle_now);
        // Both views follow the recycle-now action: visible in the recycle form, gone in the
        // ransom form.
        password.setVisibility(now == null ? View.GONE : View.VISIBLE);
        recycleNow.setVisibility(now == null ? View.GONE : View.VISIBLE);
        // This button can only be tapped when now is non-null, because it is gone otherwise.
        recycleNow.setOnClickListener(v -> {
            dialog.dismiss();
            now.run();
        });
        TextView confirmBtn = view.findViewById(R.id.btn_confirm);
        confirmBtn.setText(confirm);
        confirmBtn.setOnClickListener(v -> {
            dialog.dismiss();
            action.run(password.getText().toString());
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
