/*
 * Shows one game's detail screen: a collapsing header with icon, tags, size, summary, discount
 * badge and a Q&A strip, a single "福利" page of sections, and a bottom bar for favourite, comment,
 * reservation and download. initView() reads the bundle and binds every view, then
 * getGameInfoData() fetches the game. Its success callback stores gameInfoVo, replaces game_type
 * with the server's value, fills the header through setGameMainInfo(), rebuilds the welfare list
 * and redraws the download button. Downloads run through OkDownload, keyed by the game's download
 * tag. One shared downloadListener feeds refresh(), which turns each Progress status into a button
 * label. setGameDownloadStatus() attaches that listener again on resume, unhide, re-login and
 * event 20030, and onDestroy() detaches it.
 */
package com.quavizo.app.core.view.sub;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.google.android.flexbox.FlexboxLayout;
import com.jygame.shouyou.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.quavizo.app.adapter.TabPagerAdapter;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.config.UserSession;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.MultiTypeAdapter;
import com.quavizo.app.core.callback.ResultCallback;
import com.quavizo.app.core.tool.ApkInstaller;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.data.model.game.GameDataVo;
import com.quavizo.app.core.data.model.game.GameExtraVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.data.model.game.detail.GameActivityVo;
import com.quavizo.app.core.data.model.game.detail.GameCardListVo;
import com.quavizo.app.core.data.model.game.detail.GameDesVo;
import com.quavizo.app.core.data.model.game.detail.GameRebateVo;
import com.quavizo.app.core.data.model.game.detail.GameServerListVo;
import com.quavizo.app.core.data.model.game.detail.GameWelfareVo;
import com.quavizo.app.core.data.model.nodata.NoMoreDataVo;
import com.quavizo.app.core.data.model.share.InviteDataVo;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.core.ui.event.EventMessage;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.view.PayCardInfoFragment;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.community.comment.WriteCommentsFragment;
import com.quavizo.app.core.view.community.qa.GameQaCollListFragment;
import com.quavizo.app.core.view.game.card.GiftCardDialog;
import com.quavizo.app.core.view.game.holder.GameActivityViewBinder;
import com.quavizo.app.core.view.game.holder.RebateViewBinder;
import com.quavizo.app.core.view.game.holder.ServerListViewBinder;
import com.quavizo.app.core.view.game.holder.TryGameViewBinder;
import com.quavizo.app.core.view.game.holder.WelfareViewBinder;
import com.quavizo.app.core.view.game.holder.CardListViewBinder;
import com.quavizo.app.core.view.game.holder.GameDescViewBinder;
import com.quavizo.app.core.view.invite.InviteFriendFragment;
import com.quavizo.app.core.view.main.tab.NoMoreDataViewBinder;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.sub.presenter.SubGamePresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.helper.CalendarHelper;
import com.quavizo.app.helper.PermissionHelper;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.download.DownloadTracker;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.utils.StringUtils;
import com.quavizo.app.utils.storage.StorageDirProvider;
import com.quavizo.app.widget.appbar.AppBarStateListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 游戏详情页
 */
public class GameDetailSubFragment extends BaseFragment<GameViewModel> implements View.OnClickListener {


    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;
    private ImageView mIvGameBg;
    private LinearLayout mLlGameTitle;
    private TextView mTitleBottomLine;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewpager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mFlTabLayout;
    private FrameLayout mFlWriteCommentTips;

    /**
     * Both page counters are set back to 1 by getNewWorkData() and by a RESULT_OK reply in
     * onFragmentResult().
     */
    private int commentPage;
    /**
     * Request code checked in onFragmentResult(); a RESULT_OK reply with it resets transactionPage
     * to 1.
     */
    private final int ACTION_TRANSACTION_GOOD_DETAIL = 1382;
    private int transactionPage;
    private int transactionPageCount = 12;
    /**
     * Request code given to startForResult when WriteCommentsFragment opens; a RESULT_OK reply
     * with it resets commentPage to 1.
     */
    private final int ACTION_WRITE_COMMENT = 1092;

    private TabPagerAdapter mViewAdapter;
    /**
     * Online date taken from the "onlineDate" argument. Any value above 0 makes each reservation
     * change also add or remove a calendar reminder; 0 or less shows only a toast.
     */
    protected long begintime;
    private RecyclerView mRecyclerView1;
    /**
     * Starts as the "game_type" argument and is overwritten by the server's game type on each
     * successful load. Value 3 is handled as an H5 game: the browser opens, the label reads "开始玩"
     * and the size is hidden. Value 1 is handled as a BT game: a label cloud shows, top tags are
     * outlined and there is no discount badge.
     */
    protected int game_type;
    private MultiTypeAdapter mAdapter1;
    /**
     * Read only once, in bindViews(). Value 1 starts the reserve button as "已预约"; any other value
     * starts it as "预约".
     */
    protected int status;
    protected int gameid;
    private FrameLayout mFlTopDownload;
    private ImageView mIvDownloadManager;
    private View mViewDownloadTip;
    private ImageView mIvShare;
    private ImageView mGameIconIV;
    private TextView mTvGameName;
    private LinearLayout mLlGameType;
    private TextView mTvGameSize;
    private View mViewMidLine;
    private TextView mTvGameIntro;
    private FrameLayout mFlCloudLayout;
    private FlexboxLayout mFlexboxLayout;
    private FrameLayout mFlDiscount;
    private LinearLayout mLlLayoutGameDiscount;
    private TextView mTvGameDiscount;
    private TextView mTvStrDiscount;
    private LinearLayout mLlLayoutGameRecycleDiscount;
    private LinearLayout mLlGameDetailQa;
    private TextView mTvUserCountPlayedGame;
    private TextView mTvQuestionCountSolved;
    private TextView mTvAskQuestions;
    private TextView mTvGameDetailFavorite;
    private FrameLayout mFlDownload;
    private ProgressBar mDownloadProgress;
    private ImageView mIvDownload;
    private TextView mTvDownload;
    private TextView mTvGameDetailComment;

    /**
     * Created lazily by whichever of getCardInfo() or getTaoCardInfo() first gets a card, then
     * shared by both.
     */
    private GiftCardDialog cardDialogHelper;

    private String mGameTitle;
    /**
     * Null until the first successful getGameInfoData(). The click handlers, setGameMainInfo() and
     * setGameDownloadStatus() return early while it is null.
     */
    private GameInfoVo gameInfoVo;

    private Button subBtn;

    /**
     * Created in initView() and disposed in onStop(). checkPermission() and showStorageDialog()
     * both go through it.
     */
    private PermissionHelper storeCheck;
    /**
     * Storage-permission dialog, built on first use by showStorageDialog() and reused after that.
     */
    private CenterDialog dialog;
    private int commentPageCount = 12;

    /**
     * Result of the last reservation reply: true after op "reserve" and false after "cancel". Any
     * other op keeps the previous value, and the button text and calendar step follow whatever
     * value it holds.
     */
    boolean isOk = false;

    /**
     * getShareData is called with this key cast to String, and that cast only succeeds when the
     * key is a String.
     */
    @Override
    public Object getStateEventKey() {
        return EventKeys.GAME_DETAIL_SUB_KEY;
    }

    /**
     * The tag is built from gameid, so detail screens for different games use different tags.
     */
    @Override
    protected String getStateEventTag() {
        return String.valueOf(gameid);
    }

    //构建app界面
    public static GameDetailSubFragment newInstance(int gameid, int gametype, long onlineDate, int status) {
        // The bundle keys must match the ones initView() reads back. onlineDate is stored as a
        // long and becomes begintime.
        GameDetailSubFragment fragment = new GameDetailSubFragment();

        Bundle args = new Bundle();
        args.putInt("gameid", gameid);
        args.putInt("game_type", gametype);
        args.putLong("onlineDate", onlineDate);
        args.putInt("status", status);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Arguments are read before super.initView(state), so gameid is already set if
     * getStateEventTag() is called during it. bindViews() has to run before getNewWorkData(),
     * because the load callback writes into the bound views and into mAdapter1.
     */
    @Override
    public void initView(Bundle state) {
        storeCheck = new PermissionHelper(activity);
        if (getArguments() != null) {
            gameid = getArguments().getInt("gameid");
            game_type = getArguments().getInt("game_type");
            begintime = getArguments().getLong("onlineDate");
            status = getArguments().getInt("status");
        }

        super.initView(state);
        bindViews();
        getNewWorkData();
    }

    /**
     * 强制展开AppBar
     */
    private void forceAppBarExpanded() {
        // A post with zero delay runs after the current message has been handled, so the expand
        // comes after the work done in the same load callback.
        mAppBarLayout.postDelayed(() -> mAppBarLayout.setExpanded(true, true), 0);
    }

    /**
     * The three bind* helpers and initViewPager() must run before setNotShow(). That method hides
     * mIvDownloadManager and mLlGameDetailQa, which those helpers look up.
     */
    private void bindViews() {
        subBtn = findViewById(R.id.btn_sub);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mCollapsing = findViewById(R.id.collapsing);
        mIvGameBg = findViewById(R.id.iv_game_bg);
        mLlGameTitle = findViewById(R.id.ll_game_title);
        mTitleBottomLine = findViewById(R.id.title_bottom_line);
        mTitleBottomLine.setVisibility(View.GONE);
        mFlTabLayout = findViewById(R.id.fl_tab_layout);
        mSlidingTabLayout = findViewById(R.id.sliding_tab_layout);
        mViewpager = findViewById(R.id.viewpager);
        mFlWriteCommentTips = findViewById(R.id.fl_write_comment_tips);


        initActionBackBarAndTitle("");
        bindGameTitleViews();
        bindGameInfoViews();
        bindGameDownloadViews();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_ff8f19, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Arguments are scale, start and end: the spinner starts 20 px above the top and comes to
        // rest 100 px down, growing as it appears.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        // A pull reloads the game. The spinner is stopped in the onFinish callback of
        // getGameInfoData().
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // 刷新游戏详情
            getNewWorkData();
        });
        initViewPager();
        setNotShow();

        // One presenter, created per bind, serves every tap on the reserve button.
        SubGamePresenter presenter =new SubGamePresenter();
        // Only this first state comes from the status argument; after that, each reply from
        // reserveGame decides the button.
        if(status == 1){
            subBtn.setText("已预约");
            subBtn.setBackgroundResource(R.drawable.btn_sub_diable);
        }else{
            subBtn.setText("预约");
            subBtn.setBackgroundResource(R.drawable.btn_sub_enable);
        }
        subBtn.setOnClickListener(v->{
            if(checkLogin()){

               // The same call both reserves and cancels; the op field of the reply tells which of
               // the two happened.
               presenter.reserveGame(this.gameid, new SubGamePresenter.SubReserveCallback() {
                   @Override
                   public void onStart() {
                       loading("处理中...");
                   }

                   @Override
                   public void onSuccess(SubData data) {
                       if(data.op.equals("cancel")){
                           isOk =false;
                       }else if(data.op.equals("reserve")){
                           isOk =true;
                       }
                      if(isOk){
                          subBtn.setText("已预约");
                          subBtn.setBackgroundResource(R.drawable.btn_sub_diable);
                      }else{
                          subBtn.setText("预约");
                          subBtn.setBackgroundResource(R.drawable.btn_sub_enable);
                      }
                       if(!isOk){
                           ToastUtil.showMessage("已取消预约");
                       }
                       // With an online date, syncCalendarEvent gets !isOk and a callback. The
                       // callback either adds a reminder at begintime, titled with the game name
                       // plus "-上线提醒", or deletes events with that exact title. Without a date
                       // only the success toast is shown; a cancel has already shown "已取消预约"
                       // above.
                       if(begintime>0l){
                           presenter.syncCalendarEvent(!isOk, activity, ()->{
                               CalendarHelper calendarHelper =new CalendarHelper();
                               if(isOk){
                                   calendarHelper.addEvent(activity, gameInfoVo.getGamename()+"-上线提醒", "您预约的游戏今日上线啦~快来示例平台体验吧！", begintime);
                                   ToastUtil.showMessage("预约成功~将在上线10分钟前提醒你哦！");
                               }else{
                                   calendarHelper.deleteEventsByTitle(activity, gameInfoVo.getGamename()+"-上线提醒");
                               }
                           });
                       }else{
                           if(isOk) {
                               ToastUtil.showMessage("预约成功");
                           }
                       }
                       // Closes the dialog opened in onStart(). It runs once the calendar step has
                       // been handed to the presenter, whether or not that step has finished.
                       loadingComplete();
                   }

                   @Override
                   public void onError(String msg) {
                       loadingComplete();
                       ToastUtil.error(msg);
                   }
               });
            }
        });
    }




    /**
     * Hides the tab strip, the download-manager icon and the Q&A block. Their views stay bound and
     * are still updated, for example by setGameQa() and the title-state methods.
     */
    private void setNotShow() {
        mFlTabLayout.setVisibility(View.GONE);
        mIvDownloadManager.setVisibility(View.GONE);
        mLlGameDetailQa.setVisibility(View.GONE);
    }

    private void initViewPager() {

        // The pager holds one page, mRecyclerView1 titled "福利", so initList1() must create that
        // view before it is added.
        List<View> list = new ArrayList<>();
        initList1();
        list.add(mRecyclerView1);
        mViewAdapter = new TabPagerAdapter(list, new String[]{"福利"});
        mViewpager.setAdapter(mViewAdapter);

        // setViewPager builds one tab per page title. With a single title, restoreTab() and
        // setSelectTab() loop over one tab only.
        mSlidingTabLayout.setViewPager(mViewpager);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolours every tab badge so that only the badge of the selected page gets the
                // highlight colours.
                setSelectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //restore tab
        restoreTab();
    }

    /**
     * Paints every tab badge in the unselected grey. The first tab keeps that colour until
     * onPageSelected reports a change.
     */
    private void restoreTab() {
        if (mSlidingTabLayout != null) {
            for (int i = 0; i < mSlidingTabLayout.getTabCount(); i++) {
                MsgView mv = mSlidingTabLayout.getMsgView(i);
                if (null != mv) {
                    setMsgViewBg(mv, false);
                }
            }
        }
    }

    private void setSelectTab(int position) {
        if (mSlidingTabLayout != null) {
            for (int i = 0; i < mSlidingTabLayout.getTabCount(); i++) {
                MsgView mv = mSlidingTabLayout.getMsgView(i);
                if (null != mv) {
                    setMsgViewBg(mv, i == position);
                }
            }
        }
    }

    private void initList1() {

        // The list is built in code instead of inflated, so it needs MATCH_PARENT params to fill
        // its pager page.
        mRecyclerView1 = new RecyclerView(_mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT

        );
        mRecyclerView1.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView1.setLayoutManager(layoutManager);

        // Each model class is tied to its own binder. getGameInfoData() adds instances of these
        // classes in a fixed order and always ends with a NoMoreDataVo row.
        mAdapter1 = new MultiTypeAdapter.Builder<>()
                .bind(GameActivityVo.class, new GameActivityViewBinder(_mActivity))
                .bind(GameDesVo.class, new GameDescViewBinder(_mActivity))
                .bind(GameServerListVo.class, new ServerListViewBinder(_mActivity))
                .bind(GameCardListVo.class, new CardListViewBinder(_mActivity))
                .bind(GameWelfareVo.class, new WelfareViewBinder(_mActivity))
                .bind(GameRebateVo.class, new RebateViewBinder(_mActivity))
                .bind(NoMoreDataVo.class, new NoMoreDataViewBinder(_mActivity))
                .bind(TryGameItemVo.DataBean.class, new TryGameViewBinder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, this);
        mRecyclerView1.setAdapter(mAdapter1);

    }


    /**
     * 游戏主体设置  游戏游戏标题，返回，分享，下载管理
     */
    private void bindGameTitleViews() {
        mFlTopDownload = findViewById(R.id.fl_top_download);
        mIvDownloadManager = findViewById(R.id.iv_download_manager);
        mViewDownloadTip = findViewById(R.id.view_download_tip);
        mIvShare = findViewById(R.id.iv_share);

        // With sharing enabled, a loaded inviteDataInfoVo is shared at once. Otherwise a loading
        // dialog opens and share data is requested from the view model under this screen's event
        // key. With sharing disabled, the invite page opens instead. Nothing happens until
        // checkLogin() passes.
        if (null != mIvShare) {
            mIvShare.setOnClickListener(view -> {
                if (checkLogin()) {
                    if (UserSession.isShareEnabled()) {
                        if (mShareHelper != null && null != inviteDataInfoVo) {
                            mShareHelper.share(inviteDataInfoVo);
                        } else {
                            if (mViewModel != null) {
                                loading();
                                mViewModel.getShareData((String) getStateEventKey());
                            }
                        }
                    } else {
                        start(new InviteFriendFragment());
                    }
                }
            });
        }

    }

    /**
     * 绑定游戏信息 游戏图片，游戏名称，游戏标签，游戏大小，
     * 分割线,游戏简介,标签,折扣,问答
     */
    private void bindGameInfoViews() {

        mGameIconIV = findViewById(R.id.gameIconIV);
        mTvGameName = findViewById(R.id.tv_game_name);

        mLlGameType = findViewById(R.id.ll_game_type);
        mTvGameSize = findViewById(R.id.tv_game_size);
        mViewMidLine = findViewById(R.id.view_mid_line);
        mTvGameIntro = findViewById(R.id.tv_game_intro);
        mFlCloudLayout = findViewById(R.id.fl_cloud_layout);
        mFlexboxLayout = findViewById(R.id.flexbox_layout);
        mFlDiscount = findViewById(R.id.fl_discount);
        mLlLayoutGameDiscount = findViewById(R.id.ll_layout_game_discount);
        mTvGameDiscount = findViewById(R.id.tv_game_discount);
        mTvStrDiscount = findViewById(R.id.tv_str_discount);

        mLlLayoutGameRecycleDiscount = findViewById(R.id.ll_layout_game_recycle_discount);

        mLlGameDetailQa = findViewById(R.id.ll_game_detail_qa);
        mTvUserCountPlayedGame = findViewById(R.id.tv_user_count_played_game);
        mTvQuestionCountSolved = findViewById(R.id.tv_question_count_solved);
        mTvAskQuestions = findViewById(R.id.tv_ask_questions);
        setQaLayoutView();

        setAppBarLayout();
    }

    /**
     * 16 * density turns 16 dp into pixels for the pill corners, for example 48 px at density 3.
     * The two placeholder texts stay until setGameQa() has counts to show.
     */
    private void setQaLayoutView() {

        GradientDrawable ll_bg = new GradientDrawable();
        ll_bg.setCornerRadius(16 * density);
        ll_bg.setColor(Color.parseColor("#FF6C6C"));
        mTvAskQuestions.setBackground(ll_bg);

        mTvUserCountPlayedGame.setText("游戏好不好玩，问问大家吧！");
        mTvQuestionCountSolved.setText("游戏好不好玩？怎么玩？赶紧请教大神吧！");
        mTvAskQuestions.setOnClickListener(this);
    }

    private void setAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only while the bar is fully expanded, at offset 0.
                // Any upward scroll gives a negative offset and turns it off, so the pull gesture
                // does not fight the collapse.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                float totalScrollRange = appBarLayout.getTotalScrollRange();
                // Alpha grows as the bar collapses, with verticalOffset running from 0 down to
                // -totalScrollRange. With a range of 300 and an offset of -150,
                // 150 / 300 * 255 = 127.5, which rounds to 128. That gives "80" and the colour
                // "#80FFFFFF". A zero range with offset 0 gives NaN, which Math.round turns into 0.
                int alph = Math.round((Math.abs((float) verticalOffset) / totalScrollRange) * 255);
                String hexString = Integer.toHexString(alph).toUpperCase();
                // A single hex digit is padded so the colour string always has eight digits: an
                // alpha of 10 gives "A", then "0A" and "#0AFFFFFF".
                hexString = hexString.length() == 1 ? "0" + hexString : hexString;

                String colorStr = "#" + hexString + "FFFFFF";

                //设置颜色渐变
                try {
                    // Color.parseColor throws IllegalArgumentException on a malformed string. The
                    // catch keeps this scroll callback running and leaves the previous background
                    // in place.
                    mLlGameTitle.setBackgroundColor(
                            Color.parseColor(colorStr)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the game name in the toolbar; the
                // in-between state clears the title.
                switch (state) {
                    case EXPANDED:
                        //设置展开
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        //设置折叠
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        setTitle("");
                        break;
                    default:
                        break;
                }
            }

        });
        //初始化成展开状态
        setExpandedTitleView();
    }

    /**
     * White icons on a transparent bar over the header image. The status bar gets 0xCCCCCC, which
     * has a zero alpha byte, unlike the 0xFFCCCCCC used when collapsed.
     */
    private void setExpandedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, com.quavizo.app.core.R.color.transparent));
        setActionBackBar(R.mipmap.ic_actionbar_back_white);
        mIvShare.setImageResource(R.mipmap.ic_new_game_detail_share_white);
        mIvDownloadManager.setImageResource(R.mipmap.ic_game_detail_download_white);
        setStatusBar(0xCCCCCC);
    }

    /**
     * A white bar with dark icons and the game title. mGameTitle stays null until
     * setGameMainInfo() has run at least once.
     */
    private void setCollapsedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, com.quavizo.app.core.R.color.white));
        setActionBackBar(R.mipmap.ic_actionbar_back);
        mIvShare.setImageResource(R.mipmap.ic_new_game_detail_share);
        mIvDownloadManager.setImageResource(R.mipmap.ic_game_detail_download);
        setStatusBar(0xFFCCCCCC);
        setTitle(mGameTitle);
    }

    /**
     * 绑定游戏操作  收藏 下载 分享
     */
    private void bindGameDownloadViews() {
        mTvGameDetailFavorite = findViewById(R.id.tv_game_detail_favorite);
        mFlDownload = findViewById(R.id.fl_download);
        mDownloadProgress = findViewById(R.id.download_progress);
        mIvDownload = findViewById(R.id.iv_download);
        mTvDownload = findViewById(R.id.tv_download);
        mTvGameDetailComment = findViewById(R.id.tv_game_detail_share);

        // 78 / 2 is integer division, so the radius is 39 dp, or 117 px at density 3, which rounds
        // the ends of the bar into a pill.
        if (null != mFlDownload) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(78 / 2 * density);
            gd.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
            mFlDownload.setBackground(gd);
        }


        // Both the frame and the progress bar send their taps to onClick(), which passes either id
        // to clickDownload().
        if (null != mFlDownload && null != mDownloadProgress) {
            mFlDownload.setOnClickListener(this);
            mDownloadProgress.setOnClickListener(this);
        }

        // Here game_type is still the argument value. When the user is logged in,
        // setGameDownloadStatus() and refresh() rewrite this label once the server data has
        // arrived.
        if (null != mTvDownload) {
            if (game_type == 3) {
                mTvDownload.setText("开始玩");
            } else {
                setGameTag();
            }
        }


        // Needs a login and a loaded game. isGameFavorite chooses between the unfavourite call and
        // a favourite call that shows tips and sends source 1.
        mTvGameDetailFavorite.setOnClickListener(view -> {
            if (checkLogin()) {
                if (null != gameInfoVo) {
                    if (isGameFavorite) {
                        //取消收藏
                        setGameUnFavorite(gameid);
                    } else {
                        //收藏
                        setGameFavorite(true, gameid, 1);
                    }
                }
            }
        });

        // Shows the not-favourite icon until setGameMainInfo() applies the server's is_favorite
        // value.
        setGameViewFavorite(isGameFavorite);


        // The result comes back in onFragmentResult() under ACTION_WRITE_COMMENT.
        mTvGameDetailComment.setOnClickListener(view -> {
            if (checkLogin()) {
                if (null != gameInfoVo) {
                    startForResult(WriteCommentsFragment.newInstance(String.valueOf(gameid), gameInfoVo.getGamename()), ACTION_WRITE_COMMENT);
                }
            }
        });
    }


    @Override
    public void setInviteData(InviteDataVo.DataBean data) {
        super.setInviteData(data);
    }

    /**
     * After the base handling, the share is reported to the view model with type 1.
     */
    @Override
    public void onShareSuccess() {
        super.onShareSuccess();
        if (mViewModel != null) {
            mViewModel.reportShare(1);
        }
    }

    /**
     * Code 20020, which fileDownload() posts, shows the download-tip dot. Code 20021 hides it.
     * Code 20030 re-reads the stored download record for this game.
     */
    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);

        if (event.getCode() == 20020) {
            if (null != mViewDownloadTip) {
                mViewDownloadTip.setVisibility(View.VISIBLE);
            }
        } else if (event.getCode() == 20021) {
            if (null != mViewDownloadTip) {
                mViewDownloadTip.setVisibility(View.GONE);
            }
        }

        if (event.getCode() == 20030) {
            setGameDownloadStatus();
        }
    }

    /**
     * Mirrors the favourite button. Only setGameViewFavorite() writes it, and only when the button
     * view exists.
     */
    boolean isGameFavorite = false;

    private void setGameViewFavorite(boolean isFavorite) {
        if (null != mTvGameDetailFavorite) {
            isGameFavorite = isFavorite;

            int res = isFavorite ? R.mipmap.ic_game_favorite_2 : R.mipmap.ic_game_favorite_1;

            mTvGameDetailFavorite.setCompoundDrawablesWithIntrinsicBounds(null,
                    _mActivity.getResources().getDrawable(res), null, null);
            mTvGameDetailFavorite.setText(isGameFavorite ? "已收藏" : "收藏");


        }
    }


    private void setGameTag() {
        if (null != mTvDownload) {
            mTvDownload.setText("立即下载");
        }
    }

    /**
     * Handles the download frame, the progress bar and the ask-questions text. The other buttons
     * use their own lambdas.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_progress || id == R.id.fl_download) {
            clickDownload();
        } else if (id == R.id.tv_ask_questions) {
            //提问
            start(GameQaCollListFragment.newInstance(this.gameid));
        }
    }

    /**
     * H5 games (game_type 3) open the download URL in BrowserActivity instead of downloading;
     * every other type goes through the storage permission check. Either way, a game not yet
     * marked favourite is then favourited quietly, with source 2 and no tips.
     */
    private void clickDownload() {
        if (checkLogin()) {//登录判断

            if (null == gameInfoVo) {
                return;
            }


            Logger.e("游戏下载地址为：" + gameInfoVo.getGame_download_url());
            if (game_type == 3) {
                //h5游戏
                BrowserActivity.start(_mActivity, gameInfoVo.getGame_download_url(), true
                        , gameInfoVo.getGamename(), String.valueOf(gameid));
            } else {
                checkPermission();//检查文件读写权限
            }

            if (gameInfoVo.getIs_favorite() == 0) {//收藏游戏
                setGameFavorite(false, gameInfoVo.getGameid(), 2);
            }
        }
    }

    /**
     * Looks up the stored OkDownload record by the game's download tag. With no record the bar is
     * hidden and the label reset by game type. With a record, refresh() draws it and the restored
     * task gets downloadListener, so later progress reaches this screen again. A logged-out user
     * or an unloaded game leaves the views as they are.
     */
    private void setGameDownloadStatus() {
        if (null == gameInfoVo) {
            return;
        }

        if (!UserManager.getInstance().isLogin()) {//用户未登录或user为空
            return;
        }

        Progress progress = DownloadManager.getInstance().get(gameInfoVo.getGameDownloadTag());
        if (null == progress) {
            mDownloadProgress.setVisibility(View.GONE);
            if (game_type == 3) {
                mTvDownload.setText("开始玩");
            } else {
                mTvDownload.setText("立即下载");
            }
        } else {
            this.refresh(progress);
            DownloadTask task = OkDownload.restore(progress);
            if (null != task) {
                task.register(downloadListener);
            }
        }
    }


    /**
     * 文件读写权限检查
     */
    private void checkPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Statuses -1 and 0 both open the explanation dialog, 1 goes straight to download(), and
        // any other value does nothing.
        switch (storeCheck.checkPermissionsStatus(permissions)) {
            case -1:
            case 0:
                showStorageDialog(permissions);
                break;
            case 1:
                download();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built only once, but its listeners are set again on every call, so they use
     * the permissions array of the current call.
     */
    private void showStorageDialog(String[] permissions) {
        if (dialog == null) {
            dialog = new CenterDialog(activity, LayoutInflater.from(activity)
                    .inflate(R.layout.layout_dialog_permissions_download, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Back can close the dialog; a touch outside cannot.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
        dialog.findViewById(R.id.tv_commit).setOnClickListener(view -> {
            // Granted goes straight on into download(). Denied and rationale both close the
            // dialog, show a toast and open the app settings, so the user has to come back and tap
            // download again.
            storeCheck.requestPermissions(permissions, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    download();
                }

                @Override
                public void onDenied() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showMessage("前往应用信息界面，请开启存储空间权限，后再进行下载");
                    storeCheck.goToSettings();
                }

                @Override
                public void onRationale() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showMessage("前往应用信息界面，请开启存储空间权限，后再进行下载");
                    storeCheck.goToSettings();
                }
            });
        });
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        // The cancel button is hidden, so back is the way to leave without granting.
        tv_cancel.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtil.showMessage("权限未开启，无法下载游戏");
        });
        dialog.show();
    }

    /**
     * Checks run in a fixed order: download denied, iOS-only game, a server error message, then a
     * valid URL. The first one that fails shows its own warning and stops. gameInfoVo must already
     * be loaded, which clickDownload() has checked.
     */
    private void download() {

        if (gameInfoVo.getIs_deny() == 1) {
            ToastUtil.warning("(T ^ T) 亲亲，此游戏暂不提供下载服务呢！");
            return;
        }

        if (this.gameInfoVo.isIOSGameOnly()) {
            ToastUtil.warning("此为苹果游戏，请使用苹果手机下载哦！");
            return;
        }

        String errorMsg = gameInfoVo.getGame_download_error();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.warning(errorMsg);
            return;
        }

        if (StringUtils.isValidUrl(gameInfoVo.getGame_download_url())) {


            // The lookup uses the same tag that fileDownload() registers under, so a second tap
            // acts on the existing download instead of starting another one.
            Progress progress = DownloadManager.getInstance().get(gameInfoVo.getGameDownloadTag());
            if (null == progress) {
                checkWiFiType(() -> fileDownload(gameInfoVo));
            } else {
                if (null != progress) {
                    DownloadTask task = OkDownload.restore(progress);
                    task.register(downloadListener);

                    // A task that has not run, is paused, has failed or is waiting starts again
                    // after the Wi-Fi check. A running one is paused, so repeated taps switch
                    // between pause and resume.
                    if (progress.status == Progress.NONE || progress.status == Progress.PAUSE || progress.status == Progress.ERROR
                            || progress.status == Progress.WAITING) {
                        checkWiFiType(() -> {
                            if (task != null) {
                                task.start();
                            }
                        });
                    } else if (progress.status == Progress.LOADING) {
                        if (task != null) {
                            task.pause();
                        }
                    } else if (progress.status == Progress.FINISH) {//1.安装游戏 2.重新下载
                        // A finished download opens the app if the package from extra1 is
                        // installed. Otherwise it installs the saved file if that file still
                        // exists, or starts the download again when the file is gone. An empty
                        // package name skips the installed check.
                        GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
                        String client_package_name = "";
                        if (null != gameExtraVo) {
                            client_package_name = gameExtraVo.getClient_package_name();
                        }
                        if (!TextUtils.isEmpty(client_package_name) && ApkInstaller.isAppInstalled(_mActivity, client_package_name)) {//已安装游戏
                            ApkInstaller.openApp(_mActivity, client_package_name);
                        } else {
                            File file = new File(progress.filePath);
                            if (file.exists()) {//已下载
                                ApkInstaller.installApk(_mActivity, file);
                            } else {//不存在，从新下载
                                checkWiFiType(() -> {
                                    if (task != null) {
                                        task.start();
                                    }
                                });
                            }
                        }

                    }
                }

                // Redraws the button from this record straight away instead of waiting for the
                // next listener callback.
                this.refresh(progress);//文件下载进度
            }

        } else {
            ToastUtil.warning("_(:з」∠)_ 下载异常，请重登或联系客服看看哟~");
            return;
        }
    }

    /**
     * A single listener tagged "download", shared by every task this screen registers it on.
     * onDestroy() detaches it from this game's task.
     */
    DownloadListener downloadListener = new DownloadListener("download") {
        @Override
        public void onFinish(Object t, Progress progress) {
            // Installs from progress.filePath; the File the library passes in is not used.
            installDownloadedFile((File) t, progress);
        }

        @Override
        public void onProgress(Progress progress) {
            // The same progress is also handed to DownloadTracker, apart from the button redraw.
            refresh(progress);
            DownloadTracker.getInstance().updateProgress(_mActivity, progress);
        }

        @Override
        public void onError(Progress progress) {
            progress.exception.printStackTrace();
            // extra1 holds the GameExtraVo set in fileDownload(); its game id is used to remove
            // the tracker entry.
            GameExtraVo extra = (GameExtraVo) progress.extra1;
            DownloadTracker.getInstance().removeTask(extra.getGameid());
            Toast.makeText(_mActivity, R.string.string_download_game_fail, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onStart(Progress progress) {

        }

        public void installDownloadedFile(File f, Progress progress) {

            File file = new File(progress.filePath);
            if (file.exists()) {
                ApkInstaller.installApk(_mActivity, file);
            }
        }


        @Override
        public void onRemove(Progress progress) {
            GameExtraVo extra = (GameExtraVo) progress.extra1;
            DownloadTracker.getInstance().removeTask(extra.getGameid());
        }
    };

    /**
     * Maps each status to the button. LOADING and WAITING show a percentage: a fraction of 0.4567
     * sets the bar to 45, because the cast truncates, and the label to "已下载45.67%". NONE shows
     * "继续下载" and PAUSE shows "暂停中...", with the bar computed the same way. ERROR keeps the bar's
     * earlier value. FINISH hides the bar and picks "打开", "安装" or "立即下载" using the same checks as
     * download().
     */
    private void refresh(Progress progress) {
        if (null == progress) return;

        if (progress.status == Progress.LOADING || progress.status == Progress.WAITING) {
            float fraction = progress.fraction;
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (100 * fraction));
            DecimalFormat df = new DecimalFormat("#0.00");
            mTvDownload.setText("已下载" + df.format(100 * fraction) + "%");
        } else if (progress.status == Progress.NONE) {
            float fraction = progress.fraction;
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (100 * fraction));
            mTvDownload.setText("继续下载");
        } else if (progress.status == Progress.PAUSE) {
            float fraction = progress.fraction;
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (100 * fraction));
            mTvDownload.setText("暂停中...");
        } else if (progress.status == Progress.ERROR) {
            mDownloadProgress.setVisibility(View.VISIBLE);
            mTvDownload.setText("下载暂停，点击继续");
        } else if (progress.status == Progress.FINISH) {

            GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
            String client_package_name = "";
            if (null != gameExtraVo) {
                client_package_name = gameExtraVo.getClient_package_name();
            }

            mDownloadProgress.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(client_package_name) && ApkInstaller.isAppInstalled(_mActivity, client_package_name)) {//已安装游戏
                mTvDownload.setText("打开");
            } else {
                File file = new File(progress.filePath);
                if (file.exists()) {//已下载
                    mTvDownload.setText("安装");
                } else {//不存在，从新下载
                    mTvDownload.setText("立即下载");
                }
            }
        }
    }


    /**
     * Registers a new task under the game's download tag, with the game name as file name and the
     * GameExtraVo as extra1. save() stores the record so DownloadManager.getInstance().get() can
     * find it by that tag later. The 20020 event posted after it turns on the download tip.
     */
    private void fileDownload(GameInfoVo gameVo) {
        GetRequest<File> request = OkGo.get(gameVo.getGame_download_url());
        OkDownload.request(gameVo.getGameDownloadTag(), request)
                .folder(StorageDirProvider.getInstance().getDownloadDir().getPath())
                .fileName(gameVo.getGamename())
                .extra1(gameVo.getGameExtraVo())
                .register(downloadListener)//注册监听
                .save()
                .start();
        EventBus.getDefault().post(new EventMessage<>(20020));
    }


    @Override
    protected void onUserReLogin() {
        // Reloads the game data, then redraws the download state, which setGameDownloadStatus()
        // skips while logged out.
        super.onUserReLogin();
        getGameInfoData();
        setGameDownloadStatus();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again the download record is re-read, because progress may have
        // moved on while the fragment was hidden.
        if (!hidden) {//fragment 显示
            setGameDownloadStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setGameDownloadStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases any Jzvd video players and disposes the permission helper when the screen
        // stops.
        Jzvd.releaseAllVideos();
        if (storeCheck != null) {
            storeCheck.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task outlives this screen, so it stops reporting to the screen's listener.
        Progress progress = null == gameInfoVo ? null : DownloadManager.getInstance().get(gameInfoVo.getGameDownloadTag());
        // A game that never loaded has no tag, so there is no task to detach from.
        if (null != progress) {
            OkDownload.restore(progress).unRegister(downloadListener);
        }
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        getNewWorkData();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK replies reset the matching page counter to 1; nothing is reloaded here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTION_TRANSACTION_GOOD_DETAIL:
                    transactionPage = 1;
                    break;
                case ACTION_WRITE_COMMENT:
                    commentPage = 1;
                    break;
                default:
                    break;
            }
        }
    }


    //设置游戏信息
    private void setGameMainInfo() {
        // Fills the header from gameInfoVo and caches the name in mGameTitle for the collapsed
        // toolbar title.
        if (null == gameInfoVo) return;

        // The divider is shown first and then hidden again below for H5 games, a size of 0 or an
        // empty summary.
        if (null != mViewMidLine) {
            mViewMidLine.setVisibility(View.VISIBLE);
        }

        mGameTitle = gameInfoVo.getGamename();
        //app logo
        ImageLoader.loadIcon(_mActivity, gameInfoVo.getGameicon(), mGameIconIV);

        // Glide rejects loads for a destroyed activity, so the background load is skipped then.
        // Otherwise the bitmap goes to StringUtils.setImageBackground for mIvGameBg.
        if (!_mActivity.isDestroyed()) {
            Glide.with(_mActivity)
                    .load(gameInfoVo.getGameicon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    if (null != bitmap) {
                        StringUtils.setImageBackground(mIvGameBg, bitmap);
                    }
                }
            });

        }
        if (null != mTvGameName) {
            mTvGameName.setText(gameInfoVo.getGamename());
        }
        setGameTypes();

        if (null != mTvGameSize) {
            // The size gets an "M" suffix, so 512 becomes "512M".
            mTvGameSize.setText(gameInfoVo.getClient_size() + "M");
            //游戏大小
            //H5游戏或游戏大小为0时，隐藏分割线和游戏大小
            if (game_type == 3 ||
                    gameInfoVo.getClient_size() == 0) {
                if (null != mViewMidLine) {
                    mViewMidLine.setVisibility(View.GONE);
                }
                mTvGameSize.setVisibility(View.GONE);
            }
        }
        if (null != mTvGameIntro) {
            mTvGameIntro.setText("\"" + gameInfoVo.getGame_summary() + "\"");
            if (TextUtils.isEmpty(gameInfoVo.getGame_summary())) {
                mViewMidLine.setVisibility(View.GONE);
            }
        }
        // Set here and again in setGameDiscount() for mode 1. Mode 2 replaces it with a two-line
        // span.
        if (null != mTvGameDiscount) {
            mTvGameDiscount.setText(String.valueOf(gameInfoVo.getDiscount()));
        }
        //添加折扣信息
        this.setGameDiscount();
        //BT游戏
        setBtGameTag();

        //收藏处理
        setGameViewFavorite(gameInfoVo.getIs_favorite() == 1);
        //TAB计数
        setTabCount();
        // setGameQa() reads the play, question and answer counts; the null check at the top of
        // this method guarantees gameInfoVo is set.
        setGameQa();
    }

    /**
     * BT游戏标签
     */
    private void setBtGameTag() {
        // Only BT games (game_type 1) with a non-empty label list show the label cloud. Each label
        // gets 4 dp side margins and 3 dp top and bottom margins.
        if (game_type == 1) {//BT游戏
            mFlexboxLayout.removeAllViews();
            if (null != mFlCloudLayout && null != mFlexboxLayout) {
                if (gameInfoVo.getGame_labels() != null
                        && gameInfoVo.getGame_labels().size() > 0) {
                    mFlCloudLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < gameInfoVo.getGame_labels().size(); i++) {
                        View view = createTagView(gameInfoVo.getGame_labels().get(i));
                        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                FlexboxLayout.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.setMargins((int) (4 * density), (int) (3 * density),
                                (int) (4 * density), (int) (3 * density));
                        mFlexboxLayout.addView(view, layoutParams);
                    }
                } else {
                    mFlCloudLayout.setVisibility(View.GONE);
                }
            }


        } else {
            mFlCloudLayout.setVisibility(View.GONE);
        }
    }

    //设置游戏折扣信息
    private void setGameDiscount() {
        // The recycle-discount row is always hidden. For non-BT games showDiscount() picks the
        // mode: 0 hides the badge; 1 shows the plain discount with its "折" label; 2 shows a
        // two-line flash price. Any other value leaves the badge visible with the text set in
        // setGameMainInfo().
        mLlLayoutGameRecycleDiscount.setVisibility(View.GONE);


        if (1 == game_type) {//BT游戏
            mFlDiscount.setVisibility(View.GONE);
        } else {
            mFlDiscount.setVisibility(View.VISIBLE);

            mLlLayoutGameDiscount.setVisibility(View.VISIBLE);
            try {


                if (gameInfoVo.showDiscount() == 0) {
                    mFlDiscount.setVisibility(View.GONE);
                } else if (gameInfoVo.showDiscount() == 1) {
                    mTvGameDiscount.setText(String.valueOf(gameInfoVo.getDiscount()));
                    mTvStrDiscount.setVisibility(View.VISIBLE);
                    mFlDiscount.setBackgroundResource(R.mipmap.ic_game_detail_discount);
                } else if (gameInfoVo.showDiscount() == 2) {
                    mTvStrDiscount.setVisibility(View.GONE);
                    mFlDiscount.setBackgroundResource(R.mipmap.ic_game_detail_discount_2);

                    // With a discount of 5.5 and a flash discount of 3.8, the text is
                    // "3.8折\n5.5折". Characters 0 to 4 get 17 dp. The newline and "5.5折" get 12 dp
                    // and a strikethrough.
                    String total_discount = gameInfoVo.getDiscount() + "折";
                    String flash_discount = gameInfoVo.getFlash_discount() + "折";

                    SpannableString span = new SpannableString(flash_discount + "\n" + total_discount);
                    AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(17, true);
                    span.setSpan(aSpan, 0, flash_discount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    AbsoluteSizeSpan bSpan = new AbsoluteSizeSpan(12, true);
                    span.setSpan(bSpan, flash_discount.length(), span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    StrikethroughSpan sp1 = new StrikethroughSpan();
                    span.setSpan(sp1, flash_discount.length(), span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    mTvGameDiscount.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvGameDiscount.setText(span);
                }
                mTvGameDiscount.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                // Any exception while the badge is being built hides it, so it is never left half
                // filled.
                e.printStackTrace();
                mFlDiscount.setVisibility(View.GONE);
            }
        }
    }

    //游戏标签
    private void setGameTypes() {
        // Old tags are cleared first, since every reload calls this again. BT games get outlined
        // grey tags and other games coloured ones from createTagView(), each with a 6 dp gap on
        // its right.
        mLlGameType.removeAllViews();

        for (int i = 0; i < gameInfoVo.getTop_labels().size(); i++) {
            View view;
            if (game_type == 1) {
                view = createBTTypeTags(gameInfoVo.getTop_labels().get(i));
            } else {
                view = createTagView(gameInfoVo.getTop_labels().get(i));
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0,
                    (int) (6 * density), 0
            );
            mLlGameType.addView(view, layoutParams);
        }

    }


    private View createBTTypeTags(GameInfoVo.GameLabelsBean labelsBean) {
        // Builds a white rounded tag with a 1 dp grey border and 10 sp text. The grey set after
        // the white is the text colour that applies.
        TextView btTagView = new TextView(_mActivity);

        btTagView.setTextColor(ContextCompat.getColor(_mActivity, com.quavizo.app.core.R.color.white));
        btTagView.setPadding((int) (4 * density), (int) (1 * density),
                (int) (4 * density), (int) (1 * density));
        btTagView.setIncludeFontPadding(false);
        btTagView.setGravity(Gravity.CENTER);
        btTagView.setText(labelsBean.getLabel_name());

        btTagView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_8e8e94));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(24 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, com.quavizo.app.core.R.color.white));
        gd.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        btTagView.setBackground(gd);
        btTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        return btTagView;
    }

    private View createTagView(GameInfoVo.GameLabelsBean labelsBean) {
        // The background comes from the label's bgcolor. A value Color.parseColor cannot read
        // falls back to color_ff8f19. The second setPadding call, with 6 dp at the sides, is the
        // one that applies.
        TextView tagView = new TextView(_mActivity);

        tagView.setTextColor(ContextCompat.getColor(_mActivity, com.quavizo.app.core.R.color.white));
        tagView.setPadding((int) (4 * density), (int) (1 * density),
                (int) (4 * density), (int) (1 * density));
        tagView.setIncludeFontPadding(false);
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(labelsBean.getLabel_name());

        GradientDrawable gd_top = new GradientDrawable();
        tagView.setTextColor(Color.parseColor("#FFFFFF"));
        try {
            gd_top.setColor(Color.parseColor(labelsBean.getBgcolor()));
        } catch (Exception e) {
            e.printStackTrace();
            gd_top.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        }
        gd_top.setCornerRadius(24 * density);

        tagView.setPadding((int) (6 * density), (int) (1 * density),
                (int) (6 * density), (int) (1 * density));

        tagView.setBackgroundDrawable(gd_top);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tagView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (20 * density)
        ));

        return tagView;
    }

    private void setTabCount() {
        // The comment count goes to tab 1 and the goods count to tab 2. A count of 0 or less hides
        // that tab's badge.
        if (null == gameInfoVo) return;
        if (null == mSlidingTabLayout) return;
        int comment_count = gameInfoVo.getComment_count();
        if (comment_count > 0) {
            showTabCount(1, comment_count);
        } else {
            mSlidingTabLayout.hideMsg(1);
        }

        int goods_count = gameInfoVo.getGoods_count();
        if (goods_count > 0) {
            showTabCount(2, goods_count);
        } else {
            mSlidingTabLayout.hideMsg(2);
        }
    }

    /**
     * Holds the tab positions whose badge margin has already been set, so setMsgMargin runs once
     * per position.
     */
    private SparseArray<Boolean> mInitSetMap = new SparseArray<>();

    private void showTabCount(int pos, int count) {
        try {
            if (null == mSlidingTabLayout) return;
            int tabCount = mSlidingTabLayout.getTabCount();
            // A position past the last tab has no badge. The pager has a single page, so
            // setTabCount's positions 1 and 2 show nothing on the welfare tab.
            if (pos >= tabCount) {
                return;
            }
            // Assumes the tab layout's first child is the LinearLayout that holds the tab views. A
            // different structure throws inside the try, and the exception is only printed.
            LinearLayout tabsContainer = (LinearLayout) mSlidingTabLayout.getChildAt(0);
            if (null == tabsContainer) return;
            View tabView = tabsContainer.getChildAt(pos);
            MsgView tipView = tabView.findViewById(R.id.rtv_msg_tip);

            if (null == tipView) return;
            showCount(tipView, count);
            if (mInitSetMap.get(pos) != null && mInitSetMap.get(pos)) {
                return;
            }
            mSlidingTabLayout.setMsgMargin(pos, 4f, 2f);
            mInitSetMap.put(pos, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置未读数  超过999显示999+
     *
     * @param msgView 提示控件
     * @param count   数量
     */
    public static void showCount(MsgView msgView, int count) {
        // A count of 0 or less gives a 5 dp dot with no text. 1 to 9 gives an 18 dp circle. 10 to
        // 999 wraps the text with 6 dp side padding. 1000 and above, for example 1500, shows
        // "999+". The height is 18 dp whenever a number is shown. The view's layout params must be
        // RelativeLayout.LayoutParams for the cast to work.
        if (null == msgView) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        final DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (count <= 0) {//不显示具体值
            msgView.setStrokeWidth(0);
            msgView.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            if (count > 0 && count < 10) {//圆形背景高度
                lp.width = (int) (18 * dm.density);
                msgView.setText(count + "");
            } else if (count > 9 && count < 1000) {//显示实际数值
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);//4个字符 ,这里加上空白间隔字符长度
                msgView.setText(count + "");
            } else {
                //数值达到1000，显示999+
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);//4个字符 ,这里加上空白间隔字符长度
                msgView.setText("999+");
            }
            msgView.setLayoutParams(lp);
        }
    }

    private void setGameQa() {
        // A play count of 0 keeps a fixed prompt. Otherwise the text reads "有", the count, then
        // "人玩过该游戏", with the count in red and enlarged.
        if (gameInfoVo.getPlay_count() == 0) {
            mTvUserCountPlayedGame.setText("游戏好不好玩，问问大家把！");
        } else {
            StringBuilder playCountSb = new StringBuilder();
            String playCoutStr = gameInfoVo.getPlayCountStr();

            playCountSb.append("有");

            // For "1.2万", aSpanStart is 1 and aSpanEnd is 5. The colour covers 1 to 5, but the
            // size span stops at 4, so the "万" unit keeps the normal size. AbsoluteSizeSpan
            // without the dip flag takes pixels, which is why 17 is multiplied by density.
            int aSpanStart = playCountSb.toString().length();
            playCountSb.append(playCoutStr);
            int aSpanEnd = playCountSb.toString().length();

            playCountSb.append("人玩过该游戏");
            SpannableString spString = new SpannableString(playCountSb.toString());
            spString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6C6C")), aSpanStart, aSpanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if (playCoutStr.endsWith("万")) {
                spString.setSpan(new AbsoluteSizeSpan((int) (17 * density)), aSpanStart, aSpanEnd - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spString.setSpan(new AbsoluteSizeSpan((int) (17 * density)), aSpanStart, aSpanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mTvUserCountPlayedGame.setText(spString);

        }

        int answer_count = gameInfoVo.getAnswer_count();
        int question_count = gameInfoVo.getQuestion_count();
        // When there are questions, string_game_solved_count is filled with both formatted counts
        // and parsed as HTML.
        if (question_count == 0) {
            mTvQuestionCountSolved.setText("游戏好不好玩？怎么玩？赶紧请教大神吧！");
        } else {
            mTvQuestionCountSolved.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_game_solved_count
                    , StringUtils.formatCount(question_count), StringUtils.formatCount(answer_count))));
        }
    }


    /**
     * The selected badge gets a light orange background with orange text; unselected badges get
     * grey on grey.
     */
    private void setMsgViewBg(MsgView mv, boolean isSelect) {
        if (null != mv) {
            if (isSelect) {
                mv.setBackgroundColor(Color.parseColor("#FFE6D9"));
                mv.setTextColor(Color.parseColor("#FF5400"));
            } else {
                mv.setBackgroundColor(Color.parseColor("#EBEBEB"));
                mv.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * 获取新的数据
     */
    private void getNewWorkData() {
        // Reloads the game and resets both page counters to 1. It runs at start, on
        // pull-to-refresh and from onStateRefresh().
        getGameInfoData();

        transactionPage = 1;
        commentPage = 1;
    }

    /**
     * 获取游戏/TabData数据
     */
    private void getGameInfoData() {
        if (mViewModel != null) {
            mViewModel.getGameInfo(true, gameid, new ResultCallback<GameDataVo>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Stops the pull-to-refresh spinner, whatever the reply contained.
                    if (null != mSwipeRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onSuccess(GameDataVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            GameInfoVo gameInfoVo = data.getData();
                            if (gameInfoVo != null) {
                                // A usable reply replaces gameInfoVo and game_type, so later taps
                                // follow the server's game type. The welfare list is then cleared
                                // and rebuilt in a fixed order: activities if there are any, the
                                // description always, then the server list, card list, welfare
                                // text and rebate text, each only when it is non-empty.
                                GameDetailSubFragment.this.gameInfoVo = gameInfoVo;
                                GameDetailSubFragment.this.game_type = GameDetailSubFragment.this.gameInfoVo.getGame_type();

                                //游戏信息
                                setGameMainInfo();


                                //游戏活动信息

                                mAdapter1.clearData();

                                GameActivityVo gameActivityVo = GameDetailSubFragment.this.gameInfoVo.getGameActivityVo();
                                if (gameActivityVo.getItemCount() > 0) {
                                    mAdapter1.addData(gameActivityVo);
                                }

                                //简介
                                mAdapter1.addData(GameDetailSubFragment.this.gameInfoVo.getGameDesVo());


                                //区服列表
                                List<GameInfoVo.ServerListBean> serverlist = GameDetailSubFragment.this.gameInfoVo.getGameServerListVo().getServerlist();
                                if (null != serverlist && serverlist.size() > 0) {
                                    mAdapter1.addData(GameDetailSubFragment.this.gameInfoVo.getGameServerListVo());
                                }

                                //点卡
                                List<GameInfoVo.CardlistBean> cardlist = GameDetailSubFragment.this.gameInfoVo.getGameCardListVo().getCardlist();
                                if (null != cardlist && cardlist.size() > 0) {
                                    mAdapter1.addData(GameDetailSubFragment.this.gameInfoVo.getGameCardListVo());
                                }
                                //福利
                                if (!TextUtils.isEmpty(GameDetailSubFragment.this.gameInfoVo.getBenefit_content())) {
                                    mAdapter1.addData(GameDetailSubFragment.this.gameInfoVo.getGameWelfareVo());
                                }
                                //返利
                                if (!TextUtils.isEmpty(GameDetailSubFragment.this.gameInfoVo.getRebate_content())
                                        ||
                                        !TextUtils.isEmpty(GameDetailSubFragment.this.gameInfoVo.getRebate_flash_content())) {
                                    mAdapter1.addData(GameDetailSubFragment.this.gameInfoVo.getGameRebateVo());
                                }

                                // The NoMoreDataVo row always closes the list.
                                // notifyDataSetChanged then redraws everything at once after all
                                // the adds.
                                mAdapter1.addData(new NoMoreDataVo());
                                mAdapter1.notifyDataSetChanged();

                                //游戏下载状态更新
                                setGameDownloadStatus();
                                //展开AppBar
                                forceAppBarExpanded();

                            }
                        } else {
                            // A reply with a failed state shows its message and leaves the screen
                            // on its previous data.
                            ToastUtil.error(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Tips flag from the latest setGameFavorite() call, read when that call's reply arrives. A
     * second call made before the reply replaces it.
     */
    private boolean isShowGameFavoriteTips;

    /**
     * 收藏游戏
     *
     * @param isShowTips 是否显示收藏提示
     * @param gameid     游戏id
     * @param from       来源 1-点击收藏 2-下载时收藏
     */
    private void setGameFavorite(boolean isShowTips, int gameid, int from) {
        if (mViewModel != null) {
            isShowGameFavoriteTips = isShowTips;
            // On success the button, the flag and gameInfoVo's is_favorite are all updated. A
            // failure shows a toast only when tips are on, so the quiet favourite from
            // clickDownload() never shows one.
            mViewModel.favoriteGame(gameid, from, new ResultCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            setGameViewFavorite(true);
                            //收藏成功
                            if (null != gameInfoVo) {
                                gameInfoVo.setIs_favorite(1);
                            }
                            if (isShowGameFavoriteTips) {
                                ToastUtil.success(_mActivity.getString(R.string.string_game_favorite_success));
                            }
                        } else {
                            if (isShowGameFavoriteTips) {
                                ToastUtil.error(data.getMsg());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 领取卡号
     */
    public void getCardInfo(int cardId) {
        if (mViewModel != null) {
            // On a usable reply the card goes to showGiftCard of the shared GiftCardDialog; a
            // failed state shows the server message.
            mViewModel.getCardInfo(this.gameid, cardId, new ResultCallback<GetCardInfoVo>() {
                @Override
                public void onSuccess(GetCardInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                if (cardDialogHelper == null) {
                                    cardDialogHelper = new GiftCardDialog(GameDetailSubFragment.this);
                                }
                                cardDialogHelper.showGiftCard(data.getData().getCard(), false, "");
                            }
                        } else {
                            ToastUtil.error(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 淘号
     */
    public void getTaoCardInfo(int cardId) {
        if (mViewModel != null) {
            // Follows the same flow as getCardInfo(), but calls getTaoCardInfo and shows the
            // result with showSearchCard.
            mViewModel.getTaoCardInfo(this.gameid, cardId, new ResultCallback<GetCardInfoVo>() {
                @Override
                public void onSuccess(GetCardInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                if (cardDialogHelper == null) {
                                    cardDialogHelper = new GiftCardDialog(GameDetailSubFragment.this);
                                }
                                cardDialogHelper.showSearchCard(data.getData().getCard(), false, "");
                            }
                        } else {
                            ToastUtil.error(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /***
     * 点卡购买
     * @param bean
     */
    public void payCardInfo(GameInfoVo.CardlistBean bean) {
        // The purchase page opens only after the game has loaded.
        if (null != gameInfoVo) {
            start(PayCardInfoFragment.newInstance(bean));
        }
    }

    /**
     * 取消收藏
     */
    private void setGameUnFavorite(int gameid) {
        if (mViewModel != null) {
            // Unlike setGameFavorite(), both success and failure always show a toast here.
            mViewModel.unFavoriteGame(gameid, new ResultCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            setGameViewFavorite(false);
                            //取消收藏成功
                            if (null != gameInfoVo) {
                                gameInfoVo.setIs_favorite(0);
                            }
                            ToastUtil.success(_mActivity.getString(R.string.string_game_cancel_favorite_success));
                        } else {
                            ToastUtil.error(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // When Jzvd.backPress() returns true, the back press is consumed here.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }


    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_detail_sub_info;
    }

}
