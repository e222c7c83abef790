/*
 * Binds one currency-change record into a list row. It formats the record's log time, shows the
 * signed amount in a color chosen by its sign, and shows the remark. When the record has content,
 * the remark becomes tappable and opens a float popup with that content. CurrencyViewHolder looks
 * up the three TextViews once per row view, and bindItem fills them for each bean. getLayoutId and
 * onCreateViewHolder tell the base binder which layout to inflate and how to wrap it, while
 * mContext and floatViewHost are inherited rather than declared here.
 */
package com.quavizo.app.core.view.currency.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.user.CurrencyListVo;
import com.quavizo.app.utils.StringUtils;

public class CurrencyListAdapter extends BaseItemBinder<CurrencyListVo.DataBean, CurrencyListAdapter.CurrencyViewHolder> {

    public CurrencyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull CurrencyViewHolder holder, @NonNull CurrencyListVo.DataBean bean) {
        //时间
        try {
            // getLogtime is treated as seconds and scaled to milliseconds, e.g. 1 becomes 1000;
            // the L suffix keeps the product in long arithmetic.
            long time = bean.getLogtime() * 1000L;

            // The newline in the pattern splits date and time onto two lines in the view.
            String logtime = StringUtils.formatTime(time, "yyyy-MM-dd\nHH:mm:ss");

            holder.timeView.setText(logtime);

        } catch (Exception e) {
            // On failure the stack trace is printed and timeView keeps whatever text it already
            // had.
            e.printStackTrace();
        }

        //金额/积分
        try {
            float postscore = bean.getJiapingtaibi();
            // Only strictly positive amounts get the "+" prefix and the first color, e.g. 5.0
            // shows "+5.0". Zero and negatives use the second color and print as-is, e.g. "0.0" or
            // "-3.0".
            if (postscore > 0) {
                holder.amountView.setTextColor(ContextCompat.getColor(mContext,R.color.color_11a8ff));
                holder.amountView.setText("+" + postscore);
            } else {
                holder.amountView.setTextColor(ContextCompat.getColor(mContext,R.color.color_353535));
                holder.amountView.setText(String.valueOf(postscore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //变动说明
        holder.markView.setText(bean.getRemark());

        // Both branches set the arrow and the listener because rows are recycled. Without the else
        // branch, a reused row would keep the previous record's arrow and click.
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.markView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.ic_user_currency_arrow), null);
            holder.markView.setOnClickListener(v -> {
                // With no host attached, a tap does nothing.
                if (floatViewHost != null) {
                    floatViewHost.showFloatPopView(bean.getContent(), holder.markView);
                }
            });
        } else {
            holder.markView.setOnClickListener(null);
            holder.markView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_currency;
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(View itemView) {
        return new CurrencyViewHolder(itemView);
    }

    public class CurrencyViewHolder extends BaseViewHolder {

        private TextView timeView;
        private TextView amountView;
        private TextView markView;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            timeView = findViewById(R.id.tv_currency_time);
            amountView = findViewById(R.id.tv_currency_amount);
            markView = findViewById(R.id.tv_currency_mark);
        }
    }

}
