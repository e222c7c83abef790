/*
 * Shows a full-screen discover menu as a PopupWindow over MainActivity. Its entries open fragments
 * through FragmentHolderActivity or the invite flow and report an event, and an optional banner is
 * picked at random from a list fetched once. The constructor inflates a first popup and starts the
 * banner request. show() discards any current popup and builds a fresh one, rewiring the view
 * fields and AnimeUtil through initViews before animating it in. bannerList is the shared state:
 * the async load fills it, and initViews and banner clicks read it. Closing always goes through
 * AnimeUtil.closeAnime.
 */
package com.quavizo.app.core.view.discover;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.AppJumpHandler;
import com.quavizo.app.core.data.model.banner.BannerListVo;
import com.quavizo.app.core.data.model.banner.BannerVo;
import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.activity.ActivityAnnouncementFragment;
import com.quavizo.app.core.view.classification.GameClassificationFragment;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.app.core.view.kefu.KefuHelperFragment;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.core.view.rebate.RebateMainFragment;
import com.quavizo.app.core.view.strategy.DiscountStrategyFragment;
import com.quavizo.app.core.view.transfer.TransferMainFragment;
import com.quavizo.app.core.vm.banner.data.BannerViewModel;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.network.statistics.EventReporter;

import java.util.List;
import java.util.Random;

public class DiscoverPopupView{
    private PopupWindow popupWindow;
    private MainActivity activity;
    private View anchorView;
    private AnimeUtil animeUtil;
    private BannerViewModel viewModel;
    /**
     * It starts empty so initViews can read getData before the banner request returns.
     */
    private BannerListVo bannerList = new BannerListVo();
    private LinearLayout backArea, questArea, newsArea, inviteArea;
    private TextView tryGameText, gameCenterText, changeGameText, staffHelpText;
    private ImageView closeButton, bannerImage;

    public DiscoverPopupView(MainActivity activity, View anchor) {
        this.activity = activity;
        this.anchorView = anchor;
        // Building a popup here makes bannerImage, closeButton and animeUtil non-null before the
        // banner callback or any dismiss call uses them.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_discover, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        initViews(contentView);
        loadBanners();
    }

    public void onResume() {
        refresh();
    }

    public boolean dismissIfShowing() {
        // This returns true only when a close animation was started; the window stays visible
        // until the close-icon rotation ends.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
            return true;
        }
        return false;
    }

    public void show() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // An open popup is dismissed at once, without the close animation, before it is
            // replaced.
            popupWindow.dismiss();
        }
        // Each show inflates a new layout, so every view field and listener afterwards belongs to
        // the new popup.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_discover, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        initViews(contentView);
        // The anchor only supplies the window token, since AnimeUtil places the popup at 0,0 with
        // no gravity.
        animeUtil.open(anchorView, popupWindow);
    }

    private void initViews(View parent) {
        bannerImage = parent.findViewById(R.id.banner);
        backArea = parent.findViewById(R.id.area_back);
        questArea = parent.findViewById(R.id.area_quest);
        inviteArea = parent.findViewById(R.id.area_invite);
        newsArea = parent.findViewById(R.id.area_news);
        tryGameText = parent.findViewById(R.id.try_game);
        changeGameText = parent.findViewById(R.id.change_game);
        gameCenterText = parent.findViewById(R.id.game_center);
        staffHelpText = parent.findViewById(R.id.staff_help);
        closeButton = parent.findViewById(R.id.close);
        // The array order sets the stagger: backArea and tryGameText get the largest slide-in
        // offsets.
        animeUtil = new AnimeUtil(new LinearLayout[]{backArea, questArea, newsArea, inviteArea}, new TextView[]{tryGameText, gameCenterText, changeGameText, staffHelpText});

        backArea.setOnClickListener(v -> {
            // When checkLogin returns false, no fragment is started and no event is reported.
            if (activity.checkLogin()) {
                FragmentHolderActivity.startFragmentInActivity(activity, new RebateMainFragment());
                EventReporter.getInstance().report(6, 86);
            }
        });
        questArea.setOnClickListener(v -> {
            FragmentHolderActivity.startFragmentInActivity(activity, new TaskCenterFragment());
            EventReporter.getInstance().report(6, 89);
        });
        inviteArea.setOnClickListener(v -> {
            // The invite entry starts no fragment and reports no event of its own.
            if (activity != null) {
                activity.openInvite();
            }
        });
        newsArea.setOnClickListener(v -> {
            FragmentHolderActivity.startFragmentInActivity(activity, new ActivityAnnouncementFragment());
            EventReporter.getInstance().report(6, 89);
        });
        tryGameText.setOnClickListener(v -> {
            FragmentHolderActivity.startFragmentInActivity(activity, new DiscountStrategyFragment());
            EventReporter.getInstance().report(6, 81);
        });
        changeGameText.setOnClickListener(v -> {
            if (activity.checkLogin()) {
                FragmentHolderActivity.startFragmentInActivity(activity, new TransferMainFragment());
                EventReporter.getInstance().report(6, 90);
            }
        });
        gameCenterText.setOnClickListener(v -> {
            FragmentHolderActivity.startFragmentInActivity(activity, new GameClassificationFragment());
            EventReporter.getInstance().report(6, 88);
        });
        staffHelpText.setOnClickListener(v -> {
            FragmentHolderActivity.startFragmentInActivity(activity, new KefuHelperFragment());
            EventReporter.getInstance().report(6, 93);
        });
        closeButton.setOnClickListener(v -> {
            dismissPopup();
            EventReporter.getInstance().report(6, 92);
        });

        // A banner is shown only if the list is already loaded. A new random pick is made per
        // popup, e.g. 3 banners give nextInt(3) in 0..2.
        if (bannerList.getData() != null && bannerList.getData().size() > 0) {
            int i = new Random().nextInt(bannerList.getData().size());
            String pic = bannerList.getData().get(i).getPic();
            ImageLoader.loadImage(activity, pic, bannerImage, R.mipmap.img_placeholder_v_2);
            bannerImage.setVisibility(View.VISIBLE);
            setBannerClick(i);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    private void loadBanners() {
        // This runs once from the constructor, and later shows reuse the stored list.
        viewModel = new BannerViewModel();
        viewModel.getBannerList(new BannerViewModel.BannerCallback() {
            @Override
            public void onFinish() { }

            @Override
            public void onSuccess(List<BannerVo> bannerVos) {
                // The list is stored before the check, so initViews in later shows reads the same
                // result.
                bannerList.setData(bannerVos);
                // It updates whichever bannerImage the field holds when the reply arrives, which
                // is the newest popup's view.
                if (bannerList.getData() != null && bannerVos.size() > 0) {
                    int index = new Random().nextInt(bannerVos.size());
                    String pic = bannerList.getData().get(index).getPic();
                    ImageLoader.loadImage(activity, pic, bannerImage, R.mipmap.img_placeholder_v_2);
                    bannerImage.setVisibility(View.VISIBLE);
                    setBannerClick(index);
                } else {
                    bannerImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) { }
        });
    }

    private void dismissPopup() {
        if (animeUtil != null) {
            animeUtil.closeAnime(closeButton, popupWindow);
        }
    }

    private void setBannerClick(int index) {
        // The index is captured per popup. Reports use it 1-based, e.g. index 0 is sent as
        // position 1.
        bannerImage.setOnClickListener(view -> {
            int goalId;

            try {
                BannerVo v = bannerList.getData().get(index);
                // gameType stays 0 for a null entry, and no case matches 0 or any value outside
                // 1..4, so nothing is reported then.
                int gameType = 0;
                if (v != null) {
                    jumpTo(v.getJumpInfo());
                    gameType = v.getGame_type();
                }

                // Each game type maps to a fixed goal id and reports with the type as its first
                // argument.
                switch (gameType) {
                    case 1:
                        goalId = 3;
                        EventReporter.getInstance().reportWithPosition(1, goalId, index + 1);
                        break;
                    case 2:
                        goalId = 21;
                        EventReporter.getInstance().reportWithPosition(2, goalId, index + 1);
                        break;
                    case 3:
                        goalId = 40;
                        EventReporter.getInstance().reportWithPosition(3, goalId, index + 1);
                        break;
                    case 4:
                        goalId = 58;
                        EventReporter.getInstance().reportWithPosition(4, goalId, index + 1);
                        break;
                }
            } catch (Exception e) {
                // Any exception from the lookup, the jump or the report is printed and swallowed,
                // so a tap never crashes the popup.
                e.printStackTrace();
            }
        });
    }

    protected void jumpTo(AppBaseJumpInfoBean jumpInfoBean) {
        if (activity != null) {
            // A new AppJumpHandler is built for each jump and bound to the hosting activity.
            new AppJumpHandler(this.activity).jump(jumpInfoBean);
        }
    }

    public void refresh() {

    }
}
