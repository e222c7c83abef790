/*
 * RecyclerView adapter for voucher cells. Each cell shows the amount in yuan, the use_cdt text,
 * the range and the expiry, bound straight from the shared list. It has no click handling.
 */
package com.quavizo.app.core.view.extra.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.vm.game.data.GameTicket;

import java.util.List;

/**
 * 新用户代金券（两列的格子）
 */
public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketHolder> {

    /**
     * Kept by reference, not copied; the caller must notify the adapter after changing it.
     */
    private final List<GameTicket.Item> list;

    public TicketAdapter(List<GameTicket.Item> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public TicketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TicketHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TicketHolder holder, int position) {
        GameTicket.Item item = list.get(position);
        // 10.0 shows as 10, 2.5 as 2.5
        String amount = item.amount == (int) item.amount ? String.valueOf((int) item.amount) : String.valueOf(item.amount);
        holder.amount.setText(amount + "元");
        // Text fields are bound as given; a null shows as empty text.
        holder.cdt.setText(item.use_cdt);
        holder.range.setText(item.range);
        holder.expiry.setText(item.expiry);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four text views once per cell view, so binding does no lookups.
     */
    static class TicketHolder extends RecyclerView.ViewHolder {
        final TextView amount;
        final TextView cdt;
        final TextView range;
        final TextView expiry;

        TicketHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.ticket_amount);
            cdt = itemView.findViewById(R.id.ticket_cdt);
            range = itemView.findViewById(R.id.ticket_range);
            expiry = itemView.findViewById(R.id.ticket_expiry);
        }
    }
}
