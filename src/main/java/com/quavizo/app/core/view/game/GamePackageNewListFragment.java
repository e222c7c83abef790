/*
 * Shows the gift packs of one game in two sections, paid and normal, and lets the user open, claim
 * or search a pack. initView reads the game id and name from arguments, builds the presenter and
 * row creator, wires the views in setView and then calls init. init fetches the card lists through
 * GamePackPresenter. When either list has items, setData rebuilds both sections with rows that
 * report clicks to the event listener. init runs again on pull-to-refresh, state refresh, re-login
 * and after a successful claim, which is why setData clears old rows first.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.callback.ResultCallback;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.game.card.GiftCardDialog;
import com.quavizo.app.core.view.game.creator.GamePackCreator;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.presenter.GamePackPresenter;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.utils.ColorUtil;

public class GamePackageNewListFragment extends BaseFragment<GameViewModel> {

    /**
     * Read in both init callbacks to stop the refresh spinner, so setView must assign it before
     * any card list result arrives.
     */
    private SwipeRefreshLayout loadingLayout;

    /**
     * Taken from the "gameid" argument; it stays 0 when there are no arguments, and 0 is then what
     * getCardList receives.
     */
    private int gameid;
    private String gamename;
    private GamePackCreator gameCreator;
    private GamePackPresenter gamePresenter;

    /**
     * tag1 and item1 hold the paid section, tag2 and item2 the normal one; setData shows or hides
     * each pair together.
     */
    private TextView tag1;
    private TextView tag2;
    private LinearLayout item1;
    private LinearLayout item2;

    /**
     * Row callbacks passed to gameCreator: onItemClick opens the detail page, onExchange runs
     * getCard, onTaoHao runs taoCard. onExchange and onTaoHao need checkLogin() and
     * UserManager.getInstance().isPhoneBound() to pass; if it is false, BindPhoneFragment opens
     * instead.
     */
    private GamePackCreator.OnPackClickListener event = new GamePackCreator.OnPackClickListener() {
        @Override
        public void onItemClick(GameCardPack.Item item) {
            // The row is serialized to JSON with Gson, so the detail page receives a string form
            // of the item rather than the object.
            startFragment(GamePackageDetailFragment.newInstance(new Gson().toJson(item)));
        }

        @Override
        public void onExchange(GameCardPack.Item item) {
            // When checkLogin() returns false, nothing else happens here.
            if (checkLogin()) {
                if(UserManager.getInstance().isPhoneBound()){
                    getCard(item);
                }else{
                    start(BindPhoneFragment.newInstance(false,""));
                    ToastUtil.error("请先绑定手机");
                }
            }
        }

        @Override
        public void onTaoHao(GameCardPack.Item item) {
            if (checkLogin()) {
                if(UserManager.getInstance().isPhoneBound()){
                    taoCard(item);
                }else{
                    start(BindPhoneFragment.newInstance(false,""));
                    ToastUtil.error("请先绑定手机");
                }
            }
        }
    };
    /**
     * A null response does nothing. A response whose state is not OK passes its message to ToastUtil.error. An
     * OK response with no card also does nothing.
     */
    private void getCard(GameCardPack.Item item) {
        if(mViewModel !=null){
            mViewModel.getCardInfo(item.gameid, item.cardid, new ResultCallback<GetCardInfoVo>() {
                @Override
                public void onSuccess(GetCardInfoVo vo) {
                    if(vo!=null){
                        if(vo.isStateOK()){
                            if(vo.getData()!=null && vo.getData().getCard()!=null){
                                new GiftCardDialog(GamePackageNewListFragment.this).showGiftCard(vo.getData().getCard(), false, "");
                                // Reloads the whole list after a card is claimed; taoCard shows
                                // its dialog without reloading.
                                init();
                            }
                        }else{
                            ToastUtil.error(vo.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as getCard but calls getTaoCardInfo and shows the card with showSearchCard: a null
     * response is ignored, a non-OK one toasts its message, and an OK one without a card shows
     * nothing.
     */
    private void taoCard(GameCardPack.Item item) {
        if(mViewModel !=null){
            mViewModel.getTaoCardInfo(item.gameid, item.cardid, new ResultCallback<GetCardInfoVo>() {
                @Override
                public void onSuccess(GetCardInfoVo vo) {
                    if(vo!=null){
                        if(vo.isStateOK()){
                            if(vo.getData()!=null && vo.getData().getCard()!=null){
                                new GiftCardDialog(GamePackageNewListFragment.this).showSearchCard(vo.getData().getCard(), false, "");
                            }
                        }else{
                            ToastUtil.error(vo.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initView(Bundle state) {
        // Arguments are read before super.initView; without them gameid stays 0 and gamename stays
        // null, and setView then uses that null as the title.
        if (getArguments() != null) {
            gameid = getArguments().getInt("gameid");
            gamename = getArguments().getString("gamename");
        }
        super.initView(state);

        // Both must exist before init runs, since init calls gamePresenter and setData builds rows
        // through gameCreator.
        gamePresenter = new GamePackPresenter();
        gameCreator = new GamePackCreator(_mActivity,this);

        // setView assigns loadingLayout and the section views that init's callbacks and setData
        // use, so it has to come before init.
        setView();

        init();
    }

    @Override
    public int getContentResId() {
        return R.id.content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_pack;
    }

    @Override
    public Object getStateEventKey() {
        return null;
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

    private void init(){
        gamePresenter.getCardList(this.gameid, new GamePackPresenter.CardListCallback() {
            @Override
            public void onSuccess(GameCardPack data) {
                // Counts items across both lists. For example, 3 normal and 0 paid cards give all
                // = 3, which shows the content with only the normal section; a null data object or
                // two empty lists give 0 and the empty state.
                int all = 0;
                if (data != null) {
                    if (data.normalcardlist != null && data.normalcardlist.size() != 0)
                        all += data.normalcardlist.size();
                    if (data.paycardlist != null && data.paycardlist.size() != 0)
                        all += data.paycardlist.size();
                }
                if (all > 0) {
                    showSuccess();
                    setData(data);
                }else {
                    showEmptyData("2");
                }
                // Stopped on both success and error; the onFinish() callback leaves the spinner as
                // it is.
                loadingLayout.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                // The same message goes to the error state and to a toast.
                showError(msg);
                ToastUtil.error(msg);
                loadingLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The "gameid" and "gamename" keys here must match those read in initView.
     */
    public static GamePackageNewListFragment newInstance(int gameid,String gamename) {
        GamePackageNewListFragment fragment = new GamePackageNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        bundle.putString("gamename", gamename);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setData(GameCardPack data) {
        // Clears rows from the previous load, since init can run many times on the same views.
        item1.removeAllViews();
        item2.removeAllViews();

        // A null or empty list hides both its header and its container; otherwise createPackRows
        // fills the container, with true passed for the paid list and false for the normal list,
        // both sharing the event listener.
        if(data.paycardlist == null ||data.paycardlist.size() == 0){
            tag1.setVisibility(View.GONE);
            item1.setVisibility(View.GONE);
        }else {
            tag1.setVisibility(View.VISIBLE);
            item1.setVisibility(View.VISIBLE);
            gameCreator.createPackRows(item1,data.paycardlist,true,event);
        }
        if(data.normalcardlist == null ||data.normalcardlist.size() == 0){
            tag2.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
        }else {
            tag2.setVisibility(View.VISIBLE);
            item2.setVisibility(View.VISIBLE);
            gameCreator.createPackRows(item2,data.normalcardlist,false,event);
        }
    }

    private void setView() {
        initActionBackBarAndTitle(gamename);

        TextView action = findViewById(R.id.action_text);
        action.setVisibility(View.VISIBLE);
        action.setText("我的礼包");
        action.setBackgroundResource(R.drawable.shape_stroke_btn);
        action.setTextColor(ColorUtil.getColor(R.color.color_9b9b9b));
        // Opens GameWelfareFragment with 1 only when checkLogin() passes.
        action.setOnClickListener(v -> {
            if (checkLogin()) {
                startFragment(GameWelfareFragment.newInstance(1));
            }
        });

        loadingLayout = findViewById(R.id.loading_layout);
        // Pulling reloads through init, whose callbacks turn the spinner off again.
        loadingLayout.setOnRefreshListener(() -> init());
        loadingLayout.setDistanceToTriggerSync(300);

        tag1 = findViewById(R.id.tag1);
        tag2 = findViewById(R.id.tag2);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
    }
}
