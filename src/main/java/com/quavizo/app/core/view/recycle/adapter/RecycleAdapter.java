/*
 * Binds the rows of either the recycle list or the ransom list, chosen once by isRecycle. For a
 * ransom list, a main-thread Runnable lowers every row's daojishi by one minute's worth of
 * seconds, redraws, and schedules itself again, so the shown time counts down in one-minute steps.
 * The owner must call release() when done, or the rescheduling never stops. Rows are read straight
 * from the caller's list, so changes to it show on the next redraw.
 */
package com.quavizo.app.core.view.recycle.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

/**
 * 小号回收（isRecycle）/ 小号赎回的列表行。赎回行显示赎回倒计时（daojishi，秒），每分钟走一次，
 * release() 停止计时。
 */
public class RecycleAdapter extends CustomRecyclerView.ItemAdapter {

    /**
     * One minute in milliseconds. It is both the delay between ticks and, divided by 1000, the 60
     * seconds taken off each row.
     */
    private static final long TICK = 60_000;

    private final Activity activity;
    private final List<RecycleData> dataList;
    private final boolean isRecycle;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (RecycleData data : dataList) {
                // Clamped at zero so no row goes negative: 150 becomes 90, then 30, then 0, and
                // stays 0. A row at 0 then shows the expired text.
                data.daojishi = Math.max(data.daojishi - (int) (TICK / 1000), 0);
            }
            notifyDataSetChanged();
            handler.postDelayed(this, TICK);
        }
    };

    public RecycleAdapter(Activity activity, List<RecycleData> dataList, boolean isRecycle) {
        this.activity = activity;
        this.dataList = dataList;
        this.isRecycle = isRecycle;
        // Recycle rows have no countdown, so no tick is scheduled for them. The first ransom tick
        // runs one full minute after construction.
        if (!isRecycle) {
            handler.postDelayed(tick, TICK);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleData data = dataList.get(position);
        View row = holder.itemView;
        ImageLoader.loadImage(activity, data.gameicon, row.findViewById(R.id.iv_game_icon), R.mipmap.ic_placeholder);
        ((TextView) row.findViewById(R.id.tv_game_name)).setText(data.gamename);
        ((TextView) row.findViewById(R.id.tv_account)).setText(data.xh_showname);
        ((TextView) row.findViewById(R.id.tv_rmb)).setText("累计充值 " + data.rmb_total + "元");
        TextView state = row.findViewById(R.id.tv_state);
        if (isRecycle) {
            state.setText("可得" + data.recycle_point + "转游点");
        } else if (data.can_ransom == 1 && data.daojishi > 0) {
            state.setText("赎回剩余 " + data.getTime(data.daojishi));
        } else {
            state.setText("已过赎回期");
        }
        // The position is read from the holder at click time rather than the bound position, so it
        // stays right after rows shift.
        row.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer when the base adapter shows it.
        return isFootViewShow ? dataList.size() + 1 : dataList.size();
    }
}
