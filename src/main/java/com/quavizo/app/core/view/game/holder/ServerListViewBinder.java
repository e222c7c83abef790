/*
 * Rebuilds one TextView per server in the item's container on every bind, clearing the container
 * first. Each line is formatted through serverLine, which other code can call to get the same
 * text.
 */
package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.detail.GameServerListVo;
import com.quavizo.app.utils.StringUtils;

/**
 * 区服列表: one line per server, its name and opening time.
 */
public class ServerListViewBinder extends BaseItemBinder<GameServerListVo, BaseViewHolder> {

    public ServerListViewBinder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull GameServerListVo item) {
        LinearLayout list = holder.findViewById(R.id.ll_server_list);
        list.removeAllViews();
        for (GameInfoVo.ServerListBean server : item.getServerlist()) {
            TextView line = new TextView(mContext);
            line.setText(serverLine(server));
            line.setTextSize(14);
            // The padding is in pixels, while the size 14 above is in sp.
            line.setPadding(0, 6, 0, 6);
            list.addView(line);
        }
    }

    /**
     * "name    MM-dd HH:mm 开服"; also the server table's rows
     */
    public static String serverLine(GameInfoVo.ServerListBean server) {
        // begintime is in seconds; multiplying by 1000L gives milliseconds as a long, so a value
        // like 1700000000 does not overflow int. Four spaces separate the name from the time.
        return server.servername + "    " + StringUtils.formatTime(server.begintime * 1000L, "MM-dd HH:mm") + " 开服";
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_server_list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
