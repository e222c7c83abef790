/*
 * Builds and shows pop-up dialogs that present a gift code with a copy button, a close button and
 * an optional button that launches an installed game by package name. The host fragment, its
 * activity and the screen density are captured once in the constructor, so the fragment must
 * already have an activity when this is built. Each show method inflates a new layout and a new
 * CenterDialog, wires the buttons with lambdas over that dialog, and shows it, so no dialog state
 * is kept between calls.
 */
package com.quavizo.app.core.view.game.card;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.util.display.ScreenUtil;
import com.quavizo.app.core.util.display.SizeUtil;
import com.quavizo.app.core.util.DensityUtil;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.utils.StringUtils;

public class GiftCardDialog {
    private Activity activity;
    private BaseFragment fragment;
    private float density;

    public GiftCardDialog(BaseFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        // Kept so showSearchCard can turn dp values into pixels for the copy button's corner
        // radius.
        this.density = DensityUtil.getDensity(activity);
    }

    /**
     * 礼包码弹窗
     */
    public void showGiftCard(String cardCode,boolean showOpenGame,final String gotoGamePageName) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_card, null);
        // The dialog is 24dp narrower than the screen, centered, with its height wrapping the
        // content.
        final CenterDialog dialog = new CenterDialog(activity, rootView, ScreenUtil.getScreenWidth(activity) - SizeUtil.dp2px(activity,24f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Outside taps do not close this dialog, so it ends only through the close button or the
        // gift link.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_gift = dialog.findViewById(R.id.tv_gift);
        TextView tv_card_code = dialog.findViewById(R.id.card_code);
        TextView tv_copy = dialog.findViewById(R.id.tv_copy);
        TextView tv_close = dialog.findViewById(R.id.tv_close);

        View view_line = dialog.findViewById(R.id.view_line);
        TextView tv_open_game = dialog.findViewById(R.id.tv_open_game);

        // The open-game row is made visible only when showOpenGame is true; otherwise it stays as
        // the layout defines it.
        if(showOpenGame){
            view_line.setVisibility(View.VISIBLE);
            tv_open_game.setVisibility(View.VISIBLE);
            tv_open_game.setOnClickListener(v->{
                try {
                    // If the package has no launch intent, getLaunchIntentForPackage returns null
                    // and startActivity throws, and the catch only logs it, leaving the dialog
                    // open.
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(gotoGamePageName));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            });
        }

        tv_card_code.setText(cardCode);
        tv_gift.setOnClickListener(v->{
            // The dialog is dismissed before the welfare page opens, so it does not stay over the
            // new screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            fragment.start(GameWelfareFragment.newInstance(1));
        });

        tv_copy.setOnClickListener(v->{
            // The confirmation toast appears only when copyText reports success.
            if (StringUtils.copyText(activity,cardCode)){
                ToastUtil.showToast("礼包码已复制");
            }
        });

        tv_close.setOnClickListener(v->{
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 礼包码弹窗
     */
    public void showSearchCard(String cardCode,boolean showOpenGame,final String gotoGamePageName) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_search_card, null);
        // Unlike showGiftCard, this dialog does not call setCanceledOnTouchOutside, so it keeps
        // CenterDialog's default outside-touch behavior.
        final CenterDialog dialog = new CenterDialog(activity, rootView, ScreenUtil.getScreenWidth(activity) - SizeUtil.dp2px(activity,24f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        TextView tv_card_code = dialog.findViewById(R.id.tv_card_code);
        TextView tv_copy = dialog.findViewById(R.id.tv_copy);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        View view_tao_line = dialog.findViewById(R.id.view_tao_line);
        TextView tv_tao_open_game = dialog.findViewById(R.id.tv_tao_open_game);

        tv_cancel.setOnClickListener(v->{
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is 12dp scaled by the stored density, for example 24px at a density of 2.
        gradientDrawable.setCornerRadius(12 * density);
        gradientDrawable.setColor(ContextCompat.getColor(activity,R.color.color_ff8f19));

        tv_copy.setBackground(gradientDrawable);

        if(showOpenGame){
            view_tao_line.setVisibility(View.VISIBLE);
            tv_tao_open_game.setVisibility(View.VISIBLE);
            tv_tao_open_game.setOnClickListener(v->{
                try {
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(gotoGamePageName));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            });
        }

        // The raw cardCode is copied, without the "礼包码：" prefix shown in the text view.
        tv_copy.setOnClickListener(v->{
            if (StringUtils.copyText(activity,cardCode)){
                ToastUtil.showToast("复制成功");
            }
        });

        tv_card_code.setText("礼包码："+cardCode);
        dialog.show();
    }
}
