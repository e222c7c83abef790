/*
 * Shows the new-user coupon offer: a grid of coupons, a phone-binding button and a claim button.
 * initView creates the TicketRequest, subscribes once to the UPDATE_MISSION event, builds the
 * views in init and registers the data callback in loadingData, whose success renders the coupons
 * through setTicket. A claim needs a login and a bound phone; its success switches the claim
 * button to the claimed state, refreshes the stored user info through UserInfoPresenter and posts
 * UPDATE_USER. onDestroyView disposes the subscription, and onUserReLogin reloads the data.
 */
package com.quavizo.app.core.view.extra;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.ExtraCoupon;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.extra.adapter.TicketAdapter;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.vm.user.presenter.UserInfoPresenter;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.request.TicketRequest;
import com.quavizo.app.utils.ColorUtil;
import com.quavizo.app.utils.event.EventManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 代金券
 */
public class NewUserTicketFragment extends BaseFragment {


    /**
     * Created in initView; both get and loadingData register callbacks on it, so initView must
     * have run first.
     */
    private TicketRequest request;
    /**
     * Last coupon data passed to loadingData's callback; null until the first success.
     */
    private ExtraCoupon dataBean;
    private TextView action;

    private Disposable disposable;
    private Observable<Integer> mission;

    private RecyclerView recyclerView;
    private TicketAdapter adapter;

    private Button getBtn;

    @Override
    public int getContentResId() {
        return R.id.content_layout;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_ticket_new;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Does nothing when checkLogin returns false. Without a bound phone it opens the bind screen
     * instead of registering the claim callback.
     */
    private void get() {
        if (checkLogin()) {
            if (UserManager.getInstance().isPhoneBound()) {
                request.setCallback(new TicketRequest.ReceiveCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        loadingComplete();
                        setData();
                        // Falls back to a fixed success text when the server message is null or
                        // empty.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.success("领取成功");
                        } else {
                            ToastUtil.success(msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        loadingComplete();
                        ToastUtil.error(msg);
                    }
                });
            } else {
                start(BindPhoneFragment.newInstance(false, ""));
                ToastUtil.info("请先绑定手机号，再进行领取");
            }
        }
    }

    private void init(){
        action = findViewById(R.id.action);
        getBtn = findViewById(R.id.get_btn);
        getBtn.setOnClickListener(view -> get());

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
        recyclerView.setNestedScrollingEnabled(false);

        // On the first init, dataBean is still null, so a null adapter is set here until setTicket
        // installs one.
        if(dataBean!=null){
            adapter = new TicketAdapter(dataBean.list);
        }
        recyclerView.setAdapter(adapter);

    }

    private void loadingData(){
        request.setDataCallback(new TicketRequest.DataCallback() {
            @Override
            public void onSuccess(ExtraCoupon data) {
                dataBean = data;
                // A non-null result with an empty list counts as a failure and shows the error
                // state.
                if (data != null && data.list.size() > 0) {
                    showSuccess();
                    setTicket(dataBean);

                } else {
                    ToastUtil.error("数据获取失败");
                    showErrorTag1();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.error(msg);
                showErrorTag1();
            }
        });
    }
    /**
     * Puts the claim button into the same claimed state that setTicket uses for got_status 1, so a
     * further tap closes the page.
     */
    private void setData(){
        getBtn.setText("已领，去游戏内使用吧");
        getBtn.setOnClickListener(view->pop());
        getBtn.setBackgroundResource(R.drawable.shape_btn_gradient_gray_dark);
        getBtn.setTextColor(ColorUtil.getColor(R.color.color_d6d6d6));
        final UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.setCallback(new UserInfoPresenter.UpdateCallback() {
            @Override
            public void onStart() {
                loading("用户数据重新加载中..");
            }

            @Override
            public void onError(String message) {
                ToastUtil.warning("加载失败，请刷新用户界面或重新登录查看");
                loadingComplete();
            }

            @Override
            public void onSuccess(UserInfoVo.DataBean data) {
                // Before saving, the fetched info takes the token, uid and username of the stored
                // user, so those three fields keep the current session's values.
                UserInfoVo.DataBean bean = UserManager.getInstance().getUserInfo();
                data.setToken(bean.getToken());
                data.setUid(bean.getUid());
                data.setUsername(bean.getUsername());
                userInfoPresenter.updateUserInfo(data);
                // Notifies listeners of UPDATE_USER that the stored user info has changed.
                EventManager.getInstance().post("UPDATE_USER", 0);
                loadingComplete();
            }
        });
    }

    private void setTicket(ExtraCoupon data) {
        // The action button offers phone binding only while the phone is unbound; otherwise it
        // shows a gray bound state with no click handler.
        if (!UserManager.getInstance().isPhoneBound()) {
            action.setText("去绑定");
            action.setTextColor(ColorUtil.getColor(R.color.white));

            action.setOnClickListener(view -> startFragment(BindPhoneFragment.newInstance(false, "")));
            action.setBackgroundResource(R.drawable.drawable_stroke_main_color);
        } else {
            action.setText("已绑定");
            action.setOnClickListener(null);

            action.setTextColor(ColorUtil.getColor(R.color.color_999999));
            action.setBackgroundResource(R.drawable.drawable_stroke_gray);
        }
        // A got_status of 1 shows the claimed state; any other value leaves the claim button as
        // init set it.
        if(data.got_status==1){
            getBtn.setText("已领，去游戏内使用吧");
            getBtn.setOnClickListener(view->pop());
            getBtn.setBackgroundResource(R.drawable.shape_btn_gradient_gray_dark);
            getBtn.setTextColor(ColorUtil.getColor(R.color.color_d6d6d6));
        }

        // Each successful load creates a new adapter, replacing the one set in init.
        adapter = new TicketAdapter(data.list);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("新用户专属福利");
        request = new TicketRequest();
        // Subscribes once per view, so running initView again does not add a second listener.
        if (mission == null) {
            mission = EventManager.getInstance().observe("UPDATE_MISSION");
            disposable = mission.subscribe(integer -> loadingData());
        }

        init();
        loadingData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the subscription and the UPDATE_MISSION event when the view is destroyed; a new
        // view subscribes again.
        if (disposable != null) {
            disposable.dispose();
        }
        mission = null;
        EventManager.getInstance().unregister("UPDATE_MISSION");
    }
    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // Reloads the coupon data, which also refreshes the binding button for the newly logged-in
        // user.
        loadingData();
    }
}
