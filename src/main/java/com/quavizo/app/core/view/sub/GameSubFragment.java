/*
 * Shows a paged list of games that can be reserved and lets the user open a game or toggle its
 * reservation. Pages of PAGE_SIZE items come from SubGamePresenter.loadGameList. refreshData
 * either replaces tempData and rebuilds the adapter through initList, or appends the new page to
 * tempData.list, and it sets pageEnd once a short page arrives. Pull-to-refresh, the state view's
 * refresh and a re-login all go through reloadData, which resets paging and asks for a
 * replacement. Reserving goes through subAction, which updates the row and records the outcome in
 * isOk, and then doSub shows a message and adds or removes a calendar reminder.
 */
package com.quavizo.app.core.view.sub;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.R;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.sub.adapter.SubGameAdapter;
import com.quavizo.app.core.vm.sub.presenter.SubGamePresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;
import com.quavizo.app.helper.CalendarHelper;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

public class GameSubFragment extends BaseFragment {

    private CustomRecyclerView customRecyclerView;
    private SubGameAdapter subAdapter;

    private TextView actionView;

    /**
     * Holds every page loaded so far; the adapter is built around this object, so reloadData
     * clears it in place and it is only replaced once new data arrives.
     */
    private SubGameListData tempData;
    private SubGamePresenter subGamePresenter;

    /**
     * Next page to request, starting at 1; load-more raises it and a failed request lowers it
     * again.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 12;
    /**
     * Set once a page shorter than PAGE_SIZE, or no page at all, arrives; load-more does nothing
     * while it is true, and reloadData clears it.
     */
    private boolean pageEnd = false;

    /**
     * Result of the latest reservation call: false after a cancel, true after a reserve; doSub and
     * its calendar callback read it.
     */
    private boolean isOk = true;

    @Override
    public int getContentResId() {
        return com.jygame.shouyou.R.id.fl_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return com.jygame.shouyou.R.layout.fragment_sub_list;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        init();
    }

    /**
     * initList must run before refreshData, because the load callbacks use customRecyclerView and
     * subAdapter, and the presenter must exist before the first request.
     */
    private void init() {
        initActionBackBarAndTitle("新游预约");
        actionView = findViewById(R.id.action_text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setText("我的预约");
        actionView.setBackgroundResource(com.jygame.shouyou.R.drawable.shape_stroke_btn);
        actionView.setTextColor(ResourcesCompat.getColor(getResources(), com.jygame.shouyou.R.color.color_9b9b9b, null));
        actionView.setOnClickListener(v -> {
            if (checkLogin()) {
                startFragment(new MyGameSubFragment());
            }
        });

        subGamePresenter = new SubGamePresenter();

        initList();
        refreshData(false);
    }

    private void initList() {
        // Builds a new adapter around the current tempData and registers the list listener again;
        // refreshData calls this each time it replaces tempData, so the adapter is built around
        // the new object.
        subAdapter = new SubGameAdapter((BaseActivity) activity, tempData, (int position) -> {
            subAction(position);
        });
        customRecyclerView = findViewById(com.jygame.shouyou.R.id.recycler_view);
        customRecyclerView.setAdapter(subAdapter, new LinearLayoutManager(activity));
        customRecyclerView.setListener(new CustomRecyclerView.OnCustomRecyclerListener() {

            @Override
            public void onRefresh() {
                reloadData();
            }

            @Override
            public void onLoadMore() {
                // Example: page 1 returns 12 items, so pageEnd stays false and the next load-more
                // asks for page 2; if page 2 returns 5, they are appended and pageEnd becomes
                // true, which stops further requests until a reload.
                if (!pageEnd) {
                    page++;
                    refreshData(false);
                }
            }

            @Override
            public void onItemClick(int position) {
                SubGameListData.SubGameItem item = tempData.list.get(position);
                // Items with status 10 go straight to goGameDetail; any other status opens
                // GameDetailSubFragment with the online date parsed as a long.
                if (item.status == 10) {
                    goGameDetail(item.gameid, item.type);
                } else {
                    if (TextUtils.isEmpty(item.onlineDate)) {
                        // An empty date is written back as "0" so parseLong has a number to read.
                        item.onlineDate = "0";
                    }
                    startFragment(GameDetailSubFragment.newInstance(item.gameid, item.type, Long.parseLong(item.onlineDate), item.status));
                }
            }
        });
    }

    /**
     * isSW true means this page replaces whatever is loaded (reloadData uses this); false means it
     * is appended, except that a missing or empty tempData is always replaced.
     */
    private void refreshData(boolean isSW) {
        subGamePresenter.loadGameList(page, new SubGamePresenter.SubGameListCallback() {
            @Override
            public void onStart() {
                customRecyclerView.setLoadState(0);
            }

            @Override
            public void onSuccess(SubGameListData sd) {
                // Nothing loaded yet: the page becomes the whole list, the empty or success state
                // is chosen from it, and the adapter is rebuilt around it.
                if (tempData == null || tempData.list == null || tempData.list.size() == 0) {
                    tempData = sd;

                    if (tempData == null || tempData.list == null || tempData.list.size() == 0) {
                        showEmptyData("2");
                    } else {
                        showSuccess();
                    }
                    initList();
                } else {
                    if (isSW) {
                        tempData = sd;
                        if (tempData == null || tempData.list == null || tempData.list.size() == 0) {
                            showEmptyData("2");
                        } else {
                            showSuccess();
                        }
                        initList();
                    } else {
                        // Appending: a null or empty page adds nothing; otherwise its items go to
                        // the end, and onlineList and position are taken from the newest page.
                        if (sd != null && sd.list != null && sd.list.size() > 0) {
                            tempData.list.addAll(sd.list);
                            tempData.onlineList = sd.onlineList;
                            tempData.position = sd.position;
                        }
                    }
                }

                // Runs after every branch above, so a null page or one shorter than PAGE_SIZE ends
                // paging, even on the first page.
                if (sd == null || sd.list == null || sd.list.size() < PAGE_SIZE) {
                    pageEnd = true;
                }
                customRecyclerView.setLoadState(1);

                // Notified after the merge so the rows match tempData; after initList this
                // refreshes the newly built adapter.
                subAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // A failed page is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
                ToastUtil.error(msg);
                showErrorTag1();
                customRecyclerView.setLoadState(2);
            }
        });
    }


    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadData();
    }

    /**
     * Status 10 skips reserving and opens the game; any other status toggles the reservation for a
     * logged-in user, and the server's op tells which way it went.
     */
    private void subAction(int position) {
        SubGameListData.SubGameItem item = tempData.list.get(position);
        if (item.status == 10) {
            goGameDetail(item.gameid, item.type);
        } else {
            if (checkLogin()) {
                subGamePresenter.reserveGame(item.gameid, new SubGamePresenter.SubReserveCallback() {
                    @Override
                    public void onStart() {
                        loading("处理中...");
                    }

                    @Override
                    public void onSuccess(SubData data) {
                        // "cancel" lowers the count and sets status 0, "reserve" raises it and
                        // sets status 1; any other op leaves the item and isOk unchanged, and
                        // doSub then acts on the previous isOk.
                        if (data.op.equals("cancel")) {
                            isOk = false;
                            item.reserveCount--;
                            item.status = 0;
                        } else if (data.op.equals("reserve")) {
                            isOk = true;
                            item.reserveCount++;
                            item.status = 1;
                        }

                        // The row is redrawn before doSub is called, so its new status and count
                        // appear before any calendar work.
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

    private void doSub(SubGameListData.SubGameItem item) {
        if (!isOk) {
            ToastUtil.showMessage("已取消预约");
        }
        // An empty onlineDate is stored back as "0" so that Long.parseLong does not throw.
        if (TextUtils.isEmpty(item.onlineDate)) {
            item.onlineDate = "0";
        }
        // Only a positive online date gets a calendar reminder: reserving adds an event at that
        // time, and cancelling deletes events with the same title; with a date of 0 no calendar
        // work happens, and only a reservation gets a toast.
        if (Long.parseLong(item.onlineDate) > 0) {
            // The callback reads isOk when it runs, not when it is passed in, and it uses one
            // title for adding and deleting so that a cancel matches the event made by a reserve.
            subGamePresenter.syncCalendarEvent(!isOk, activity, () -> {
                CalendarHelper calendarHelper = new CalendarHelper();
                if (isOk) {
                    calendarHelper.addEvent(activity, item.name + "-上线提醒", "您预约的游戏今日上线啦~快来星河乐园体验吧！", Long.parseLong(item.onlineDate));
                    ToastUtil.showMessage("预约成功~将在上线10分钟前提醒你哦！");
                } else {
                    calendarHelper.deleteEventsByTitle(activity, item.name + "-上线提醒");
                }
            });
        } else {
            if (isOk) {
                ToastUtil.showMessage("预约成功");
            }

        }
    }


    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        reloadData();
    }

    /**
     * Clearing the lists in place empties the current adapter at once, and refreshData(true) then
     * replaces tempData with the first page; this relies on subAdapter having been built by
     * initList.
     */
    private void reloadData() {
        page = 1;
        pageEnd = false;
        if (tempData != null && tempData.list != null) {
            tempData.list.clear();
        }
        if (tempData != null && tempData.onlineList != null) {
            tempData.onlineList.clear();
        }
        subAdapter.notifyDataSetChanged();
        refreshData(true);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
