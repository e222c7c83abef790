/*
 * Shows one trial's details, its per-task reward rows and a join button, for the tid passed in the
 * "id" argument. initView(Bundle) reads tid, and initView() finds the views, wires pull-to-refresh
 * and the join button, then fetches. refreshData asks the presenter for the trial detail. setData
 * fills the header, and initTaskList inflates one row per task, setting each row's claim button
 * through initBtn. Joining and claiming a reward both require checkLogin, show a loading state
 * while the request runs and fetch the detail again on success.
 */
package com.quavizo.app.core.view.tryplay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.core.vm.tryplay.presenter.TryGamePresenter;
import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.utils.StringUtils;
import com.quavizo.app.utils.ColorUtil;
import com.quavizo.app.utils.event.EventManager;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;
import com.quavizo.app.widget.recycleview.RecyclerScrollView;
import com.quavizo.app.utils.ActivityUtils;

import java.util.List;

public class NewTryGameDetailFragment extends BaseFragment {

    /**
     * Read from the "id" argument and left null when there are no arguments. Both the detail fetch
     * and join use it.
     */
    private String tid;
    private TryGamePresenter presenter;
    private RecyclerScrollView scrollView;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mainContent;
    private View top;
    /**
     * By default a click calls join. initTaskList rebinds it to open the game page and greys it
     * out once any task has a non-zero status.
     */
    private TextView joinBtn;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        presenter = new TryGamePresenter();
        initActionBackBarAndTitle("试玩任务");
        if (getArguments() != null) {
            tid = getArguments().getString("id");
        }
        // This no-argument overload wires the views and starts the first fetch, so it must run
        // after tid is set above.
        initView();
    }


    private void refreshData() {
        presenter.getTrialDetail(tid, new TryGamePresenter.TrialDetailCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(TryDetail data) {
                // A null detail or an empty task list shows empty state "2" instead of the header
                // and rows.
                if (data == null || data.tasklist.size() <= 0) {
                    showEmptyData("2");
                } else {
                    setData(data);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.error(msg);
                showErrorTag1();
                top.setVisibility(View.GONE);
            }
        });
    }

    private void setData(TryDetail data) {
        // If trialinfo is missing or ActivityUtils.isAlive(activity) is false, the error state
        // shows and the header and join button are hidden.
        if (data.trialinfo == null||!ActivityUtils.isAlive(activity)) {
            showErrorTag1();
            top.setVisibility(View.GONE);
            joinBtn.setVisibility(View.GONE);
            return;
        }
        showSuccess();
        top.setVisibility(View.VISIBLE);
        joinBtn.setVisibility(View.VISIBLE);
        ImageView gameIcon = findViewById(R.id.game_icon);
        TextView gameName = findViewById(R.id.game_name);
        TextView limitDate = findViewById(R.id.limit_date);
        TextView btn_action = findViewById(R.id.btn_action);
        btn_action.setOnClickListener(v -> goGameDetail(data.trialinfo.gameid, data.trialinfo.game_type));
        ImageLoader.loadImage(activity, data.trialinfo.gameicon, gameIcon, R.mipmap.ic_placeholder);
        gameName.setText(data.trialinfo.gamename);
        // endtime is in seconds and is turned into milliseconds with long arithmetic. In int, any
        // endtime above 2,147,483 would overflow when multiplied by 1000.
        limitDate.setText("·试玩截止至" + StringUtils.formatTime(data.trialinfo.endtime*1000L, "MM月dd日"));
        initTaskList(data.tasklist, data);
    }

    private void initTaskList(List<TryDetail.Task> tasks, TryDetail data) {
        // Cleared first so each refresh replaces the rows instead of adding to them.
        mainContent.removeAllViews();
        for (int i = 0; i < tasks.size(); i++) {
            TryDetail.Task task = tasks.get(i);
            View view = LayoutInflater.from(activity).inflate(R.layout.item_tryplay_mission, null, false);
            TextView progress = view.findViewById(R.id.progress);
            TextView reward = view.findViewById(R.id.reward);
            TextView detail = view.findViewById(R.id.detail);
            TextView btn_action = view.findViewById(R.id.btn_action);
            TextView store = view.findViewById(R.id.store);
            TextView title = view.findViewById(R.id.title);
            title.setText(task.name);
            // Type 1 rows show award_num with a points suffix and no detail link. Other types show
            // cname and a link that opens the reward dialog.
            if (task.type != 1) {
                detail.setVisibility(View.VISIBLE);
                detail.setOnClickListener(v -> showDetailDialog(task));
                reward.setText(task.cname);
            } else {
                detail.setVisibility(View.GONE);
                reward.setText(task.award_num + "积分");
            }
            store.setText("剩余：" + task.shengyu + "%");
            progress.setText(task.now + "/" + task.total);
            initBtn(btn_action, task);
            mainContent.addView(view);
            // Checked for each task, so a single task with a non-zero status is enough to switch
            // the join button. Its label depends on whether game_type is 3.
            if (task.status != 0) {
                if (data.trialinfo.game_type==3){
                    joinBtn.setText("已报名，去开始游戏");
                }else {
                    joinBtn.setText("已报名，去下载游戏");
                }
                joinBtn.setOnClickListener(v -> goGameDetail(data.trialinfo.gameid, data.trialinfo.game_type));
                joinBtn.setBackgroundResource(R.drawable.shape_btn_gradient_gray_light);
                joinBtn.setTextColor(ColorUtil.getColor(R.color.disable_color));
            }
        }
    }

    private void showDetailDialog(TryDetail.Task task) {
        CenterDialog dialog = new CenterDialog(activity,LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The dialog cannot be cancelled by touch or back, so only its two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        View btnCancel = dialog.findViewById(R.id.btn_cancel);
        TextView name = dialog.findViewById(R.id.name);
        TextView content = dialog.findViewById(R.id.content);
        TextView desc = dialog.findViewById(R.id.desc);
        TextView type = dialog.findViewById(R.id.type);
        SpannableString rewardText = new SpannableString("奖励：" + task.cname);
        SpannableString contentText = new SpannableString("内容：" + task.content);
        SpannableString usageText = new SpannableString("说明：" + task.cardusage);
        // Offsets 0 to 3 cover exactly the three-character label prefix on each line. The prefix
        // is set to 16dp, because the true argument makes the size dip, and is made bold.
        rewardText.setSpan(new AbsoluteSizeSpan(16, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setSpan(new AbsoluteSizeSpan(16, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        usageText.setSpan(new AbsoluteSizeSpan(16, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rewardText.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        usageText.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setText(rewardText);
        content.setText(contentText);
        desc.setText(usageText);
        // Only types 2 and 3 change this label. For any other type it keeps its layout text.
        if (task.type == 2) {
            type.setText("我的礼包");
        } else if (task.type == 3) {
            type.setText("我的礼券");
        }
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // For type 2 this opens GameWelfareFragment with 1, and for type 3 with 2. It then
        // dismisses the dialog. Other types only dismiss.
        btnCancel.setOnClickListener(v -> {
            if (task.type == 2) {
                startFragment(GameWelfareFragment.newInstance(1));
            }else if (task.type == 3){
                startFragment(GameWelfareFragment.newInstance(2));
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.main_content_area);
        top = findViewById(R.id.top_area);
        mainContent = findViewById(R.id.main_content);
        joinBtn = findViewById(R.id.join_btn);
        joinBtn.setOnClickListener(v -> join());
        swipeRefreshLayout.setScrollUpChild(scrollView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner stops at once because refreshData gives no completion hook to stop it
            // later.
            swipeRefreshLayout.setRefreshing(false);
            refreshData();
        });
        refreshData();
    }

    private void initBtn(TextView btn, TryDetail.Task task) {
        // Clicking does nothing for a claimed task (status 3) or when the remaining share shengyu
        // is 0 or below. Otherwise a click claims the reward with task.id.
        if (task.status == 3 || task.shengyu <= 0) {
            btn.setOnClickListener(null);
        } else {
            btn.setOnClickListener(v -> getReward(String.valueOf(task.id)));
        }
        switch (task.status) {
            case 0:
            case 1:
            case 2:
                btn.setText("领奖");
                btn.setBackgroundResource(R.drawable.a_test_bg7);
                break;
            case 3:
                btn.setText("已领");
                btn.setBackgroundResource(R.drawable.a_test_bg9);
                break;
            default:
                break;
        }
        // The sold-out label overrides the status label unless the task is already claimed. For
        // example, status 1 with shengyu 0 first gets "领奖", then "已抢完", and has no click action.
        if (task.shengyu <= 0&&task.status!=3) {
            btn.setText("已抢完");
            btn.setBackgroundResource(R.drawable.a_test_bg9);
        }
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        refreshData();
    }

    private void getReward(String taskId) {
        if (checkLogin()) {
            // loading() is called in onStart and cleared on both success and error, and success
            // fetches the detail again to update the task rows.
            presenter.getTaskReward(taskId, new TryGamePresenter.TrialActionCallback() {
                @Override
                public void onStart() {
                    loading();
                }

                @Override
                public void onSuccess(String data) {
                    ToastUtil.success("领取成功");
                    loadingComplete();
                    refreshData();
                }

                @Override
                public void onError(String msg) {
                    loadingComplete();
                    ToastUtil.error(msg);
                }
            });
        }
    }

    //报名
    private void join() {
        if (checkLogin()) {
            presenter.joinTrial(tid, new TryGamePresenter.TrialActionCallback() {
                @Override
                public void onStart() {
                    loading();
                }

                @Override
                public void onSuccess(String data) {
                    // "UPDATE_TASK" with 0 is posted on both success and failure, so listeners
                    // refresh either way.
                    EventManager.getInstance().post("UPDATE_TASK",0);
                    ToastUtil.success("报名成功");
                    loadingComplete();
                    refreshData();
                }

                @Override
                public void onError(String msg) {
                    EventManager.getInstance().post("UPDATE_TASK",0);
                    loadingComplete();
                    ToastUtil.error(msg);
                }
            });
        }
    }

    /**
     * 创建Fragment
     */
    public static NewTryGameDetailFragment newInstance(String tid) {

        Bundle args = new Bundle();
        // The key "id" must match the one initView reads into tid.
        args.putString("id", tid);
        NewTryGameDetailFragment fragment = new NewTryGameDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentResId() {
        return R.id.swipe_refresh_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tryplay_new;
    }

}
