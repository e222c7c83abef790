/*
 * Shows the details of one gift pack, which arrives as a JSON string argument, and offers a single
 * action button for it. init() parses the JSON into item, then setView fills the text views and
 * picks one of three button states from card_type and cardkucun. The exchange and search actions
 * each check login and phone binding before calling the view model, then show the returned card in
 * a GiftCardDialog. A successful exchange calls init() again, which re-reads the same argument
 * JSON and redraws the views.
 */
package com.quavizo.app.core.view.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.callback.ResultCallback;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.game.card.GiftCardDialog;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.utils.ColorUtil;
import com.quavizo.app.utils.StringUtils;

public class GamePackageDetailFragment extends BaseFragment<GameViewModel> {
    /**
     * Filled by init() from the "data" argument. With no arguments it stays null, so setView's
     * first access throws and the catch shows the error state.
     */
    public GameCardPack.Item item;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        init();
    }

    private void init() {
        // The try covers both parsing and view setup. Malformed JSON or a null field error ends in
        // showError. showSuccess runs before setView, so a failure inside setView then switches
        // the screen to the error state.
        try {
            if (getArguments() != null) {
                String dataStr = getArguments().getString("data");
                Gson gson = new Gson();
                item = gson.fromJson(dataStr, GameCardPack.Item.class);
            }
            showSuccess();
            setView();
        } catch (Exception e) {
            e.printStackTrace();
            showError("数据异常");
        }
    }

    /**
     * Expects a GameCardPack.Item that has already been serialized to JSON, stored under the
     * "data" key that init() reads.
     */
    public static GamePackageDetailFragment newInstance(String item) {
        GamePackageDetailFragment fragment = new GamePackageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void setView() {
        initActionBackBarAndTitle(item.cardname);
        TextView contentView = findViewById(R.id.content);
        TextView useageView = findViewById(R.id.useage);
        TextView costView = findViewById(R.id.cost);
        TextView activityLimitView = findViewById(R.id.activity_limit);
        TextView storeView = findViewById(R.id.store);
        TextView packageLimitView = findViewById(R.id.package_limit);
        TextView actionView = findViewById(R.id.action);
        // 礼包内容
        contentView.setText(item.cardcontent);
        // 使用说明
        if (!TextUtils.isEmpty(item.cardusage)) {
            useageView.setText("使用说明：" + item.cardusage);
        } else {
            useageView.setText("使用说明：游戏内进行兑换使用");
        }

        //礼包兑换方式有两种  1、积分兑换   2、活动兑换
        if (item.card_type == 1) {
            //积分兑换
            if (item.need_jifen == 0) {
                costView.setText("兑换要求：免费领取");
            } else {
                costView.setText("兑换要求：" + item.need_jifen + "积分");
            }

            activityLimitView.setText("兑换限制：当日仅限领取一次");
            // The limit text is set but then hidden, so points cards never show that line.
            activityLimitView.setVisibility(View.GONE);

        } else {
            //活动兑换
            if (item.need_pay_end == 0) {
                activityLimitView.setText("活动时间：长期有效");
            } else {
                activityLimitView.setText("活动时间：" + StringUtils.formatTime(item.need_pay_begin * 1000L, "yyyy-MM-dd HH:mm")
                        + " 至 " + StringUtils.formatTime(item.need_pay_end * 1000L, "yyyy-MM-dd HH:mm"));
                activityLimitView.setVisibility(View.VISIBLE);
            }


            costView.setText("兑换要求：活动期间" + item.label);
        }
        // 礼包库存
        storeView.setText("礼包库存：" + item.libaokucun);
        // 礼包有效期
        if (!TextUtils.isEmpty(item.youxiaoqi)) {
            packageLimitView.setText("礼包有效：" + item.youxiaoqi);
        } else {
            packageLimitView.setText("礼包有效：暂无");
        }

        //淘号或领取
        if (item.card_type != 1 && item.cardkucun == 0) {
            actionView.setText("领完");
            actionView.setTextColor(ColorUtil.getColor(R.color.color_d6d6d6));
            actionView.setBackgroundResource(R.drawable.shape_btn_gradient_gray_dark);
            actionView.setOnClickListener(v -> {
                ToastUtil.info("礼包已经领完请领取其他礼包");
            });
        } else if (item.cardkucun == 0) {
            actionView.setText("淘号");
            actionView.setTextColor(ColorUtil.getColor(R.color.white));
            actionView.setBackgroundResource(R.drawable.shape_btn_gradient_default);
            actionView.setOnClickListener(v -> {
                taoCard();
            });
        } else {
            actionView.setText("兑换");
            actionView.setTextColor(ColorUtil.getColor(R.color.white));
            actionView.setBackgroundResource(R.drawable.shape_btn_gradient_default);
            actionView.setOnClickListener(v -> {
                getCard();
            });
        }
    }

    @Override
    public int getContentResId() {
        return R.id.layout_main;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_pack_detail;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    private void getCard() {
        if (!checkLogin()) {
            return;
        }
        // Without a bound phone, the bind-phone screen opens and the request is skipped.
        if (UserManager.getInstance().isPhoneBound()) {
            if (mViewModel != null) {
                mViewModel.getCardInfo(item.gameid, item.cardid, new ResultCallback<GetCardInfoVo>() {
                    @Override
                    public void onSuccess(GetCardInfoVo data) {
                        if (data != null) {
                            if (data.isStateOK()) {
                                // The dialog and the redraw happen only when both the data and the
                                // card are non-null; otherwise an OK response changes nothing on
                                // screen.
                                if (data.getData() != null && data.getData().getCard() != null) {
                                    new GiftCardDialog(GamePackageDetailFragment.this).showGiftCard(data.getData().getCard(), false, "");
                                    init();
                                }
                            } else {
                                ToastUtil.error(data.getMsg());
                            }
                        }
                    }
                });
            }
        } else {
            start(BindPhoneFragment.newInstance(false, ""));
            ToastUtil.error("请先绑定手机");
        }

    }

    private void taoCard() {
        if (!checkLogin()) {
            return;
        }
        if (UserManager.getInstance().isPhoneBound()) {
            if (mViewModel != null) {
                mViewModel.getTaoCardInfo(item.gameid, item.cardid, new ResultCallback<GetCardInfoVo>() {
                    @Override
                    public void onSuccess(GetCardInfoVo data) {
                        if (data != null) {
                            if (data.isStateOK()) {
                                if (data.getData() != null && data.getData().getCard() != null) {
                                    // Unlike getCard, a found card is shown in search mode and the
                                    // detail view is not redrawn.
                                    new GiftCardDialog(GamePackageDetailFragment.this).showSearchCard(data.getData().getCard(), false, "");
                                }
                            } else {
                                ToastUtil.error(data.getMsg());
                            }
                        }
                    }
                });
            }
        } else {
            start(BindPhoneFragment.newInstance(false, ""));
            ToastUtil.error("请先绑定手机");
        }

    }
}
