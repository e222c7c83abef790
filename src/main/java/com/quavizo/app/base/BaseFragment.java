/*
 * Base page with a view model, status views over a content area, a loading dialog, and helpers for
 * the title bar, status bar, login, phone binding and sharing. onCreateView inflates the layout
 * and wraps the content view in a FrameLayout, with a hidden status view on top. The loading,
 * empty and error methods hide the content behind the status view, and showSuccess shows the
 * content again. initView creates mViewModel by reflection from the class's type argument. The
 * page is registered on the EventBus from onCreate to onDestroy, and it reacts to re-login and to
 * share answers that match its event key and tag.
 */
package com.quavizo.app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.core.data.model.share.InviteDataVo;
import com.quavizo.app.core.dialog.LoadingDialog;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.ui.event.EventMessage;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.manager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import share.ShareSheetHelper;

/**
 * 页面基类：加载 getLayoutResId() 布局，为 getContentResId() 指定的内容区提供加载中/空数据/出错状态，
 * 标题栏、登录检查、加载对话框；mViewModel 按泛型参数创建
 */
public abstract class BaseFragment<VM> extends AbsFragment {

    /**
     * 分享（需第三方分享 SDK，见 UserSession.isShareEnabled）
     */
    public interface ShareHelper {
        void share(InviteDataVo.DataBean data);
    }

    /**
     * The same activity as _mActivity, set right after it in onAttach.
     */
    protected FragmentActivity activity;
    /**
     * Display density read on attach; multiplying dp by it gives pixels, so 16 dp at 3.0 is 48 px.
     */
    protected float density;
    /**
     * Null until initView runs, and it stays null when the type argument cannot be resolved to a
     * class.
     */
    protected VM mViewModel;
    /**
     * Created in the constructor, before the page is attached.
     */
    protected ShareHelper mShareHelper = new ShareSheetHelper(this);
    /**
     * Last share data handed to setInviteData.
     */
    protected InviteDataVo.DataBean inviteDataInfoVo;

    /**
     * Null when the layout has no view with the getContentResId() id; every status method then
     * does nothing.
     */
    private View contentView;
    private View stateView;
    /**
     * Decides whether a tap on the status view retries; it is true only in the empty and error
     * states.
     */
    private boolean stateRetry;
    /**
     * Created on first use and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    public abstract int getLayoutResId();

    /**
     * 布局里内容区的 id，加载中、空数据、出错时由状态视图替代显示
     */
    public abstract int getContentResId();

    /**
     * Subclasses return the key they passed to the share request. With the default null,
     * onShareData ignores every share answer.
     */
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Compared with the answer's eventTag using equals, so an answer with a null tag never
     * matches.
     */
    protected String getStateEventTag() {
        return "0";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus registration needs the @Subscribe methods
        // declared below.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework attaches the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        contentView = rootView.findViewById(getContentResId());
        if (contentView != null) {
            // 内容区外包一层 FrameLayout，状态视图盖在内容区的位置上
            FrameLayout wrapper = new FrameLayout(inflater.getContext());
            ViewGroup parent = (ViewGroup) contentView.getParent();
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The content's position and layout params are kept so the wrapper takes its exact
            // place. For example, content at index 2 of a LinearLayout puts the wrapper at index
            // 2, with the content's weight.
            int index = parent == null ? 0 : parent.indexOfChild(contentView);
            if (parent != null) {
                parent.removeView(contentView);
            }
            wrapper.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The wrapper is passed as parent only to get layout params; the status view is added
            // last so it draws over the content.
            stateView = inflater.inflate(R.layout.layout_state, wrapper, false);
            stateView.setVisibility(View.GONE);
            // Taps pass through only when stateRetry is set, so taps during loading are ignored.
            stateView.setOnClickListener(v -> {
                if (stateRetry) {
                    onStateRefresh();
                }
            });
            wrapper.addView(stateView);
            if (parent != null) {
                parent.addView(wrapper, index, params);
            } else {
                // The content was the layout root, so the wrapper becomes the new root, using the
                // content's params or match_parent.
                wrapper.setLayoutParams(params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT) : params);
                rootView = wrapper;
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    /**
     * 布局加载后调用；子类先读参数再调用 super，之后 mViewModel 可用
     */
    @SuppressWarnings("unchecked")
    public void initView(Bundle savedInstanceState) {
        // Walks up from the concrete class to the first class whose generic superclass is
        // BaseFragment itself. For example, for Home extends BaseFragment<HomeVm>, it builds a
        // HomeVm. The loop stops once mViewModel is set, so a subclass may assign it before
        // calling super.
        for (Class<?> c = getClass(); mViewModel == null && c != BaseFragment.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseFragment.class) {
                Type vm = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A raw subclass gives no ParameterizedType, and a type-variable argument is not a
                // Class; in both cases mViewModel stays null.
                if (vm instanceof Class) {
                    try {
                        // Needs an accessible no-argument constructor; any reflection failure is
                        // rethrown as IllegalStateException.
                        mViewModel = (VM) ((Class<?>) vm).newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a still-showing dialog so it does not outlive the page.
        loadingComplete();
    }

    private void showState(boolean progress, String message, boolean retry) {
        if (contentView == null) {
            return;
        }
        // INVISIBLE keeps the content's layout space, so the status view covers the same area.
        contentView.setVisibility(View.INVISIBLE);
        stateView.setVisibility(View.VISIBLE);
        // The progress bar is shown only for the loading state.
        stateView.findViewById(R.id.pb_state).setVisibility(progress ? View.VISIBLE : View.GONE);
        ((TextView) stateView.findViewById(R.id.tv_state)).setText(message);
        stateRetry = retry;
    }

    public void showSuccess() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        showState(true, "加载中...", false);
    }

    public void showEmptyData(String kind) {
        showState(false, "暂无数据", true);
    }

    public void showErrorTag1() {
        showState(false, "加载失败，点击重试", true);
    }

    public void showError(String msg) {
        showState(false, msg, true);
    }

    /**
     * 空数据或出错时点击状态视图重试
     */
    protected void onStateRefresh() {
        // By default this only switches to the loading state. A subclass that reloads must
        // override it and later call showSuccess or an error method.
        showLoading();
    }

    public void loading() {
        loading("加载中...");
    }

    public void loading(String msg) {
        if (loadingDialog == null) {
            // Built against the activity the page was attached to.
            loadingDialog = new LoadingDialog(_mActivity);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void loadingComplete() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 标题栏：设置标题，返回键关闭页面
     */
    public void initActionBackBarAndTitle(String title) {
        // Each title-bar view is optional, and layouts without it are skipped.
        View back = findViewById(R.id.iv_title_back);
        if (back != null) {
            // The back arrow pops the page, which also delivers any pending result.
            back.setOnClickListener(v -> pop());
        }
        setTitle(title);
    }

    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setActionBackBar(int resId) {
        ImageView back = findViewById(R.id.iv_title_back);
        if (back != null) {
            back.setImageResource(resId);
        }
    }

    public void setStatusBar(int color) {
        // Status bar colour needs API 21; older devices keep their own colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _mActivity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 沉浸式状态栏：页面内容延伸到透明的状态栏下
     */
    public void setImmersiveStatusBar(boolean immersive) {
        View decor = _mActivity.getWindow().getDecorView();
        if (immersive) {
            // These layout flags let the content draw under the status bar, with insets kept
            // stable.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setStatusBar(Color.TRANSPARENT);
        } else {
            // Clears all system UI flags, not only the two set above.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 已登录返回 true，否则打开登录页
     */
    public boolean checkLogin() {
        return BaseActivity.checkLogin(_mActivity);
    }

    /**
     * 已绑定手机返回 true，否则提示并打开绑定手机页
     */
    public boolean checkUserBindPhoneTips1() {
        if (UserManager.getInstance().isPhoneBound()) {
            return true;
        }
        ToastUtil.info("请先绑定手机");
        // Opens the bind page through start, passing false and an empty string as its arguments.
        start(BindPhoneFragment.newInstance(false, ""));
        return false;
    }

    /**
     * 移动网络下先询问，确认后（或 WiFi 下直接）执行
     */
    public void checkWiFiType(Runnable callback) {
        ConnectivityManager manager = (ConnectivityManager) _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as not mobile, so the callback
        // runs at once.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            AlertDialog dialog = new AlertDialog.Builder(_mActivity)
                    .setMessage("当前为移动网络，继续下载将消耗流量")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续", (d, which) -> callback.run())
                    .show();
            // Called after show, because the dialog's buttons and message view exist only once it
            // is shown.
            setDefaultSystemDialogTextSize(dialog);
        } else {
            callback.run();
        }
    }

    public void setDefaultSystemDialogTextSize(AlertDialog dialog) {
        // Buttons the dialog lacks come back null and are skipped; the size of 15 is in sp.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextSize(15);
            }
        }
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextSize(15);
        }
    }

    public void startFragment(BaseFragment fragment) {
        start(fragment);
    }

    /**
     * 打开游戏详情
     */
    public void goGameDetail(int gameid, int gameType) {
        start(GameDetailInfoFragment.newInstance(gameid, gameType));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Only the LOGIN_SUCCESS code reaches onUserReLogin.
        if (event.getCode() == EventKeys.LOGIN_SUCCESS) {
            onUserReLogin();
        }
    }

    /**
     * 用户重新登录后调用
     */
    protected void onUserReLogin() {
    }

    public void setInviteData(InviteDataVo.DataBean data) {
        inviteDataInfoVo = data;
        // Closes any loading dialog before the share helper runs.
        loadingComplete();
        if (mShareHelper != null) {
            mShareHelper.share(data);
        }
    }

    /**
     * Share data asked for with GameViewModel.getShareData(getStateEventKey()), for this page's game
     * (getStateEventTag()).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareData(InviteDataVo data) {
        // Every registered page receives every share answer. The key, the tag and visibility pick
        // the page that asked, and a hidden page drops the answer.
        if (data.eventKey == null || !data.eventKey.equals(getStateEventKey())
                || !getStateEventTag().equals(data.eventTag) || isHidden()) {
            return;
        }
        // A failed state or missing data only closes the dialog and shows the server message.
        if (data.isStateOK() && data.getData() != null) {
            setInviteData(data.getData());
        } else {
            loadingComplete();
            ToastUtil.error(data.getMsg());
        }
    }

    public void onShareSuccess() {
    }

    /**
     * 回到列表顶部（子类实现）
     */
    public void listBackTop() {
    }

    public void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
