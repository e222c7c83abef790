/*
 * Shows the logged-in user's collected trade goods as a paged list and lets them open or
 * unfavourite an item. init loads page 1, stores the response in data and builds a new adapter and
 * scroll listener over it. Scrolling to the end raises page and calls load, which appends the next
 * page to the same list. Items whose goods_status is -2, -1, 1 or 2 open a dialog offering to
 * unfavourite them, and a successful unfavourite reloads from page 1. Other items open the detail
 * page for a result, and returning from it also reloads. The fields page, pageEnd, data and
 * goodsAdapter are shared by all these paths.
 */
package com.quavizo.app.core.view.transaction;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.game.adapter.TradeCollectAdapter;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.request.TradeCollectRequest;
import com.quavizo.app.utils.ColorUtil;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TransactionCollectFragment extends BaseFragment {

    private CustomRecyclerView recyclerView;

    private TradeCollectRequest request;

    /**
     * Page numbers start at 1. onLoadMore raises this before calling load, so after page 1 the
     * next request asks for page 2.
     */
    private int page=1;
    /**
     * Only a null load-more response sets this. While it is true, onLoadMore no longer raises
     * page, until init resets it.
     */
    private boolean pageEnd = false;

    private TradeCollectAdapter goodsAdapter;
    /**
     * onItemClick reads items from this list by index. init replaces it with the first-page
     * response, and load appends later pages to it.
     */
    private List<TradeGoodInfoVo> data = new ArrayList<>();

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        recyclerView = findViewById(R.id.recycler_view);
        request = new TradeCollectRequest();
        init();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        init();
    }

    /**
     * Reloads from page 1 and replaces the list. It runs on view creation, fragment result, state
     * refresh, re-login, reload and after an unfavourite. Nothing is requested unless UserManager.getInstance().isLogin()
     * is true.
     */
    private void init(){
        page=1;
        pageEnd=false;
        initActionBackBarAndTitle("商品收藏");
        if(UserManager.getInstance().isLogin()){
            request.getCollectList(page, new TradeCollectRequest.ListCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<TradeGoodInfoVo> datas) {
                    // A null or empty first page shows the empty state and leaves the old data and
                    // adapter unchanged.
                    if(datas!=null && datas.size()>0){
                        data = datas;
                        showSuccess();
                        initList(data);
                        recyclerView.setLoadState(1);
                    }else {
                        showEmptyData("1");
                    }
                }

                @Override
                public void onError(String msg) {
                    showErrorTag1();
                    ToastUtil.error(msg);
                    recyclerView.setLoadState(2);
                }
            });
        }
    }

    private void initList(List<TradeGoodInfoVo> goodsInfoList){
        // initList passes this same data list to the adapter, so later addAll calls in load show
        // up after notifyDataSetChanged.
        goodsAdapter = new TradeCollectAdapter(goodsInfoList,_mActivity);
        recyclerView.setAdapter(goodsAdapter,new LinearLayoutManager(activity));
        recyclerView.setListener(new CustomRecyclerView.OnItemListener() {
            @Override
            public void onLoadMore() {
                if(!pageEnd){
                    page++;
                    load();
                }
            }

            @Override
            public void reload() {
                init();
            }

            @Override
            public void onItemClick(int index) {
                // A negative index is ignored.
                if(index>-1){
                    TradeGoodInfoVo goodsDetailVo = data.get(index);
                    // These four statuses lead to the unfavourite dialog. Any other status opens
                    // the detail page with request code 1, and that page's result then triggers
                    // onFragmentResult.
                    if(goodsDetailVo.getGoods_status()==-2 || goodsDetailVo.getGoods_status()==-1 || goodsDetailVo.getGoods_status()==1 || goodsDetailVo.getGoods_status()==2){
                        showDialog(goodsDetailVo.getGid());
                    }else {
                        startForResult(TransactionGoodDetailFragment.newInstance(goodsDetailVo.getGid(),goodsDetailVo.getGameid(),goodsDetailVo.getGoods_pic()),1);
                    }
                }
            }
        });
    }

    private void load(){
        if(UserManager.getInstance().isLogin()){
            request.getCollectList(page, new TradeCollectRequest.ListCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<TradeGoodInfoVo> datas) {
                    // Only a null list marks the end of paging. A non-null page is appended and
                    // load more stays enabled.
                    if(datas!=null){
                        data.addAll(datas);
                        // Guarded because load only updates an adapter that initList has already
                        // built.
                        if (goodsAdapter != null) {
                            goodsAdapter.notifyDataSetChanged();
                        }
                        recyclerView.setLoadState(1);
                    }else {
                        pageEnd = true;
                    }
                }

                @Override
                public void onError(String msg) {
                    showErrorTag1();
                    ToastUtil.error(msg);
                    recyclerView.setLoadState(2);
                }
            });
        }
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_common_list;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        init();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        init();
    }

    /**
     * 商品已下架时询问是否取消收藏
     */
    private void showDialog(String gid){
        AlertDialog dialog = new AlertDialog.Builder(_mActivity)
                .create();
        dialog.setTitle("提示");
        dialog.setMessage("此商品已下架，是否取消收藏？");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "否", (dialogInterface, which) -> {
            dialogInterface.dismiss();
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "是", (dialogInterface, which) -> {
            // On success, setGameUnFavorite calls init, so the removed item disappears after a
            // reload from page 1.
            setGameUnFavorite(gid);
            dialogInterface.dismiss();
        });
        dialog.show();
        // The buttons are recoloured after show() because AlertDialog creates its buttons only
        // when it is shown. Before that, getButton returns null.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        setDefaultSystemDialogTextSize(dialog);
    }

    /**
     * 取消收藏
     */
    private void setGameUnFavorite(String gid) {
        if (request != null) {
            request.cancelCollect(gid, new TradeCollectRequest.CancelCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String data) {
                    init();
                    ToastUtil.success(ColorUtil.getString(R.string.string_game_cancel_favorite_success));
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.error(msg);
                }
            });
        }
    }
}
