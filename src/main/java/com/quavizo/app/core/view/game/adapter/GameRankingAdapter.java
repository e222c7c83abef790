/*
 * Binds a ranked list of games into a RecyclerView, where the first row carries a header showing
 * the top three games and later rows show one full game entry each. bindItemViewHolder picks which
 * area of the shared item layout is visible for a position. It then fills the header through
 * bindRankBackground, bindRankItems and bindRankItem, and fills the row through
 * RankingViewHolder.bind. The activity, the rankStyle value and the games list are set once in the
 * constructor and read by both the adapter and its inner holder. Clicks in either area open
 * GameDetailInfoFragment through FragmentHolderActivity, and row clicks also report the game's
 * event ids.
 */
package com.quavizo.app.core.view.game.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.util.DensityUtil;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.splash.AppStyleConfigs;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.glide.RoundedCornersTransform;
import com.quavizo.app.network.statistics.EventReporter;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every item is inflated from one layout holding both a header area and a row area, and visibility
 * decides which of them a position shows.
 */
public class GameRankingAdapter extends CustomRecyclerView.ItemAdapter {

    /**
     * Used for image loading, resources, the density scale and as the host that detail screens are
     * started from.
     */
    private BaseActivity activity;
    /**
     * Read by position for rows and by fixed indexes 0 to 2 for the header, so its order is the
     * ranking order.
     */
    private List<GameInfoVo> games;
    /**
     * Values 1 to 4 choose the header background, and 3 also changes the header button text.
     */
    private int rankStyle;

    public GameRankingAdapter(BaseActivity activity, int rankStyle, List<GameInfoVo> games) {
        this.activity = activity;
        this.rankStyle = rankStyle;
        this.games = games;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
        RankingViewHolder viewHolder = (RankingViewHolder) vh;
        // Position 0 shows only the header, which already shows games 0, 1 and 2, so positions 1
        // and 2 hide both areas and collapse to nothing; from position 3 on only the row area
        // shows.
        if (position == 0) {
            viewHolder.rankArea.setVisibility(View.VISIBLE);
            viewHolder.mainArea.setVisibility(View.GONE);
        } else if (position == 1 || position == 2) {
            viewHolder.rankArea.setVisibility(View.GONE);
            viewHolder.mainArea.setVisibility(View.GONE);
        } else {
            viewHolder.mainArea.setVisibility(View.VISIBLE);
            viewHolder.rankArea.setVisibility(View.GONE);
        }
        // The header is rebound for every position, including those where rankArea is hidden, so
        // each recycled holder keeps a filled header.
        bindRankBackground(viewHolder.rankArea);
        // The row is bound even for positions 0 to 2, whose row area is hidden, so every holder's
        // views match its own game.
        viewHolder.bind(games.get(position));
        // The rank number is 1-based, so position 3 shows "4", which is also the fourth game
        // overall because the first three sit in the header.
        viewHolder.rankingText.setText(String.valueOf(position + 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_game_ranking, parent, false);
        // The inflated view's layout params are replaced with LinearLayout params, so each item
        // spans the parent's width and wraps its content height.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RankingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // When the inherited isFootViewShow flag is set, the count is one more than the list size,
        // so that extra slot has no game behind it.
        return isFootViewShow ? games.size() + 1 : games.size();
    }

    private void bindRankBackground(LinearLayout rootView) {
        // The header background is set on a frame inside the header area rather than on the header
        // itself.
        FrameLayout flBg = rootView.findViewById(R.id.fl_img_header_bg);
        // A rankStyle outside 1 to 4 matches no case, so the frame keeps whatever background it
        // already had.
        switch (rankStyle) {
            case 1:
                flBg.setBackgroundResource(R.mipmap.img_game_ranking_bg_1);
                break;
            case 2:
                flBg.setBackgroundResource(R.mipmap.img_game_ranking_bg_2);
                break;
            case 3:
                flBg.setBackgroundResource(R.mipmap.img_game_ranking_bg_3);
                break;
            case 4:
                flBg.setBackgroundResource(R.mipmap.img_game_ranking_bg_4);
                break;
        }
        // The background is set first and the three header slots are filled after it, so one call
        // prepares the whole header.
        bindRankItems(rootView);
    }

    private void bindRankItems(View rootView) {
        LinearLayout itemLayout1 = rootView.findViewById(R.id.ll_game_rank_1);
        ImageView rankIcon1 = rootView.findViewById(R.id.iv_game_rank_1);
        TextView rankName1 = rootView.findViewById(R.id.tv_game_name_rank_1);
        TextView rankType1 = rootView.findViewById(R.id.tv_game_type_rank_1);
        TextView rankBtn1 = rootView.findViewById(R.id.tv_game_play_rank_1);

        LinearLayout itemLayout2 = rootView.findViewById(R.id.ll_game_rank_2);
        ImageView rankIcon2 = rootView.findViewById(R.id.iv_game_rank_2);
        TextView rankName2 = rootView.findViewById(R.id.tv_game_name_rank_2);
        TextView rankType2 = rootView.findViewById(R.id.tv_game_type_rank_2);
        TextView rankBtn2 = rootView.findViewById(R.id.tv_game_play_rank_2);

        LinearLayout itemLayout3 = rootView.findViewById(R.id.ll_game_rank_3);
        ImageView rankIcon3 = rootView.findViewById(R.id.iv_game_rank_3);
        TextView rankName3 = rootView.findViewById(R.id.tv_game_name_rank_3);
        TextView rankType3 = rootView.findViewById(R.id.tv_game_type_rank_3);
        TextView rankBtn3 = rootView.findViewById(R.id.tv_game_play_rank_3);

        // Each slot is filled only if the list reaches that index. With two games, the third slot
        // keeps the values it was inflated or last bound with.
        if (games.size() > 0) {
            GameInfoVo game = games.get(0);
            bindRankItem(0, game, itemLayout1, rankIcon1, rankName1, rankType1, rankBtn1);
        }

        if (games.size() > 1) {
            GameInfoVo game = games.get(1);
            bindRankItem(1, game, itemLayout2, rankIcon2, rankName2, rankType2, rankBtn2);
        }

        if (games.size() > 2) {
            GameInfoVo game = games.get(2);
            bindRankItem(2, game, itemLayout3, rankIcon3, rankName3, rankType3, rankBtn3);
        }

    }

    private void bindRankItem(int itemPosition, GameInfoVo game,
                              LinearLayout itemLayout,
                              ImageView gameIcon,
                              TextView gameName,
                              TextView gameType,
                              TextView gameBtn
    ) {
        // Header icons go through ImageLoader, while row icons in bind use Glide directly with
        // rounded corners.
        ImageLoader.load(activity, game.getGameicon(), gameIcon);
        float scale = DensityUtil.getScale(activity);

        gameName.setText(game.getGamename());
        gameType.setText(game.getGenre_str());
        // Only rankStyle 3 gets the "开始玩" button text, and every other style shows "下载".
        if (rankStyle == 3) {
            gameBtn.setText("开始玩");
        } else {
            gameBtn.setText("下载");
        }

        // A new pill-shaped drawable is made on each bind. The radius is 24 dp converted with the
        // density scale, so at scale 2.0 it is 48 px.
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(24 * scale);
        // Slot 0 gets orange, slot 1 purple and slot 2 blue. bindRankItems only passes 0, 1 or 2,
        // so a color is always set.
        if (itemPosition == 0) {
            gradientDrawable.setColor(Color.parseColor("#ff8f19"));
        } else if (itemPosition == 1) {
            gradientDrawable.setColor(Color.parseColor("#9487fb"));
        } else if (itemPosition == 2) {
            gradientDrawable.setColor(Color.parseColor("#11a8ff"));
        }
        gameBtn.setBackground(gradientDrawable);

        // The lambda captures this slot's game, so rebinding replaces the listener and a click
        // always opens the detail screen of the game shown now.
        itemLayout.setOnClickListener(v -> {
            GameDetailInfoFragment fragment = GameDetailInfoFragment.newInstance(game.getGameid(), game.getGame_type());
            FragmentHolderActivity.startFragmentInActivity(activity, fragment);
        });

    }

    /**
     * Holds the views of both the header and the row. Its constructor also caches the density
     * scale and the label color palette, which bind and the label helpers reuse.
     */
    class RankingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;

        /**
         * Multiplying a dp value by this gives pixels, as in 4 * scale for padding.
         */
        private float scale;

        public LinearLayout rankArea;
        public TextView rankingText;

        public FrameLayout mainArea;

        private ImageView gameIcon;
        private ImageView speedTag;
        protected TextView nameText;
        private TextView tagText;
        private TextView sizeText;
        private TextView typeText;
        private LinearLayout labelContainer;
        private TextView introText;
        private TextView commentText;
        protected FrameLayout detailArea;
        private TextView detailText;

        private LinearLayout discountArea;
        private View midLine;


        private TextView btTypeText;

        private FlexboxLayout flexLayout;

        protected View bottomLine;

        /**
         * The name's maximum width in dp. bind subtracts the width reserved for a visible tag
         * before converting the result to pixels.
         */
        protected int maxNameWidth = 194;//最大宽度 dp
        /**
         * A palette read from the color_list resource array. pickColor cycles through it for
         * labels without a usable color of their own.
         */
        private List<String> colorList;


        public RankingViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            scale = DensityUtil.getScale(activity);
            colorList = Arrays.asList(activity.getResources().getStringArray(R.array.color_list));

            gameIcon = itemView.findViewById(R.id.gameIconIV);
            speedTag = itemView.findViewById(R.id.iv_speed_tag);
            nameText = itemView.findViewById(R.id.tv_game_name);
            tagText = itemView.findViewById(R.id.tv_tag);
            sizeText = itemView.findViewById(R.id.tv_game_size);
            typeText = itemView.findViewById(R.id.tv_game_type);
            labelContainer = itemView.findViewById(R.id.ll_game_tag_container);
            introText = itemView.findViewById(R.id.tv_game_intro);
            commentText = itemView.findViewById(R.id.tv_game_comment);
            detailArea = itemView.findViewById(R.id.fl_game_detail);
            detailText = itemView.findViewById(R.id.tv_game_detail);
            discountArea = itemView.findViewById(R.id.ll_game_discount);
            midLine = itemView.findViewById(R.id.view_mid_line);
            btTypeText = itemView.findViewById(R.id.tv_game_bt_type);
            flexLayout = itemView.findViewById(R.id.flex_box_layout);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);


            // These three views are the ones bindItemViewHolder toggles and numbers, which is why
            // they are public.
            rankArea = itemView.findViewById(R.id.rank_area);
            rankingText = itemView.findViewById(R.id.tv_ranking);
            mainArea = itemView.findViewById(R.id.main_area);


        }

        @Override
        public void onClick(View v) {
            // Forwards the adapter position to the inherited listener when one is set, and does
            // nothing otherwise.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        /**
         * 绑定item数据
         *
         * @param gameItemBean 游戏数据项
         */
        public void bind(GameInfoVo gameItemBean) {
            // The icon is drawn as a bitmap with 5-unit rounded corners and a placeholder.
            // dontAnimate stops a fade from playing when recycled views get a new image.
            Glide.with(activity)
                    .load(gameItemBean.getGameicon())
                    .asBitmap()
                    .placeholder(R.mipmap.ic_placeholder)
                    .transform(new RoundedCornersTransform(activity, 5))
                    .dontAnimate()
                    .into(gameIcon);
            // The game type drives the rest of bind: type 1 takes the first branch, and all other
            // types take the second, where type 3 gets extra changes.
            final int gameType = gameItemBean.getGame_type();

            //点击事件
            mainArea.setOnClickListener(v -> {
                if (activity != null) {
                    GameDetailInfoFragment fragment = GameDetailInfoFragment.newInstance(gameItemBean.getGameid(), gameItemBean.getGame_type());
                    FragmentHolderActivity.startFragmentInActivity(activity, fragment);
                }
                // After opening the detail screen, each event id in the list is reported with the
                // game type as the first argument and the game's event position as the third. A
                // game type outside 1 to 4 matches no case, so nothing is reported for it.
                int eventPosition = gameItemBean.getEventPosition();
                List<Integer> eventList = gameItemBean.getEventList();
                if (eventList != null && eventList.size() > 0) {
                    for (Integer eventId : eventList) {
                        switch (gameType) {
                            case 1:
                                EventReporter.getInstance().report(1, eventId, eventPosition);
                                break;
                            case 2:
                                EventReporter.getInstance().report(2, eventId, eventPosition);
                                break;
                            case 3:
                                EventReporter.getInstance().report(3, eventId, eventPosition);
                                break;
                            case 4:
                                EventReporter.getInstance().report(4, eventId, eventPosition);
                                break;
                        }
                    }
                }
            });

            /*游戏名*/
            String gameName = gameItemBean.getGamename();
            nameText.setText(gameName);
            // The tag width in dp that is taken off the name's width below. It stays 0 when no tag
            // is shown.
            int tagWidth = 0;
            tagText.setVisibility(View.VISIBLE);

            // Type 1 games show an outlined first label as the tag, the genre text and filled
            // label chips in the flex layout, and hide the discount area.
            if (gameType == 1) {
                speedTag.setVisibility(View.GONE);//隐藏极速下载
                if (gameItemBean.getFirst_label() != null) {
                    try {
                        // parseColor throws on a malformed color string, and the catch then hides
                        // the tag and releases its reserved width.
                        int tagColor = Color.parseColor(gameItemBean.getFirst_label().getBgcolor());
                        String tagName = gameItemBean.getFirst_label().getLabel_name();

                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(24 * scale);
                        gradientDrawable.setStroke((int) (0.5 * scale), tagColor);//线宽
                        tagText.setBackground(gradientDrawable);
                        tagText.setText(tagName);
                        tagText.setPadding((int) (4 * scale), (int) (1 * scale), (int) (4 * scale), (int) (1 * scale));
                        tagText.setTextColor(tagColor);
                        tagText.setVisibility(View.VISIBLE);

                        // Reserves 60 dp of the name's width for the visible tag.
                        tagWidth = 60;
                    } catch (Exception e) {
                        e.printStackTrace();
                        tagText.setVisibility(View.GONE);
                        tagWidth = 0;
                    }
                } else {
                    tagText.setVisibility(View.GONE);
                }

                btTypeText.setVisibility(View.VISIBLE);
                btTypeText.setText(gameItemBean.getGenre_str());

                discountArea.setVisibility(View.GONE);
                flexLayout.setVisibility(View.VISIBLE);

                // Holders are recycled, so chips from the previous game must be removed before
                // adding new ones, or they would pile up.
                flexLayout.removeAllViews();
                if (gameItemBean.getGame_labels() != null && gameItemBean.getGame_labels().size() > 0) {
                    int index = 0;
                    for (GameInfoVo.GameLabelsBean gameLabelsBean : gameItemBean.getGame_labels()) {
                        View tagView = createTagView(gameLabelsBean, index);
                        // Each chip is 14 dp high with 3 dp top and right margins, so chips wrap
                        // onto new lines with gaps between them.
                        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (14 * scale));
                        layoutParams.setMargins(0, (int) (3 * scale), (int) (3 * scale), 0);
                        tagView.setPadding((int) (4 * scale), 0, (int) (4 * scale), 0);
                        flexLayout.addView(tagView, layoutParams);

                        index++;
                    }
                }

                // A positive max_rate shows the "申请\n返利" text and any other value shows "福利\n详情".
                try {
                    if (gameItemBean.getMax_rate() > 0) {
                        detailText.setText("申请\n返利");
                    } else {
                        detailText.setText("福利\n详情");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Non-type-1 games show the discount area with size, genre and an outlined label
                // row, and hide the genre chip and the flex layout.
                discountArea.setVisibility(View.VISIBLE);
                flexLayout.setVisibility(View.GONE);

                btTypeText.setVisibility(View.GONE);

                //游戏大小
                sizeText.setVisibility(View.VISIBLE);
                // The client size is shown with an "M" suffix appended to its value.
                sizeText.setText(gameItemBean.getClient_size() + "M");

                //显示类型
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(gameItemBean.getGenre_str());
                midLine.setVisibility(View.VISIBLE);

                //设置优惠级别
                if (gameItemBean.showDiscount() == 0) {//无优惠,隐藏
                    tagText.setVisibility(View.GONE);
                } else {//显示优惠级别
                    tagText.setVisibility(View.VISIBLE);
                    // showDiscount 1 shows the regular discount on a solid red-orange pill, and 2
                    // shows the flash discount on a left-to-right purple gradient. Any other
                    // nonzero value hides the tag again, though tagWidth stays 40. The width
                    // calculation only counts visible tags, so that leftover value has no effect.
                    tagWidth = 40;

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(24 * scale);

                    tagText.setPadding((int) (4 * scale), (int) (1 * scale), (int) (4 * scale), (int) (1 * scale));
                    tagText.setTextColor(ContextCompat.getColor(activity, com.quavizo.app.core.R.color.white));
                    if (gameItemBean.showDiscount() == 1) {
                        tagText.setText(gameItemBean.getDiscount() + "折");
                        gradientDrawable.setColor(Color.parseColor("#FF3600"));
                    } else if (gameItemBean.showDiscount() == 2) {
                        tagText.setText(gameItemBean.getFlash_discount() + "折");
                        gradientDrawable.setColors(new int[]{Color.parseColor("#C000FF"), Color.parseColor("#F126D7")});
                        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    } else {
                        tagText.setVisibility(View.GONE);
                    }

                    tagText.setBackground(gradientDrawable);
                }

                // Type 3 hides the size and its divider on top of the shared non-type-1 layout.
                if (gameType == 3) {
                    sizeText.setVisibility(View.GONE);
                    midLine.setVisibility(View.GONE);
                }

                //游戏标签
                labelContainer.removeAllViews();
                // The merged list puts the game's labels first and appends the first label last,
                // so that label gets the highest index and no trailing margin.
                List<GameInfoVo.GameLabelsBean> gameLabels = new ArrayList<>();
                gameLabels.clear();
                if (gameItemBean.getGame_labels() != null) {
                    gameLabels.addAll(gameItemBean.getGame_labels());
                }
                if (gameItemBean.getFirst_label() != null) {
                    gameLabels.add(gameItemBean.getFirst_label());
                }

                int labelSize = gameLabels.size();


                // With three or more labels, the genre text and divider are hidden to leave room
                // for the labels. For type 3 the divider is already hidden and the genre text
                // stays.
                if (labelSize >= 3) {//少于3个标签的，可显示游戏类型（分割线）
                    if (gameType != 3) {
                        midLine.setVisibility(View.GONE);
                        typeText.setVisibility(View.GONE);
                    }
                }

                LinearLayout.LayoutParams params;
                int index = 0;
                for (GameInfoVo.GameLabelsBean labelBean : gameLabels) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every label except the last gets a 4 dp right margin. With three labels,
                    // indexes 0 and 1 get 4 * scale and index 2 gets 0.
                    params.setMargins(0, 0, index == labelSize - 1 ? 0 : (int) (4 * scale), 0);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    final View labelView = createLabelView(labelBean, index);
                    labelContainer.addView(labelView, params);
                    index++;
                }

                introText.setText(gameItemBean.getGame_summary());

                // The button text defaults to "下载" and is switched to "开始" only for type 3.
                detailText.setText("下载");
                if (gameType == 3) {
                    detailText.setText("开始");
                }
            }

            // The button background is a white oval. Its outline and text color come from
            // AppStyleConfigs.BUTTON_GAME_COLOR when that is non-empty, and from color_ff8f19
            // otherwise or when parsing throws.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(ContextCompat.getColor(activity, com.quavizo.app.core.R.color.white));
            drawable.setCornerRadius(250 * scale);
            try {
                if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_COLOR)) {
                    drawable.setStroke((int) (1 * scale), Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
                    detailText.setTextColor(Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
                } else {
                    drawable.setStroke((int) (1 * scale), ContextCompat.getColor(activity, R.color.color_ff8f19));
                    detailText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff8f19));
                }
            } catch (Exception e) {
                e.printStackTrace();
                drawable.setStroke((int) (1 * scale), ContextCompat.getColor(activity, R.color.color_ff8f19));
                detailText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff8f19));
            }
            detailText.setBackground(drawable);

            // With a visible discount tag the name may take 194 - 40 = 154 dp, which is 308 px at
            // scale 2.0. A hidden tag leaves the full 194 dp.
            int maxNameW = maxNameWidth - (tagText.getVisibility() != View.VISIBLE ? 0 : tagWidth);
            nameText.setMaxWidth((int) (maxNameW * scale));

            // Whatever the branches set, the detail area, the button and the comment text end up
            // hidden and the intro is shown.
            detailArea.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
            introText.setVisibility(View.VISIBLE);
            commentText.setText(activity.getString(R.string.string_num_comments, String.valueOf(gameItemBean.getComment_count())));
            commentText.setVisibility(View.GONE);
        }

        /**
         * Builds an outlined label: white fill with a 1 dp border, where the label's color is used
         * for both border and text.
         */
        private View createLabelView(GameInfoVo.GameLabelsBean labelBean, int index) {
            TextView view = new TextView(activity);

            view.setPadding((int) (4 * scale), (int) (1 * scale), (int) (4 * scale), (int) (1 * scale));
            view.setTextSize(10);
            view.setIncludeFontPadding(false);
            view.setGravity(Gravity.CENTER);

            view.setText(labelBean.getLabel_name());
            view.setSingleLine(true);

            GradientDrawable drawable = new GradientDrawable();
            // the stroke color also serves as the text color
            int labelColor;
            // An empty or unparsable bgcolor falls back to the palette entry for this label's
            // index.
            if (TextUtils.isEmpty(labelBean.getBgcolor())) {
                labelColor = Color.parseColor(pickColor(index));
            } else {
                try {
                    labelColor = Color.parseColor(labelBean.getBgcolor());
                } catch (Exception e) {
                    e.printStackTrace();
                    labelColor = Color.parseColor(pickColor(index));
                }
            }
            drawable.setStroke((int) (1 * scale), labelColor);
            drawable.setColor(Color.WHITE);
            drawable.setCornerRadius(2 * scale);
            view.setBackground(drawable);
            view.setTextColor(labelColor);
            return view;
        }

        /**
         * Builds a filled chip: the label color fills the background and the text is white.
         */
        private View createTagView(GameInfoVo.GameLabelsBean labelBean, int index) {
            TextView view = new TextView(activity);

            view.setPadding((int) (4 * scale), (int) (1 * scale), (int) (4 * scale), (int) (1 * scale));
            view.setTextSize(10);
            view.setIncludeFontPadding(false);
            view.setGravity(Gravity.CENTER);

            view.setText(labelBean.getLabel_name());
            view.setGravity(Gravity.CENTER);

            GradientDrawable drawable = new GradientDrawable();
            // Uses the same fallback as createLabelView: an empty or unparsable color takes the
            // palette entry for the index.
            if (TextUtils.isEmpty(labelBean.getBgcolor())) {
                drawable.setColor(Color.parseColor(pickColor(index)));
            } else {
                try {
                    drawable.setColor(Color.parseColor(labelBean.getBgcolor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    drawable.setColor(Color.parseColor(pickColor(index)));
                }
            }
            // This radius is a fixed 4 pixels, not multiplied by scale.
            drawable.setCornerRadius(4);
            view.setBackground(drawable);
            view.setTextColor(ContextCompat.getColor(activity, com.quavizo.app.core.R.color.white));
            return view;
        }

        /**
         * Wraps the index around the palette, so with five colors index 7 gives entry 7 % 5 = 2.
         */
        private String pickColor(int index) {
            if (index < colorList.size()) {
                return colorList.get(index);
            } else {
                return colorList.get(index % colorList.size());
            }
        }
    }
}
