/*
 * Binds a list of MessageVo entries to rows inflated from item_message_user, one row per entry.
 * MessageViewHolder looks up its child views once and passes row taps to the listener given at
 * construction, using the adapter position at the moment of the tap. onBindViewHolder sets row
 * visibility, the dot and the icon from each message's state and type. The close button deletes
 * the message through MessageManager and posts UPDATE_MESSAGE, which UserMainFragment handles by
 * rebuilding its list.
 */
package com.quavizo.app.core.view.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.data.message.local.MessageManager;
import com.quavizo.app.data.message.local.MessageVo;
import com.quavizo.app.utils.event.EventManager;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and read on every bind and count, so it must not be null.
     */
    private List<MessageVo> messages;
    private CustomRecyclerView.ItemAdapter.OnItemClickListener listener;

    public MessageAdapter(List<MessageVo> messages, CustomRecyclerView.ItemAdapter.OnItemClickListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_user, parent, false);
        // Replaces the inflated params so each row spans the parent's full width and wraps its
        // content height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return new MessageAdapter.MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MessageViewHolder mHolder = (MessageViewHolder) holder;
        final MessageVo message = messages.get(position);
        // A negative state hides the row with GONE, but the row still counts in getItemCount; zero
        // and positive states show it.
        if(message.state < 0){
            mHolder.itemView.setVisibility(View.GONE);
        }else {
            mHolder.itemView.setVisibility(View.VISIBLE);
        }
        // Only a positive state hides the dot, so state 0 shows it; INVISIBLE keeps the dot's
        // space in the layout.
        if(message.state > 0){
            mHolder.dotsView.setVisibility(View.INVISIBLE);
        } else {
            mHolder.dotsView.setVisibility(View.VISIBLE);
        }
        // Type 5 gets its own icon, and every other type gets the shared hint icon.
        if(message.type == 5){
            mHolder.picView.setImageResource(R.mipmap.ic_message_qa);
        } else {
            mHolder.picView.setImageResource(R.mipmap.ic_message_hint);
        }
        mHolder.contentText.setText(message.content);
        mHolder.titleText.setText(message.title);

        // Set again on each bind, replacing a recycled holder's earlier listener, so the click
        // always deletes the message bound now.
        mHolder.closeButton.setOnClickListener(view -> {
            MessageManager.getInstance().deleteMessage(message);
            EventManager.getInstance().post("UPDATE_MESSAGE",-1);
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        public ImageView closeButton;
        public ImageView picView;
        public TextView titleText;
        public TextView contentText;
        public View itemView;
        public View dotsView;


        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The holder is its own row listener, and onClick passes getAdapterPosition(), which
            // is resolved at click time.
            this.itemView.setOnClickListener(this);

            dotsView = itemView.findViewById(R.id.dots);
            titleText = itemView.findViewById(R.id.message_title);
            contentText = itemView.findViewById(R.id.message_content);
            closeButton = itemView.findViewById(R.id.message_close);
            picView = itemView.findViewById(R.id.message_pic);

        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onItemClick(getAdapterPosition());
            }

        }
    }

}
