/*
 * Point-card purchase page; it is built with the chosen card stored in its arguments.
 */
package com.quavizo.app.core.view;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;
import com.quavizo.app.core.data.model.game.GameInfoVo;

/**
 * 点卡购买
 */
public class PayCardInfoFragment extends SimplePageFragment {

    public static PayCardInfoFragment newInstance(GameInfoVo.CardlistBean card) {
        PayCardInfoFragment fragment = new PayCardInfoFragment();
        Bundle args = new Bundle();
        // putSerializable requires CardlistBean to be Serializable, and arguments survive fragment
        // recreation.
        args.putSerializable("card", card);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "点卡购买";
    }
}
