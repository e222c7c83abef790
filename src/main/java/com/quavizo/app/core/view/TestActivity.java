/*
 * An activity whose whole content is the item_main_welfare_game layout, with no data binding or
 * other behaviour.
 */
package com.quavizo.app.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jygame.shouyou.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_main_welfare_game);

    }
}
