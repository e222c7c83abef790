/*
 * Displays a monthly level-reward list and a claim button whose look follows whether this month's
 * reward has already been taken. initView creates the presenter before init, because both
 * queryData and the click handler use it. queryData registers a data callback only while a user is
 * logged in; its success marks the page loaded and hands the MonthReward to initContent. The claim
 * button registers a receive callback whose success calls queryData again, so the button can
 * switch to the claimed state; onUserReLogin also reruns queryData.
 */
package com.quavizo.app.core.view.community.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.community.task.helper.LevelRewardHelper;
import com.quavizo.app.core.vm.community.task.presenter.LevelRewardPresenter;
import com.quavizo.app.core.vm.community.task.data.MonthReward;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.utils.ColorUtil;

import java.util.List;

public class LevelRewardFragment extends BaseFragment {
    private TextView action;
    private LinearLayout content;

    private LevelRewardPresenter presenter;

    @Override
    public int getContentResId() {
        return R.id.content_layout;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.test_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
    /**
     * Registers the claim callbacks; onStart shows a loading indicator and both onError and
     * onSuccess dismiss it.
     */
    private void doGet() {
        presenter.setReceiveCallback(new LevelRewardPresenter.ReceiveCallback() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String errorMsg) {
                loadingComplete();
                ToastUtil.error(errorMsg);
            }

            @Override
            public void onSuccess(String successMsg) {
                // Reloads the reward data so the button shows the claimed state after a successful
                // claim.
                queryData();
                loadingComplete();
                ToastUtil.success("领取成功");
            }
        });
    }
    private void init(){
        action = findViewById(R.id.action);
        content = findViewById(R.id.content_layout);

        // An empty title, a hidden bottom line, a transparent bar and a white back icon let the
        // header sit over the page content.
        initActionBackBarAndTitle("");
        View title_bottom_line = findViewById(R.id.title_bottom_line);
        View rl_title_bar = findViewById(R.id.rl_title_bar);
        title_bottom_line.setVisibility(View.GONE);
        rl_title_bar.setBackgroundColor(ColorUtil.getColor(R.color.transparent));
        setActionBackBar(R.mipmap.ic_actionbar_back_white);
        action.setOnClickListener(view->doGet());
        queryData();
    }
    /**
     * Does nothing for a null reward. The list is drawn only when it is non-empty, but the button
     * is always set up for a non-null reward.
     */
    private void initContent(MonthReward reward) {
        if (reward != null) {
            List<MonthReward.Content> rewardList = reward.list;
            if (rewardList != null && rewardList.size() > 0) {
                LevelRewardHelper.showRewardList(_mActivity, content, reward.list);
            }
            // A hasget value of 1 disables the button and shows it in gray; any other value
            // enables it with the default gradient. Both branches set text, enabled state, colour,
            // background and visibility, so a refresh fully overwrites the earlier state.
            if (reward.hasget == 1) {
                action.setText("本月已领");
                action.setEnabled(false);
                action.setTextColor(ColorUtil.getColor(R.color.color_9b9b9b));
                action.setBackgroundResource(R.drawable.shape_btn_gradient_gray);
                action.setVisibility(View.VISIBLE);
            } else {
                action.setText("领取本月等级福利");
                action.setEnabled(true);
                action.setTextColor(ColorUtil.getColor(R.color.white));
                action.setBackgroundResource(R.drawable.shape_btn_gradient_default);
                action.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Must exist before init runs, because init calls queryData, which uses it.
        presenter = new LevelRewardPresenter();
        init();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // Loads the data again for the user who just logged in.
        queryData();
    }


    private void queryData() {
        // When nobody is logged in, no callback is registered and the page state is left as it is.
        if (UserManager.getInstance().isLogin()) {
            presenter.setDataCallback(new LevelRewardPresenter.DataCallback() {
                @Override
                public void onStart() {}

                @Override
                public void onSuccess(MonthReward monthRewards) {
                    showSuccess();
                    initContent(monthRewards);
                }

                @Override
                public void onError(String errorMsg) {
                    showErrorTag1();
                    ToastUtil.error(errorMsg);
                }
            });
        }
    }
}
