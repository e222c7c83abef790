/*
 * Task centre screen built in code from one server response. initView subscribes to two app events
 * and then loads. loadData asks for the task data only when signed in and drives the base class's
 * loading, success, empty and error states. setData clears the container, then adds the fixed task
 * rows, a wheel row if there is a url, a trial summary row, and one bound row per trial game. Each
 * row's tap opens the matching page. A pull-to-refresh, a re-login or either event reloads, and
 * the event subscription is disposed with the view.
 */
package com.quavizo.app.core.view.community.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.extra.NewUserTicketFragment;
import com.quavizo.app.core.view.game.holder.TryGameViewBinder;
import com.quavizo.app.core.view.tryplay.NewMyTryGamePlayListFragment;
import com.quavizo.app.core.view.tryplay.NewTryGameDetailFragment;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;
import com.quavizo.app.network.request.BaseRequest;
import com.quavizo.app.network.request.TaskRequest;
import com.quavizo.app.utils.event.EventManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 任务中心：签到、今日充值、新手任务、转盘和试玩，报名试玩后（"UPDATE_TASK"）或领取新人代金券后（"UPDATE_USER"）重新加载
 */
public class TaskCenterFragment extends BaseFragment {

    /**
     * Container rebuilt from scratch on every successful load.
     */
    private LinearLayout taskList;
    /**
     * Subscription to the two reload events; kept so onDestroyView can dispose it.
     */
    private Disposable disposable;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_task_center;
    }

    @Override
    public int getContentResId() {
        return R.id.sv_task_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle("任务中心");
        taskList = findViewById(R.id.ll_task_list);
        // Either event triggers a reload. The subscription is made before the first load, so an
        // event that arrives during it still refreshes.
        disposable = Observable.merge(EventManager.getInstance().observe("UPDATE_TASK"), EventManager.getInstance().observe("UPDATE_USER"))
                .subscribe(integer -> loadData());
        loadData();
    }

    private void loadData() {
        // When checkLogin() fails, no request is made and the current views stay as they are.
        if (checkLogin()) {
            new TaskRequest().getTaskCenter(new BaseRequest.Callback<TaskCenterInfo>() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(TaskCenterInfo data) {
                    // A successful call with null data shows the empty state instead of rows.
                    if (data == null) {
                        showEmptyData("1");
                    } else {
                        showSuccess();
                        setData(data);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // The error message is toasted and the error state replaces the content.
                    ToastUtil.error(msg);
                    showErrorTag1();
                }
            });
        }
    }

    private void setData(TaskCenterInfo info) {
        // Clearing first keeps repeated loads from stacking duplicate rows.
        taskList.removeAllViews();
        // Values come from the base class's density: at 3.0 the radius is 36px and the stroke 3px.
        float radius = 12 * density;
        int stroke = (int) density;
        // Each fixed task passes its status TextView, its status flag and the shape sizes to
        // info.setView, which fills that status view.
        info.setView(addRow("每日签到（已连续签到" + info.sign_days + "天）", null), info.sign_status, radius, stroke);
        info.setView(addRow("今日充值", null), info.today_pay_status, radius, stroke);
        info.setView(addRow("今日充值满100元", null), info.today_pay_status_100, radius, stroke);
        info.setView(addRow("新手任务：领取新人代金券", v -> start(new NewUserTicketFragment())), info.newbie_task_status, radius, stroke);
        // The wheel row appears only when the server sends a non-empty url; tapping it opens that
        // url in the in-app browser with an empty game id.
        if (!TextUtils.isEmpty(info.url)) {
            addRow("幸运转盘", v -> BrowserActivity.start(activity, info.url, true, "幸运转盘", ""));
        }
        // Unlike the fixed tasks, this row's status text is set directly to the joined-trial
        // count.
        addRow("我的试玩", v -> start(NewMyTryGamePlayListFragment.newInstance())).setText("已参加" + info.trial_count + "个");
        // A missing trial list just leaves out the trial rows.
        if (info.trial_list != null) {
            TryGameViewBinder binder = new TryGameViewBinder(activity);
            for (TryGameItemVo.DataBean trial : info.trial_list) {
                // Inflated without attaching so the container's layout params apply; it is added
                // by hand below.
                BaseViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity).inflate(binder.getLayoutId(), taskList, false));
                binder.onBindViewHolder(holder, trial);
                // This is set after binding, so it replaces any click listener the binder put on
                // itemView.
                holder.itemView.setOnClickListener(v -> start(NewTryGameDetailFragment.newInstance(trial.tid)));
                taskList.addView(holder.itemView);
            }
        }
    }

    /**
     * 加一行任务，返回它右边的状态文字
     */
    private TextView addRow(String title, View.OnClickListener onClick) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_task_center, taskList, false);
        ((TextView) row.findViewById(R.id.tv_task_title)).setText(title);
        // Rows with no listener stay non-clickable.
        if (onClick != null) {
            row.setOnClickListener(onClick);
        }
        taskList.addView(row);
        // The returned status view lets callers set its text or hand it to setView.
        return row.findViewById(R.id.tv_task_status);
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // A reload through the state view re-runs the same request and rebuild.
        loadData();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // After a re-login the data belongs to the new user, so everything is fetched again.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            // This stops event-driven reloads from touching views that no longer exist.
            disposable.dispose();
        }
    }
}
