/*
 * A trade-goods detail page. Its factory stores the goods id, game id and goods picture as strings
 * under "gid", "gameid" and "goods_pic"; apart from that, the page only supplies its title.
 */
package com.quavizo.app.core.view.transaction;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 交易商品详情
 */
public class TransactionGoodDetailFragment extends SimplePageFragment {

    public static TransactionGoodDetailFragment newInstance(String gid, String gameid, String goodsPic) {
        TransactionGoodDetailFragment fragment = new TransactionGoodDetailFragment();
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putString("gameid", gameid);
        args.putString("goods_pic", goodsPic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "商品详情";
    }
}
