/*
 * RecyclerView adapter for games that lack a comment. Each row binds a game's name and icon from
 * the shared list. Tapping a row opens the comment-writing page for that game through the owning
 * list fragment's start().
 */
package com.quavizo.app.core.view.community.comment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.vm.community.comment.data.CommentNoData;
import com.quavizo.app.glide.ImageLoader;

import java.util.List;

/**
 * 点评处理站的行：游戏图标和名称；点击去写这款游戏的点评
 */
public class NoCommentAdapter extends RecyclerView.Adapter<NoCommentAdapter.Holder> {

    private final NoCommentListFragment fragment;
    private final List<CommentNoData> list;

    public NoCommentAdapter(NoCommentListFragment fragment, List<CommentNoData> list) {
        this.fragment = fragment;
        // The list is kept by reference, not copied; after the caller changes it, the caller must
        // notify this adapter.
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CommentNoData data = list.get(position);
        holder.name.setText(data.gamename);
        // Icons load through the fragment's Activity, so binding depends on the fragment being
        // attached.
        ImageLoader.loadIcon(fragment.getActivity(), data.gameicon, holder.icon);
        // The int gameid is passed as a String because the writing page takes its id as text.
        holder.itemView.setOnClickListener(v -> fragment.start(WriteCommentsFragment.newInstance(String.valueOf(data.gameid), data.gamename)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the icon and name views once per row view, so binding does no findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.game_icon);
            name = itemView.findViewById(R.id.game_name);
        }
    }
}
