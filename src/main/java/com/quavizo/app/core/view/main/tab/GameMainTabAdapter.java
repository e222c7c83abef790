/*
 * Shows a game-type block with two list tabs, an online tab and a red dot, filled from one
 * TabGameInfoVo. Type 4 hides the block. For other types, bindGameTab gives each view holder its
 * own MultiTypeAdapter and tags the games with report codes and positions. It wires the tab
 * clicks, restores the last chosen tab and updates the red dot. Switching tabs sets selectedTab
 * before loadTabList reads it to choose the remen or zuixin list. refreshList then turns each game
 * into the row model its tp_type calls for.
 */
package com.quavizo.app.core.view.main.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.base.MultiTypeAdapter;
import com.quavizo.app.core.util.DensityUtil;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.quavizo.app.core.data.model.mainpage.gamealbum.GameAlbumListVo;
import com.quavizo.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.quavizo.app.core.data.model.mainpage.tabgame.TabGameInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.sub.GameSubFragment;
import com.quavizo.app.network.statistics.EventReporter;
import com.quavizo.app.utils.prefs.SharedPrefsHelper;

import java.util.List;

/**
 * Item holder for TabGameInfoVo rows; its selectedTab and adapter fields are shared by every
 * TabViewHolder it binds, so the tab last chosen in any row is the one the next bind restores.
 */
public class GameMainTabAdapter extends AbsItemHolder<GameMainTabAdapter.TabViewHolder, TabGameInfoVo> {

    /**
     * 1 means the first tab (remen list), 2 the second (zuixin list); with any other value no tab
     * is selected on bind and loadTabList shows nothing new.
     */
    int selectedTab = 1;
    /**
     * Replaced on every bind; refreshList reads the adapter back from the holder's RecyclerView
     * instead, so it always fills the list of the holder being updated.
     */
    MultiTypeAdapter adapter;
    /**
     * Pixels per dp, used to scale the 24dp corner radius and 1dp stroke in TabViewHolder.
     */
    private float density = DensityUtil.getDensity(mContext);

    public GameMainTabAdapter(Context context) {
        super(context);
    }

    @Override
    public TabViewHolder createHolder(View view) {
        return new TabViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull TabViewHolder holder, @NonNull TabGameInfoVo data) {
        bindGameTab(holder, data);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_main_tab;
    }


    protected void bindGameTab(@NonNull TabViewHolder holder, @NonNull TabGameInfoVo tabInfoVo) {
        // Type 4 returns with the block hidden: no adapter, listeners, event tags or red-dot check
        // are set up for it.
        if (tabInfoVo.getGame_type() == 4) {
            holder.mainTabLayout.setVisibility(View.GONE);
        } else {
            holder.mainTabLayout.setVisibility(View.VISIBLE);

            // Each holder gets its own adapter, which refreshList fills through the holder's list,
            // so it must be set before the select calls below run.
            adapter = new MultiTypeAdapter.Builder<>()
                    .register(GameInfoVo.class, new GameInfoItemHolder(mContext))
                    .register(GameAlbumVo.class, new GameAlbumItemHolder(mContext))
                    .register(GameAlbumListVo.class, new GameAlbumListItemHolder(mContext))
                    .register(GameFigurePushVo.class, new GameFigurePushItemHolder(mContext))
                    .build()
                    .setTag(R.id.tag_fragment, mFragment);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            holder.recyclerView.setAdapter(adapter);

            // Tags the same GameInfoVo objects that refreshList later adds, so the rows shown
            // already carry their positions and codes.
            addEvents(tabInfoVo);

            // The code reported per type (5, 24, 42) is the same code addEvents attaches to remen
            // items of that type, e.g. a first-tab click in type 2 reports (2, 24). Types other
            // than 1 to 3 switch tabs without reporting.
            holder.firstTabButton.setOnClickListener(v -> {
                selectFirstTab(holder, tabInfoVo);

                switch (tabInfoVo.getGame_type()) {
                    case 1:
                        EventReporter.getInstance().report(1, 5);
                        break;
                    case 2:
                        EventReporter.getInstance().report(2, 24);
                        break;
                    case 3:
                        EventReporter.getInstance().report(3, 42);
                        break;
                    default:
                        break;
                }
            });
            // Mirrors the first tab with the zuixin codes 6, 25 and 43 that addEvents gives the
            // second list.
            holder.secondTabButton.setOnClickListener(v -> {
                selectSecondTab(holder, tabInfoVo);

                switch (tabInfoVo.getGame_type()) {
                    case 1:
                        EventReporter.getInstance().report(1, 6);
                        break;
                    case 2:
                        EventReporter.getInstance().report(2, 25);
                        break;
                    case 3:
                        EventReporter.getInstance().report(3, 43);
                        break;
                    default:
                        break;
                }
            });

            // Both select methods end in loadTabList, so this is also what first fills the freshly
            // built adapter.
            if (selectedTab == 1) {
                selectFirstTab(holder, tabInfoVo);
            } else if (selectedTab == 2) {
                selectSecondTab(holder, tabInfoVo);
            }
            // Runs after the select call, so even when selectSecondTab has just hidden the dot, a
            // newly raised max game id shows it again.
            updateRedDot(holder, tabInfoVo);

            // Without a fragment to take an activity from, the click does nothing.
            holder.onlineTab.setOnClickListener(v -> {
                if (mFragment != null) {
                    FragmentHolderActivity.startFragmentInActivity(mFragment.getActivity(), new GameSubFragment());
                }
            });
        }
    }

    /**
     * Numbers each list from 1 on its own and adds a per-type code, plus a second code for tp_type
     * 1 entries. Example: a type 2 remen list of three games, the middle one tp_type 1, gets
     * positions 1, 2, 3. All three get 24, and only the middle one also gets 28. Types outside 1
     * to 3 get positions only.
     */
    private void addEvents(TabGameInfoVo tabInfoVo) {
        if (tabInfoVo == null) {
            return;
        }
        int gameType = tabInfoVo.getGame_type();
        List<GameInfoVo> remen_list = tabInfoVo.getRemen_list();
        List<GameInfoVo> zuixin_list = tabInfoVo.getZuixin_list();
        if (remen_list != null) {
            int pos = 1;
            for (GameInfoVo gameInfoVo : remen_list) {
                gameInfoVo.setEventPosition(pos);

                switch (gameType) {
                    case 1:
                        gameInfoVo.addEvent(5);
                        break;
                    case 2:
                        gameInfoVo.addEvent(24);
                        break;
                    case 3:
                        gameInfoVo.addEvent(42);
                        break;
                    default:
                        break;
                }
                if (gameInfoVo.getTp_type() == 1) {
                    switch (gameType) {
                        case 1:
                            gameInfoVo.addEvent(9);
                            break;
                        case 2:
                            gameInfoVo.addEvent(28);
                            break;
                        case 3:
                            gameInfoVo.addEvent(46);
                            break;
                        default:
                            break;
                    }
                }

                // Counts every entry, including album and push entries, so positions match the
                // list index plus one.
                pos += 1;
            }
        }

        if (zuixin_list != null) {
            int pos = 1;
            for (GameInfoVo gameInfoVo : zuixin_list) {
                gameInfoVo.setEventPosition(pos);

                switch (gameType) {
                    case 1:
                        gameInfoVo.addEvent(6);
                        break;
                    case 2:
                        gameInfoVo.addEvent(25);
                        break;
                    case 3:
                        gameInfoVo.addEvent(43);
                        break;
                    default:
                        break;
                }
                if (gameInfoVo.getTp_type() == 1) {
                    switch (gameType) {
                        case 1:
                            gameInfoVo.addEvent(8);
                            break;
                        case 2:
                            gameInfoVo.addEvent(27);
                            break;
                        case 3:
                            gameInfoVo.addEvent(45);
                            break;
                        default:
                            break;
                    }
                }

                pos += 1;
            }
        }
    }

    /**
     * Clears both buttons first, then sets selectedTab before loadTabList, which switches on it.
     */
    private void selectFirstTab(TabViewHolder holder, TabGameInfoVo tabInfoVo) {
        resetTabs(holder);
        selectedTab = 1;
        holder.discountGroup.check(R.id.rb_tab_discount_1);
        loadTabList(holder, tabInfoVo);
    }

    /**
     * The second button is checked directly rather than through the group, and opening this tab
     * hides the red dot.
     */
    private void selectSecondTab(TabViewHolder holder, TabGameInfoVo tabInfoVo) {
        resetTabs(holder);
        selectedTab = 2;
        holder.redDot.setVisibility(View.GONE);

        holder.secondTabButton.setChecked(true);
        loadTabList(holder, tabInfoVo);
    }

    /**
     * Clears the group and the second button separately so no button stays checked before the new
     * one is set.
     */
    private void resetTabs(TabViewHolder holder) {
        holder.discountGroup.clearCheck();
        holder.secondTabButton.setChecked(false);
    }

    /**
     * A null list for the chosen tab leaves the adapter's current rows on screen.
     */
    protected void loadTabList(TabViewHolder holder, TabGameInfoVo tabInfoVo) {
        if (tabInfoVo == null) {
            return;
        }
        switch (selectedTab) {
            case 1:
                if (tabInfoVo.getRemen_list() != null) {
                    refreshList(holder, tabInfoVo.getRemen_list());
                }
                break;
            case 2:
                if (tabInfoVo.getZuixin_list() != null) {
                    refreshList(holder, tabInfoVo.getZuixin_list());
                }
                break;
            default:
                break;
        }
    }

    // Shows the red dot when a newer max game id arrives than the one stored for this game type
    private void updateRedDot(TabViewHolder holder, TabGameInfoVo tabInfoVo) {
        // The dot shows only on the first bind after the id grows. Example: key "MAX_GAME_ID_2"
        // holds 100 and 105 arrives, so 105 is stored and the dot shows. A later bind with 105 is
        // not greater, so the dot hides. With nothing stored the default 0 makes any positive id
        // show it. An exception is printed and leaves the dot as it was.
        if (tabInfoVo == null) {
            return;
        }
        try {
            int gameId = tabInfoVo.getMax_gameid();
            if (holder.redDot != null) {
                SharedPrefsHelper gameSharedPreferences = new SharedPrefsHelper(mContext, "SP_MAIN_PAGER");
                String key = "MAX_GAME_ID_" + tabInfoVo.getGame_type();

                if (gameId > gameSharedPreferences.getInt(key, 0)) {
                    gameSharedPreferences.putInt(key, gameId);

                    holder.redDot.setVisibility(View.VISIBLE);
                } else {
                    holder.redDot.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the rows from scratch each time: clear, add one model per entry, then one
     * notifyDataSetChanged after all adds.
     */
    private void refreshList(TabViewHolder holder, List<GameInfoVo> gameInfoVos) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) holder.recyclerView.getAdapter();
        adapter.clearData();

        for (GameInfoVo gameInfoVo : gameInfoVos) {
            // Each tp_type maps to a model registered in bindGameTab: 1 to the figure push, 2 to
            // the album, 3 to the album list; any other value adds the game itself.
            if (gameInfoVo.getTp_type() == 1) {
                GameFigurePushVo gameFigurePushVo = gameInfoVo.getGameFigurePushVo();
                adapter.addData(gameFigurePushVo);
            } else if (gameInfoVo.getTp_type() == 2) {
                adapter.addData(gameInfoVo.getGameAlbumVo());
            } else if (gameInfoVo.getTp_type() == 3) {
                adapter.addData(gameInfoVo.getGameAlbumListVo());
            } else {
                adapter.addData(gameInfoVo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the tab views once and gives the buttons rounded, state-dependent backgrounds built in
     * code.
     */
    public class TabViewHolder extends AbsHolder {
        private LinearLayout mainTabLayout;
        private LinearLayout selectTitleLayout;
        private RadioGroup discountGroup;
        private RadioButton firstTabButton;
        private RadioButton secondTabButton;
        private View redDot;
        private RecyclerView recyclerView;
        private TextView onlineTab;

        public TabViewHolder(View view) {
            super(view);
            mainTabLayout = findView(R.id.ll_game_main_tab);
            selectTitleLayout = findView(R.id.ll_game_select_title);

            discountGroup = findView(R.id.rg_tab_discount);
            firstTabButton = findView(R.id.rb_tab_discount_1);
            secondTabButton = findView(R.id.rb_tab_discount_2);
            redDot = findView(R.id.view_red_dot);
            recyclerView = findView(R.id.recycler_view);
            onlineTab = findView(R.id.rb_tab_online);

            // The online tab is always made visible here, whatever the layout declares.
            onlineTab.setVisibility(View.VISIBLE);

            // At density 3 the radius is 72px and the stroke 3px; the int cast truncates, so
            // density 1.5 gives a 1px stroke.
            GradientDrawable gd_checked = new GradientDrawable();
            gd_checked.setCornerRadius(24 * density);
            gd_checked.setColor(ContextCompat.getColor(mContext, com.quavizo.app.core.R.color.white));
            gd_checked.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_ff8f19));

            GradientDrawable gd_normal = new GradientDrawable();
            gd_normal.setCornerRadius(24 * density);
            gd_normal.setColor(ContextCompat.getColor(mContext, com.quavizo.app.core.R.color.white));
            gd_normal.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_cccccc));

            int defaultColor = ContextCompat.getColor(mContext, R.color.color_8e8e94);
            int checkColor = ContextCompat.getColor(mContext, R.color.color_ff8f19);

            // Both buttons share the same two drawable instances.
            styleTabButton(firstTabButton, defaultColor, checkColor, gd_normal, gd_checked);
            styleTabButton(secondTabButton, defaultColor, checkColor, gd_normal, gd_checked);

            // The online tab gets its own plain drawable with the normal border and no checked
            // look.
            GradientDrawable gd_normal2 = new GradientDrawable();
            gd_normal2.setCornerRadius(24 * density);
            gd_normal2.setColor(ContextCompat.getColor(mContext, com.quavizo.app.core.R.color.white));
            gd_normal2.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_cccccc));
            onlineTab.setBackground(gd_normal2);
        }
    }

    /**
     * StateListDrawable takes the first entry whose states match, so the checked pair is tested
     * before the selected pair. In the text colors, checkColor applies only when the button is
     * both checked and enabled; the empty state set matches everything else and yields
     * defaultColor.
     */
    public void styleTabButton(RadioButton button, int defaultColor, int checkColor, Drawable unCheckDrawable, Drawable checkDrawable) {


        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_checked}, checkDrawable);
        background.addState(new int[]{-android.R.attr.state_checked}, unCheckDrawable);

        background.addState(new int[]{android.R.attr.state_selected}, checkDrawable);
        background.addState(new int[]{-android.R.attr.state_selected}, unCheckDrawable);

        button.setBackground(background);
        // 设置 RadioButton 的文字颜色
        button.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        checkColor,
                        defaultColor}
        ));
    }
}
