/*
 * Builds the user home screen: a header with the user's profile, balances and badges, entry areas
 * that open other screens, and a list of local messages. initView creates the presenter and binds
 * views and click handlers in initViews. It then calls init, which either fetches user info
 * through UserPresenter and fills the header in setData, or shows logged-out placeholders in
 * initStart. An UPDATE_USER subscription reruns that setup. An UPDATE_MESSAGE subscription,
 * created on the first setData, reloads the message list. onDestroyView disposes both
 * subscriptions and unregisters both keys.
 */
package com.quavizo.app.core.view.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.jygame.shouyou.R;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.app.core.view.game.GameRankingFragment;
import com.quavizo.app.core.view.game.GameWallFragment;
import com.quavizo.app.core.view.kefu.KefuHelperFragment;
import com.quavizo.app.core.view.message.MessageListFragment;
import com.quavizo.app.core.view.rebate.RebateMainFragment;
import com.quavizo.app.core.view.sub.GameSubFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.core.vm.user.presenter.UserPresenter;
import com.quavizo.app.data.message.local.MessageManager;
import com.quavizo.app.data.message.local.MessageVo;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.network.statistics.EventReporter;
import com.quavizo.app.utils.event.EventManager;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UserMainFragment extends BaseFragment {

    private RelativeLayout gameArea;
    private RelativeLayout ticketArea;
    private RelativeLayout backArea;
    private RelativeLayout kefuArea;
    private RelativeLayout taskArea;
    private RelativeLayout subArea;
    private RelativeLayout rankArea;
    private RelativeLayout anliArea;

    private UserPresenter userPresenter;

    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;
    private LinearLayout msgArea;
    private RecyclerView messageList;
    private ImageView userHead;
    private TextView userName;
    private TextView safeLink;
    private FrameLayout userLevelArea;
    private ImageView levelbg;
    private TextView levelText;
    private TextView point;
    private TextView money;
    private TextView hint;
    private TextView ticketNum;
    private TextView backFlag;

    /**
     * observable/disposable serve UPDATE_MESSAGE and observable2/disposable2 serve UPDATE_USER;
     * the null checks before subscribing allow one subscription of each per fragment instance.
     */
    private Observable<Integer> observable;
    private Disposable disposable;
    private Observable<Integer> observable2;
    private Disposable disposable2;
    /**
     * Backs the current message adapter, and messageJump indexes into it, so it must stay the same
     * list the current adapter holds.
     */
    private List<MessageVo> list = new ArrayList<>();

    private LinearLayout moneyArea;
    private LinearLayout pointArea;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userPresenter = new UserPresenter();
        initViews();
        init();

        // initUser does not touch this field, so UPDATE_USER events rerun setup without adding
        // more subscriptions.
        if (observable2 == null) {
            observable2 = EventManager.getInstance().observe("UPDATE_USER");
            disposable2 = observable2.subscribe( integer -> {
                initUser();
            });
        }

        showSuccess();
    }

    /**
     * Repeats initView's steps without the subscription or showSuccess: a new presenter, fresh
     * view lookups and listeners, then a fresh load.
     */
    private void initUser() {
        userPresenter = new UserPresenter();
        initViews();
        init();
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.main_content_area);
        msgArea = findViewById(R.id.msg_area);
        moneyArea = findViewById(R.id.money_area);
        pointArea = findViewById(R.id.point_area);
        messageList = findViewById(R.id.message_list);
        userHead = findViewById(R.id.user_head);
        userName = findViewById(R.id.user_name);
        safeLink = findViewById(R.id.safe_mark);
        levelbg = findViewById(R.id.iv_user_level);
        levelText = findViewById(R.id.tv_user_level);
        userLevelArea = findViewById(R.id.fl_user_level);
        point = findViewById(R.id.point);
        money = findViewById(R.id.money);
        hint = findViewById(R.id.hint);
        gameArea = findViewById(R.id.game_area);
        ticketArea = findViewById(R.id.ticket_area);
        backArea = findViewById(R.id.back_area);
        kefuArea = findViewById(R.id.kefu_area);
        backFlag = findViewById(R.id.back_flag);
        ticketNum = findViewById(R.id.ticket_num);
        taskArea = findViewById(R.id.task_area);
        subArea = findViewById(R.id.sub_area);
        rankArea = findViewById(R.id.rank_area);
        anliArea = findViewById(R.id.anli_area);
        swipeRefreshLayout.setScrollUpChild(scrollView);
        // The spinner stops at once rather than waiting for the load, and a pull reloads only when
        // checkLogin() returns true.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            if(checkLogin()){
                init();
            }
        });

        // Only the game, ticket, back, money and point areas are gated by checkLogin; the kefu,
        // task, sub, rank and anli areas open without that check.
        gameArea.setOnClickListener(view -> {
            if(checkLogin()){
                startFragment(GameWelfareFragment.newInstance(0));
                EventReporter.getInstance().report(6,85);
            }
        });
        // Opens the same GameWelfareFragment as gameArea, with argument 2 instead of 0, and
        // reports the same event.
        ticketArea.setOnClickListener(view -> {
            if(checkLogin()){
                startFragment(GameWelfareFragment.newInstance(2));
                EventReporter.getInstance().report(6,85);
            }
        });
        backArea.setOnClickListener(view -> {
            if(checkLogin()){
                FragmentHolderActivity.startFragmentInActivity(activity, new RebateMainFragment());
                EventReporter.getInstance().report(6,86);
            }
        });
        kefuArea.setOnClickListener(view -> {
            FragmentHolderActivity.startFragmentInActivity(getActivity(),new KefuHelperFragment());
            EventReporter.getInstance().report(6,93);
        });
        taskArea.setOnClickListener(view -> {
            FragmentHolderActivity.startFragmentInActivity(getActivity(),new TaskCenterFragment());
            EventReporter.getInstance().report(6,89);
        });

        subArea.setOnClickListener(view -> FragmentHolderActivity.startFragmentInActivity(getActivity(),new GameSubFragment()));
        rankArea.setOnClickListener(view -> FragmentHolderActivity.startFragmentInActivity(getActivity(), GameRankingFragment.newInstance(1)));
        anliArea.setOnClickListener(view -> FragmentHolderActivity.startFragmentInActivity(getActivity(),new GameWallFragment()));
        moneyArea.setOnClickListener(view -> {
            if(checkLogin()){
                startFragment(TopUpFragment.newInstance());
                EventReporter.getInstance().report(6,79);
            }
        });
        pointArea.setOnClickListener(view -> {
            if(checkLogin()){
                FragmentHolderActivity.startFragmentInActivity(activity, new TaskCenterFragment());
                EventReporter.getInstance().report(6,80);
            }
        });

    }



    private void init() {
        // When logged in, the presenter is prepared before the load, and only onSuccess updates
        // the view; onFinish and onError leave it as it is.
        if(UserManager.getInstance().isLogin()){
            userPresenter.prepare();
            userPresenter.loadUserInfo(new UserPresenter.UserPresenterCallback() {
                @Override
                public void onSuccess(UserInfoVo.DataBean data) {
                    showSuccess();
                    // Token, uid and username are copied from the stored user info onto the
                    // fetched data before it is saved, so those three fields keep their stored
                    // values rather than the response's; getUserInfo() must return non-null here.
                    UserInfoVo.DataBean stored = UserManager.getInstance().getUserInfo();
                    data.setToken(stored.getToken());
                    data.setUid(stored.getUid());
                    data.setUsername(stored.getUsername());
                    userPresenter.setUserInfo(data);
                    setData(data);

                }
                @Override
                public void onFinish() {

                }

                @Override
                public void onError(String s) {

                }
            });

        } else {
            // When logged out, content is shown at once and the header gets placeholders instead
            // of a load.
            showSuccess();
            initStart();
        }

    }

    private void initStart() {
        userLevelArea.setVisibility(View.GONE);
        userName.setText("请点击登录/注册");
        ImageLoader.display(_mActivity,"",userHead,R.mipmap.ic_user_login);
        safeLink.setVisibility(View.GONE);
        // The name text prompts to log in or register, and a tap only calls checkLogin, whose
        // result is ignored.
        userName.setOnClickListener(view -> checkLogin());
        hint.setVisibility(View.VISIBLE);
        point.setText("--");
        money.setText("--");
        ticketNum.setVisibility(View.INVISIBLE);
        backFlag.setVisibility(View.INVISIBLE);
        // Hides the message area; setData shows it again only when there are messages.
        msgArea.setVisibility(View.GONE);
    }

    private void setData(UserInfoVo.DataBean data) {
        userLevelArea.setVisibility(View.VISIBLE);
        userName.setText(data.getUser_nickname());
        ImageLoader.display(_mActivity,data.getUser_icon(),userHead,R.mipmap.ic_user_login);
        safeLink.setVisibility(View.VISIBLE);
        hint.setVisibility(View.GONE);
        // The padding is 10 scaled by density and truncated to int; for example, density 2.75
        // gives 27.
        safeLink.setCompoundDrawablePadding((int) (10 * density));

        Drawable greenMark = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_warn_green, null);
        Drawable redMark = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_warn_red, null);
        String realName = data.getReal_name();
        String idCard = data.getIdcard();
        // The green mark shows only when both real name and ID card are non-empty; a null or empty
        // value in either gives the red mark.
        if(!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)){
            safeLink.setCompoundDrawablesWithIntrinsicBounds(greenMark, null, null, null);
        } else {
            safeLink.setCompoundDrawablesWithIntrinsicBounds(redMark, null, null, null);
        }
        point.setText(String.valueOf(data.getIntegral()));
        money.setText(String.valueOf(data.getPingtaibi()));

        UserManager.setUserLevel(data.getUser_level(),levelbg,levelText);

        // The badge shows only a positive coupon count; 0 or less hides it with INVISIBLE, which
        // keeps its space.
        if(data.coupon_number > 0){
            ticketNum.setVisibility(View.VISIBLE);
            ticketNum.setText(String.valueOf(data.coupon_number));
        } else {
            ticketNum. setVisibility(View.INVISIBLE);
        }

        // The rebate flag shows only when rebate_apply is positive.
        if(data.rebate_apply > 0){
            backFlag.setVisibility(View.VISIBLE);
        } else {
            backFlag.setVisibility(View.INVISIBLE);
        }

        safeLink.setOnClickListener(view -> {
            if(checkLogin()){
                startFragment(new UserInfoFragment());
            }
        });

        //加载消息列表
        list = userPresenter.getMessages();
        // This branch only shows the area; for a null or empty list the area keeps the visibility
        // it already has.
        if(list != null && list.size() > 0){
            msgArea.setVisibility(View.VISIBLE);
        }
        messageList.setLayoutManager(new LinearLayoutManager(activity));
        // messageJump receives the tapped position and reads the list field, which was just set to
        // this adapter's list.
        messageList.setAdapter(new MessageAdapter(list,this::messageJump));

        // Created on the first successful load only; each later UPDATE_MESSAGE event, such as the
        // one MessageAdapter posts after a delete, calls initData.
        if(observable == null){
            observable = EventManager.getInstance().observe("UPDATE_MESSAGE");
            disposable = observable.subscribe(integer -> {
                initData();
            });
        }
    }

    /**
     * Re-reads messages and swaps in a new adapter instead of notifying the old one, which keeps
     * the list field and the adapter's list the same; unlike setData, this also hides the area
     * when the list is empty.
     */
    private void initData() {
        list = userPresenter.getMessages();
        if(list != null && list.size() > 0){
            msgArea.setVisibility(View.VISIBLE);
        } else {
            msgArea.setVisibility(View.GONE);
        }
        messageList.setAdapter(new MessageAdapter(list,this::messageJump));
    }

    /**
     * Types 1 to 4 open MessageListFragment with the type as its argument, type 5 opens the QA
     * center, and any other type does nothing; only types 2 and 5 mark messages read, after their
     * screen is started.
     */
    private void messageJump(int position) {
        switch (list.get(position).type) {
            case 1:{
                startFragment(MessageListFragment.newInstance(1));
                break;
            }
            case 2:{
                startFragment(MessageListFragment.newInstance(2));
                MessageManager.getInstance().markTypeRead();
                break;
            }
            case 3:{
                startFragment(MessageListFragment.newInstance(3));
                break;
            }
            case 4:{
                startFragment(MessageListFragment.newInstance(4));
                break;
            }
            case 5:{
                //qa
                startFragment(UserQaCollapsingCenterFragment.newInstance());
                MessageManager.getInstance().markQaRead();
                break;
            }
            default:break;

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view in which setData never ran, so the message subscription was
        // never made.
        if(disposable != null){
            disposable.dispose();
        }
        if(disposable2 != null){
            disposable2.dispose();
        }
        EventManager.getInstance().unregister("UPDATE_MESSAGE");
        EventManager.getInstance().unregister("UPDATE_USER");
    }

    @Override
    public int getContentResId() {
        // Id of the content container inside the layout returned by getLayoutResId.
        return R.id.root_area;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_main_layout;
    }
}
