/*
 * Binds a RecyclerView list of reservable games. Each row shows an icon, name, tag, online time
 * and reservation count, plus a status button whose label and colors follow the item's status
 * code. One row, chosen by the data's 1-based position, can also expand an area listing a separate
 * list of online items. That area is laid out horizontally when there are more than two items and
 * vertically otherwise. The activity-based constructor supplies both lists and the expanded row.
 * The list-only constructor sets a description mode that, for downloadable items, shows the game
 * description instead of the reservation count.
 */
package com.quavizo.app.core.view.sub.adapter;

import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.vm.sub.data.SubGameListData;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SubGameAdapter extends CustomRecyclerView.ItemAdapter {

    /**
     * Only the second constructor sets this; clicks on online items do nothing while it is null.
     */
    private BaseActivity activity;
    /**
     * Rows to show; both constructors replace null with an empty list so counting and indexing
     * never see null.
     */
    private List<SubGameListData.SubGameItem> items;
    /**
     * Entries for the expanded area; it stays null under the list-only constructor, which
     * bindItemViewHolder checks before filling.
     */
    private List<SubGameListData.SubGameItem> onlineItems;
    private OnItemClickListener listener;
    /**
     * Captured once in the second constructor and used to pick the horizontal or vertical layout;
     * it stays 0 under the list-only constructor.
     */
    private int onlineCount;

    /**
     * Row index whose holder shows the online area; it defaults to 0 under the list-only
     * constructor.
     */
    private int expandedPosition;

    /**
     * When true, rows with status 10 show their description in place of the reservation count.
     */
    private boolean descMode = false;


    /**
     * Builds a plain list with no source for the expanded area: onlineItems stays null, so no row
     * shows it.
     */
    public SubGameAdapter(List<SubGameListData.SubGameItem> items, OnItemClickListener listener,boolean descMode) {
        this.descMode = descMode;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.listener = listener;
    }

    public SubGameAdapter(BaseActivity activity, SubGameListData subGameListData, OnItemClickListener listener) {
        // A null data object is replaced by an empty one so the field reads below have an object
        // to read.
        if (subGameListData == null) {
            subGameListData = new SubGameListData();
        }
        items = subGameListData.list;
        onlineItems = subGameListData.onlineList;

        // The data's position counts from 1, so position 3 expands row index 2; a position of 0
        // gives -1, which matches no row.
        expandedPosition = subGameListData.position-1;

        if (items == null) {
            items = new ArrayList<>();
        }

        if (onlineItems == null) {
            onlineItems = new ArrayList<>();
        }
        onlineCount = onlineItems.size();
        // With a single row, that row is expanded whatever position the data gave.
        if (items.size() == 1) {
            expandedPosition = 0;
        }

        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Sets each row part from the item on every bind because holders are reused between rows. The
     * online area is cleared and refilled on each bind of the expanded row.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubGameViewHolder holder = (SubGameViewHolder) viewHolder;

        SubGameListData.SubGameItem item = items.get(position);

        // A card value of "1" shows the card tag; the description-mode block below sets it again,
        // so that block's result wins.
        if (item.card.equals("1")) {
            holder.cardTag.setVisibility(View.VISIBLE);
        } else {
            holder.cardTag.setVisibility(View.GONE);
        }

        //icon pic
        ImageLoader.load(holder.rootView.getContext(), item.gameIcon, holder.gameIcon,R.mipmap.ic_placeholder);
        holder.gameName.setText(item.name);

        //在线时间
        if (!TextUtils.isEmpty(item.onlineTime)) {
            holder.onlineTag.setText(item.onlineTime);
        } else {
            holder.onlineTag.setText("敬请期待");
        }

        //游戏类型
        if (!TextUtils.isEmpty(item.gameTag)) {
            // Replaces middle-dot separators with bullet characters before display.
            String tempTag = item.gameTag.replaceAll("·", "•");
            holder.gameType.setText(tempTag);
        } else {
            holder.gameType.setText("新游推荐");
        }


        //预约人数
        String subNumText = "";
        // Counts of 10000 or more show in units of ten thousand as a float, so 12345 gives 1.2345
        // and 10000 gives 1.0. Zero shows nothing, and 9999 shows the raw count.
        if (item.reserveCount >= 10000) {
            // For example, 15000 shows as 1.5.
            float tempNum = item.reserveCount / 1f / 10000;
            subNumText = "• " + tempNum + "万人已预约";
        } else if (item.reserveCount == 0) {
            subNumText = "";
        } else {
            subNumText = "• " + item.reserveCount + "人已预约";
        }

        Resources resources = holder.rootView.getContext().getResources();
        // The default label, kept for any status other than 0, 1 or 10.
        String s = "查看";
        if (item.status == 0) {
            //预约中
            s = "预约";
            holder.status.setTextColor(ResourcesCompat.getColor(resources, com.quavizo.app.core.R.color.white, null));
            holder.status.setBackgroundResource(R.drawable.drawable_dot_ff8f19);
        } else if (item.status == 1) {
            //已预约
            s = "已预约";
            holder.status.setBackgroundResource(R.drawable.drawable_stroke_ff8f19);
            holder.status.setTextColor(ResourcesCompat.getColor(resources, R.color.color_ff8f19, null));
        } else if (item.status == 10) {
            //可下载
            s = "查看";
            holder.status.setBackgroundResource(R.drawable.drawable_dot_ff8f19);
            holder.status.setTextColor(ResourcesCompat.getColor(resources, com.quavizo.app.core.R.color.white, null));
        }
        holder.status.setText(s);
        // The lambda captures the position passed to this bind and reports it to the adapter's own
        // listener, not the one the row click uses.
        holder.status.setOnClickListener(v -> {
            listener.onItemClick(position);
        });

        //填充精选专区数据
        if(position == expandedPosition){
            if (onlineItems != null && onlineItems.size() > 0) {
                clearViews(holder);
                fillOnlineItems(holder);
                holder.onlineArea.setVisibility(View.VISIBLE);
            } else {
                clearViews(holder);
                holder.onlineArea.setVisibility(View.GONE);
            }
        }else{
            clearViews(holder);
            holder.onlineArea.setVisibility(View.GONE);
        }

        //可下载状态不显示预约人数
        if (descMode && item.status == 10) {
            holder.subNum.setText("");
            holder.gameDescMain.setVisibility(View.VISIBLE);
            holder.gameDescMain.setText(item.gameDesc);
            holder.cardTag.setVisibility(View.GONE);
            holder.onlineTag.setVisibility(View.GONE);
        } else {
            holder.subNum.setText(subNumText);
            holder.gameDescMain.setVisibility(View.GONE);
            holder.cardTag.setVisibility(item.card.equals("1") ? View.VISIBLE : View.GONE);
            holder.onlineTag.setVisibility(View.VISIBLE);
        }
        // tagView shows the online time only for status 10, whatever descMode is.
        if (item.status == 10) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(item.onlineTime);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are inflated against the parent, then given LinearLayout params that fill the width and
     * wrap the content height.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_sub, parent, false);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new SubGameViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // isFootViewShow comes from the base adapter; when it is set, one extra position past the
        // items is counted for the footer.
        if (isFootViewShow) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    /**
     * Caches the row's views and registers itself as the click listener for the whole row.
     */
    class SubGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;

        public TextView tagView;
        public TextView gameType;
        public TextView gameName;
        public ImageView gameIcon;
        public TextView subNum; //已预约

        public TextView onlineTag;
        public TextView cardTag;
        public TextView status;

        public TextView gameDescMain;

        public LinearLayout onlineArea;
        public LinearLayout itemSpaceH;
        public LinearLayout itemSpaceV;

        public SubGameViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.rootView.setOnClickListener(this);

            gameDescMain = rootView.findViewById(R.id.game_desc_main);
            tagView = rootView.findViewById(R.id.tv_tag);
            gameType = rootView.findViewById(R.id.game_type);
            gameName = rootView.findViewById(R.id.game_name);
            gameIcon = rootView.findViewById(R.id.game_icon);
            subNum = rootView.findViewById(R.id.sub_num);
            onlineTag = rootView.findViewById(R.id.online_tag);
            cardTag = rootView.findViewById(R.id.card_tag);
            status = rootView.findViewById(R.id.status);
            onlineArea = rootView.findViewById(R.id.online_area);

            // These are the two containers for the online area; fillOnlineItems shows one and
            // hides the other.
            itemSpaceH = rootView.findViewById(R.id.item_space_h);
            itemSpaceV = rootView.findViewById(R.id.item_space_v);
        }

        @Override
        public void onClick(View v) {
            // A row tap goes to the list's listener (the page's onItemClick); the adapter's own
            // listener field, which hides it, serves the status button.
            if (SubGameAdapter.super.listener != null) {
                SubGameAdapter.super.listener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Inflates one child view per online item into the container chosen by onlineCount. It only
     * adds views, so callers must clear both containers first.
     */
    private void fillOnlineItems(SubGameViewHolder holder) {
        LinearLayout parent;
        int resValue;
        // More than two online items, say 3, use the horizontal layout in itemSpaceH; one or two
        // use the vertical layout in itemSpaceV.
        if (onlineCount > 2) {
            parent = holder.itemSpaceH;
            holder.itemSpaceH.setVisibility(View.VISIBLE);
            holder.itemSpaceV.setVisibility(View.GONE);
            resValue = R.layout.item_sub_new_type_h;
        } else {
            parent = holder.itemSpaceV;
            holder.itemSpaceV.setVisibility(View.VISIBLE);
            holder.itemSpaceH.setVisibility(View.GONE);
            resValue = R.layout.item_sub_new_type_v;
        }

        for (int i = 0; i < onlineItems.size(); i++) {
            // Inflated with no parent; addView attaches it afterwards.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(resValue, null, false);

            // Tests the chosen layout to decide which set of views to look up and bind.
            if(resValue == R.layout.item_sub_new_type_h){
                TextView gameType = convertView.findViewById(R.id.game_type);
                TextView gameName = convertView.findViewById(R.id.game_name);
                TextView gameDesc = convertView.findViewById(R.id.game_desc);
                ImageView gameIcon = convertView.findViewById(R.id.game_icon);
                TextView onlineTag = convertView.findViewById(R.id.online_tag);
                SubGameListData.SubGameItem item = onlineItems.get(i);
                gameName.setText(item.name);

                gameType.setText(item.gameTag);
                onlineTag.setText(item.onlineTime);
                // The description view is filled only when the inflated layout contains one.
                if(gameDesc!=null){
                    gameDesc.setText(item.gameDesc);
                }
                ImageLoader.load(parent.getContext(), item.gameIcon, gameIcon,R.mipmap.ic_placeholder);
                // Opening a detail page needs the activity, so under the list-only constructor the
                // tap is ignored.
                convertView.setOnClickListener(v -> {
                    if (activity != null) {
                        GameDetailInfoFragment fragment =
                                GameDetailInfoFragment.newInstance(item.gameid, item.type);
                        FragmentHolderActivity.startFragmentInActivity(activity, fragment);
                    }
                });
                parent.addView(convertView);
            }else{
                TextView tvTag = convertView.findViewById(R.id.tv_tag);
                TextView gameType = convertView.findViewById(R.id.game_type);
                TextView gameName = convertView.findViewById(R.id.game_name);
                TextView gameDesc = convertView.findViewById(R.id.game_desc);
                TextView subNum = convertView.findViewById(R.id.sub_num);
                TextView cardTag = convertView.findViewById(R.id.card_tag);
                TextView status = convertView.findViewById(R.id.status);
                ImageView gameIcon = convertView.findViewById(R.id.game_icon);
                TextView onlineTag = convertView.findViewById(R.id.online_tag);
                SubGameListData.SubGameItem item = onlineItems.get(i);
                gameName.setText(item.name);

                gameType.setText(item.gameTag);
                onlineTag.setText(item.onlineTime);
                if(gameDesc!=null){
                    gameDesc.setVisibility(View.VISIBLE);
                    gameDesc.setText(item.gameDesc);
                }
                ImageLoader.load(parent.getContext(), item.gameIcon, gameIcon,R.mipmap.ic_placeholder);
                convertView.setOnClickListener(v -> {
                    if (activity != null) {
                        GameDetailInfoFragment fragment =
                                GameDetailInfoFragment.newInstance(item.gameid, item.type);
                        FragmentHolderActivity.startFragmentInActivity(activity, fragment);
                    }
                });
                // Vertical cards mirror a downloadable main row in description mode: a fixed
                // button styled like status 10, no count, card or online tag, and the online time
                // in tvTag.
                Resources resources = convertView.getContext().getResources();

                status.setBackgroundResource(R.drawable.drawable_dot_ff8f19);
                status.setTextColor(ResourcesCompat.getColor(resources, com.quavizo.app.core.R.color.white, null));
                status.setText("查看");

                // The status button and the whole card open the same detail fragment for the item.
                status.setOnClickListener(v->{
                    if (activity != null) {
                        GameDetailInfoFragment fragment =
                                GameDetailInfoFragment.newInstance(item.gameid, item.type);
                        FragmentHolderActivity.startFragmentInActivity(activity, fragment);
                    }
                });
                subNum.setText("");
                cardTag.setVisibility(View.GONE);
                onlineTag.setVisibility(View.GONE);

                parent.addView(convertView);
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.onlineTime);
            }
        }
    }

    private void clearViews(SubGameViewHolder holder) {
        // Removes children from both containers whichever one is visible, so switching layouts
        // leaves nothing behind.
        holder.itemSpaceH.removeAllViewsInLayout();
        holder.itemSpaceV.removeAllViewsInLayout();
    }
}
