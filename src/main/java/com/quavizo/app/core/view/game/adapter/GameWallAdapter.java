/*
 * Binds a list of game-wall cards, each showing a comment on a game, into a RecyclerView item
 * adapter. The constructor holds the data list, the hosting activity and an area-click callback.
 * bindItemViewHolder copies one GameWallItem into a GameWallViewHolder and reattaches the per-area
 * click handlers with that item's position. A tap on the card itself goes to the inherited
 * `listener`, while taps on its inner regions go to OnItemClickListener, tagged with an AreaType.
 */
package com.quavizo.app.core.view.game.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.vm.game.data.GameWallItem;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.widget.imageview.ClipRoundImageView;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 评论墙适配器
 */
public class GameWallAdapter extends CustomRecyclerView.ItemAdapter {

    /**
     * Counts at or above this value are shown in units of 万 (ten thousand) instead of as plain
     * integers.
     */
    private static final int NUM_LIMIT = 10000;
    private OnItemClickListener itemClickListener;
    /**
     * A null list passed to the constructor is replaced with an empty one, so getItemCount and get
     * never see null.
     */
    private List<GameWallItem> dataList;
    private BaseActivity activity;

    public GameWallAdapter(BaseActivity activity, List<GameWallItem> dataList, OnItemClickListener itemClickListener) {
        this.dataList = dataList;
        this.activity = activity;
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder,
                                   final int position) {
        // The cast holds because onCreateItemViewHolder only ever creates GameWallViewHolder
        // instances.
        GameWallViewHolder holder = (GameWallViewHolder) viewHolder;
        GameWallItem item = dataList.get(position);

        ImageLoader.loadImage(activity, item.gameIcon, holder.gameIcon, R.mipmap.ic_placeholder);
        ImageLoader.loadCircleImage(activity, item.userInfo.headIcon, holder.userHead, R.mipmap.ic_user_login);
        holder.gameName.setText(item.gameName);
        // Every "·" in the type text becomes "•" and one "·" is appended, so "RPG·Action" shows as
        // "RPG•Action·".
        holder.gameTag.setText(item.gameType.replaceAll("·", "•")+"·");
        holder.comment.setText(item.content);
        holder.userName.setText(item.userInfo.userName);

        holder.upNum.setText(String.valueOf(item.likeCount));
        Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_comment_praise, null);
        Drawable selectDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_comment_praise_select, null);
        // A positive meLike marks the viewer's own like, which gets the selected icon and the
        // orange text color; zero or negative gets the plain icon and dark text.
        if (item.meLike > 0) {
            holder.upNum.setCompoundDrawablesWithIntrinsicBounds(selectDrawable, null, null, null);
            holder.upNum.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.color_ff8f19, null));
        } else {
            holder.upNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.upNum.setText(String.valueOf(item.likeCount));
            holder.upNum.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.color_232323, null));
        }

        // The division is done in float and the float is concatenated as is, so exactly 10000
        // shows as "1.0万" and 9999 shows as "9999".
        if(item.actNum>=NUM_LIMIT){
            // For example, an actNum of 15200 shows as "1.52万".
            holder.gameNum.setText((item.actNum / 1.0f / NUM_LIMIT) + "万");
        }else{
            holder.gameNum.setText(item.actNum + "");
        }
        holder.commentNum.setText(String.valueOf(item.replyCount));
        // Runs on every bind, so handlers from a recycled row are replaced and capture the
        // position being bound now.
        holder.bindClickListeners(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gamewall_card, parent, false);
        // Overrides whatever params the inflater produced, so every card spans the parent's full
        // width and wraps its content's height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new GameWallViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // When isFootViewShow is set, one extra row past the end of dataList is counted for the
        // footer.
        return isFootViewShow ? dataList.size() + 1 : dataList.size();
    }

    // 添加点击监听器的接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped region and the adapter position captured when the row was last
         * bound.
         */
        void onAreaClick(AreaType areaType, int position);
    }

    /**
     * Views with their own click handlers in bindClickListeners take their taps, so onClick on the
     * root only fires for taps outside those regions.
     */
    class GameWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView gameTag;
        public TextView gameName;
        public ImageView gameIcon;
        public LinearLayout firstLine;
        public TextView comment;
        public TextView gameNum;
        public ClipRoundImageView userHead;
        public TextView userName;
        public TextView upNum;
        public TextView commentNum;
        public LinearLayout userArea;

        public GameWallViewHolder(View view) {
            super(view);
            rootView = view;
            view.setOnClickListener(this);
            firstLine = view.findViewById(R.id.first_line);
            userArea = view.findViewById(R.id.user_area);
            gameTag = view.findViewById(R.id.game_tag);
            gameName = view.findViewById(R.id.game_name);
            gameIcon = view.findViewById(R.id.game_icon);
            comment = view.findViewById(R.id.comment);
            gameNum = view.findViewById(R.id.game_num);
            userHead = view.findViewById(R.id.user_head);
            userName = view.findViewById(R.id.user_name);
            upNum = view.findViewById(R.id.up_num);
            commentNum = view.findViewById(R.id.comment_num);
        }

        private void bindClickListeners(int position) {
            // A COMMENT_AREA tap on the comment text and a COMMENT_NUM_AREA tap on the reply count
            // let the callback tell the two apart.
            comment.setOnClickListener(v -> {
                itemClickListener.onAreaClick(AreaType.COMMENT_AREA, position);
            });
            firstLine.setOnClickListener(v -> {
                itemClickListener.onAreaClick(AreaType.GAME_AREA, position);
            });
            userArea.setOnClickListener(v -> {
                itemClickListener.onAreaClick(AreaType.USER_AREA, position);
            });
            upNum.setOnClickListener(v -> {
                itemClickListener.onAreaClick(AreaType.UP_AREA, position);
            });
            commentNum.setOnClickListener(v -> {
                itemClickListener.onAreaClick(AreaType.COMMENT_NUM_AREA, position);
            });
        }

        @Override
        public void onClick(View view) {
            // The whole-card callback is optional, and it uses getAdapterPosition at click time
            // rather than the bound position.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Says which part of a card was tapped, so one callback can route to the game, the user, the
     * like action or the comments.
     */
    public enum AreaType {
        COMMENT_AREA, GAME_AREA, USER_AREA, UP_AREA, COMMENT_NUM_AREA
    }
}
