/*
 * Binds collection games into RecyclerView rows and opens each game's detail page in
 * FragmentHolderActivity on tap. The adapter keeps the given list by reference, so changes to it
 * need notify calls.
 */
package com.quavizo.app.core.view.main.newtype.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.glide.ImageLoader;

import java.util.List;

/**
 * 合集里的游戏行：图标、名称、类型与简介；点击打开游戏详情
 */
public class MainPageAdapter extends RecyclerView.Adapter<MainPageAdapter.Holder> {
    private final Context context;
    private final List<MainPageMoreData> list;

    public MainPageAdapter(Context context, List<MainPageMoreData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, so rows take that context's
        // theme.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_main_more, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MainPageMoreData data = list.get(position);
        ImageLoader.loadIcon(context, data.gameicon, holder.icon);
        holder.name.setText(data.gamename);
        // Genre and summary share one line, separated by two spaces. A null field shows as the
        // text null.
        holder.intro.setText(data.genre_str + "  " + data.game_summary);
        // The listener is replaced on every bind and captures this row's data, so a recycled row
        // opens the right game. A new detail fragment is built on each tap.
        holder.itemView.setOnClickListener(v -> FragmentHolderActivity.startFragmentInActivity(context,
                GameDetailInfoFragment.newInstance(data.gameid, data.game_type)));
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView intro;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_icon);
            name = itemView.findViewById(R.id.tv_game_name);
            intro = itemView.findViewById(R.id.tv_game_intro);
        }
    }
}
