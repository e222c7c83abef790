/*
 * Each test row is bound without a RecyclerView: the test inflates the adapter's layout, makes a
 * holder, and binds a record parsed from JSON with Gson. A dated, positive record and a zero
 * record with no content are compared on three points. These are how the time splits into a date
 * line and a clock line, how the amount is signed and coloured, and whether the mark gets a tap
 * target. Popups are captured through the adapter's `floatViewHost` field, so no real window is
 * shown and the popup text can be read from a list.
 */
package com.quavizo.app.core.view.currency.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jygame.shouyou.R;
import com.quavizo.app.core.data.model.user.CurrencyListVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CurrencyListAdapterTest {

    /**
     * Inflating with a null parent avoids needing a list view, and a fresh holder per call keeps
     * the two records from sharing views.
     */
    private CurrencyListAdapter.CurrencyViewHolder bind(CurrencyListAdapter adapter, String json) {
        Context context = RuntimeEnvironment.getApplication();
        View row = LayoutInflater.from(context).inflate(adapter.getLayoutId(), null);
        CurrencyListAdapter.CurrencyViewHolder holder = adapter.onCreateViewHolder(row);
        adapter.onBindViewHolder(holder, new Gson().fromJson(json, CurrencyListVo.DataBean.class));
        return holder;
    }

    private static String text(CurrencyListAdapter.CurrencyViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTimeOnTwoLinesSignedAmountsAndAPopupOnlyWithContent() {
        Context context = RuntimeEnvironment.getApplication();
        CurrencyListAdapter adapter = new CurrencyListAdapter(context);
        List<String> popups = new ArrayList<>();
        // The lambda records the content passed on each tap and ignores the anchor view.
        adapter.floatViewHost = (content, anchor) -> popups.add(content);

        CurrencyListAdapter.CurrencyViewHolder plus = bind(adapter,
                "{\"logtime\":1700000000,\"jiapingtaibi\":2.5,\"remark\":\"充值\",\"content\":\"订单 1\"}");
        // `logtime` is in seconds, so 1700000000 becomes 1700000000000 ms. The expected text goes
        // through the same `formatTime` so it matches in any time zone.
        assertEquals(com.quavizo.app.utils.StringUtils.formatTime(1700000000000L, "yyyy-MM-dd") + "\n"
                + com.quavizo.app.utils.StringUtils.formatTime(1700000000000L, "HH:mm:ss"), text(plus, R.id.tv_currency_time));
        assertEquals("+2.5", text(plus, R.id.tv_currency_amount));
        TextView amount = plus.itemView.findViewById(R.id.tv_currency_amount);
        assertEquals(ContextCompat.getColor(context, R.color.color_11a8ff), amount.getCurrentTextColor());
        TextView mark = plus.itemView.findViewById(R.id.tv_currency_mark);
        // Index 2 of the compound drawables is the right-hand one; it is set because this record
        // carries content.
        assertNotNull(mark.getCompoundDrawables()[2]);
        mark.performClick();
        assertEquals("订单 1", popups.get(0));

        // This record has no `content` field and a zero amount, the case for the other branches.
        CurrencyListAdapter.CurrencyViewHolder zero = bind(adapter, "{\"logtime\":0,\"jiapingtaibi\":0,\"remark\":\"消费\"}");
        // Zero is shown as "0.0" with no plus sign, so the sign is added only for amounts above
        // zero.
        assertEquals("0.0", text(zero, R.id.tv_currency_amount));
        assertEquals(ContextCompat.getColor(context, R.color.color_353535),
                ((TextView) zero.itemView.findViewById(R.id.tv_currency_amount)).getCurrentTextColor());
        // Without content there is no right-hand drawable, so the mark offers nothing to tap for a
        // popup.
        assertNull(((TextView) zero.itemView.findViewById(R.id.tv_currency_mark)).getCompoundDrawables()[2]);
    }
}
