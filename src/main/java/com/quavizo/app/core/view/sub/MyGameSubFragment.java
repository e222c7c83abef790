/*
 * Shows the signed-in user's own reserved games as a paged list and lets them open a game or
 * toggle its reservation. Pages come from SubGamePresenter.loadMyGameList into tempData, a plain
 * list. Each refresh sets tempData to null, so the next successful page replaces it and rebuilds
 * the adapter through initList; later pages are appended. pageEnd stops load-more once a page
 * shorter than PAGE_SIZE arrives. Reserving works through subAction and doSub: the row's status
 * flips, isOk records the outcome, and a calendar reminder is added or removed when the game has
 * an online date.
 */
package com.quavizo.app.core.view.sub;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.sub.adapter.SubGameAdapter;
import com.quavizo.app.core.vm.sub.presenter.SubGamePresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;
import com.quavizo.app.helper.CalendarHelper;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

public class MyGameSubFragment extends BaseFragment {

    private CustomRecyclerView customRecyclerView;
    private SubGameAdapter subAdapter;

    private TextView actionView;
    private TextView titleHint;

    /**
     * Every item loaded so far, or null from a refresh until its first page arrives; item taps and
     * reserve taps are ignored while it is null.
     */
    private List<SubGameListData.SubGameItem> tempData;
    private SubGamePresenter subGamePresenter;

    private int page = 1;
    private static final int PAGE_SIZE = 12;
    private boolean pageEnd = false;
    
    /**
     * False after the latest reservation call cancelled, true after it reserved; doSub and its
     * calendar callback read it.
     */
    private boolean isOk = true;

    @Override
    public int getContentResId() {
        return R.id.fl_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sub_list;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        init();
    }

    private void init() {
        initActionBackBarAndTitle("我的预约");
        titleHint = findViewById(R.id.title_hint);
        titleHint.setVisibility(View.GONE);
        actionView = findViewById(com.quavizo.app.core.R.id.action_text);
        actionView.setVisibility(View.GONE);
        actionView.setOnClickListener(v -> {
            if (checkLogin()) {
                startFragment(new MyGameSubFragment());
            }
        });

        // Must exist before refreshData runs below, which sends the first request through it.
        subGamePresenter = new SubGamePresenter();

        initList();
        refreshData();
    }
    
    private void initList() {
        // Rebuilt each time refreshData replaces tempData, so the adapter works on the current
        // list; the listener is registered again each time.
        subAdapter = new SubGameAdapter(tempData, (int position) -> {
            subAction(position);
        }, true);
        customRecyclerView = findViewById(R.id.recycler_view);
        customRecyclerView.setAdapter(subAdapter, new LinearLayoutManager(activity));
        customRecyclerView.setListener(new CustomRecyclerView.OnCustomRecyclerListener() {

            @Override
            public void onRefresh() {
                // Setting tempData to null instead of clearing it makes the next success take the
                // replace branch in refreshData.
                page = 1;
                pageEnd = false;
                tempData = null;
                refreshData();

            }

            @Override
            public void onLoadMore() {
                // Example: a full first page of 12 leaves pageEnd false, so page 2 is requested; a
                // page with fewer than 12 items sets pageEnd, and later load-more calls do nothing
                // until a refresh.
                if (!pageEnd) {
                    page++;
                    refreshData();
                }
            }

            @Override
            public void onItemClick(int position) {
                // While a refresh is loading, tempData is null and the old rows take no taps.
                if (tempData == null) {
                    return;
                }
                SubGameListData.SubGameItem item = tempData.get(position);
                // Status 10 goes to goGameDetail; anything else opens GameDetailSubFragment with
                // the online date, where an empty date is stored back as "0" before parsing.
                if(item.status == 10){
                    goGameDetail(item.gameid,item.type);
                } else {
                    if(TextUtils.isEmpty(item.onlineDate)){
                        item.onlineDate = "0";
                    }
                    startFragment(GameDetailSubFragment.newInstance(item.gameid, item.type, Long.parseLong(item.onlineDate),item.status));
                }
            }
        });
    }

    /**
     * The first successful page after tempData was null or empty becomes the list, sets the empty
     * or success state and rebuilds the adapter; later pages are appended to it.
     */
    private void refreshData() {
        subGamePresenter.loadMyGameList(page, new SubGamePresenter.MyGameListCallback() {
            @Override
            public void onStart() {
                customRecyclerView.setLoadState(0);
            }

            @Override
            public void onSuccess(List<SubGameListData.SubGameItem> list) {
                if (tempData == null || tempData.size() == 0) {
                    tempData = list;

                    if (tempData == null || tempData.size() == 0) {
                        showEmptyData("1");
                    } else {
                        showSuccess();
                    }
                    initList();
                } else {
                    // A null page adds nothing here, but the check below still ends paging.
                    if (list != null) {
                        tempData.addAll(list);
                    }
                }

                // Runs after either branch, so even the first page can end paging.
                if (list == null || list.size() < PAGE_SIZE) {
                    pageEnd = true;
                }
                customRecyclerView.setLoadState(1);

                subAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // A failed page is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
                // msg is not shown here; only the error state and load state 2 are set.
                showErrorTag1();
                customRecyclerView.setLoadState(2);
            }
        });
    }


    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // Same reset as pull-to-refresh: back to page 1, with tempData dropped so the first page
        // replaces it.
        page = 1;
        pageEnd = false;
        tempData = null;
        refreshData();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }


    private void subAction(int position) {
        // Guards the get below, which would throw on the null list that a refresh leaves until its
        // data arrives.
        if (tempData == null) {
            return;
        }
        SubGameListData.SubGameItem item = tempData.get(position);
        // Status 10 opens the game instead of reserving; other statuses need a login before the
        // reserve call.
        if(item.status == 10){
            goGameDetail(item.gameid,item.type);
        } else {
            if(checkLogin()){
                subGamePresenter.reserveGame(item.gameid, new SubGamePresenter.SubReserveCallback() {
                    @Override
                    public void onStart() {
                        loading("处理中...");
                    }

                    @Override
                    public void onSuccess(SubData data) {
                        // Only status changes here, not reserveCount; any op other than "cancel"
                        // or "reserve" leaves status and isOk as they were, and doSub then uses
                        // the earlier isOk.
                        if (data.op.equals("cancel")) {
                            isOk = false;
                            item.status = 0;
                        } else if (data.op.equals("reserve")) {
                            isOk = true;
                            item.status = 1;
                        }

                        // A cancelled item stays in the list; only its row is redrawn with status
                        // 0.
                        subAdapter.notifyItemChanged(position, item);
                        doSub(item);
                        loadingComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        loadingComplete();
                        ToastUtil.error(msg);
                    }
                });
            }
        }

    }

    /**
     * Shows a toast for a cancel, then for a positive online date syncs the calendar: reserving
     * adds an event titled with the game name at that time, and cancelling deletes events with
     * that title. A date of 0 skips the calendar and only confirms a reservation.
     */
    private void doSub(SubGameListData.SubGameItem item) {
        if(!isOk){
            ToastUtil.showMessage("已取消预约");
        }
        // Written back as "0" so that Long.parseLong below does not throw on an empty date.
        if(TextUtils.isEmpty(item.onlineDate)){
            item.onlineDate = "0";
        }
        if (Long.parseLong(item.onlineDate) > 0) {
            // isOk is read when the callback runs, not when it is handed over.
            subGamePresenter.syncCalendarEvent(!isOk,activity, () -> {
                CalendarHelper calendarHelper = new CalendarHelper();
                if(isOk){
                    calendarHelper.addEvent(activity,item.name + "-上线提醒","您预约的游戏今日上线啦~快来星河乐园体验吧！", Long.parseLong(item.onlineDate));
                    ToastUtil.showMessage("预约成功~将在上线10分钟前提醒你哦！");
                } else {
                    calendarHelper.deleteEventsByTitle(activity,item.name + "-上线提醒");
                }
            });
        } else {
            if(isOk){
                ToastUtil.showMessage("预约成功");
            }

        }
    }
}
