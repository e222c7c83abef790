/*
 * Reads the payWay and money extras from its intent, passes them to three helper calls, and then
 * closes itself shortly afterward without showing any layout.
 */
package com.quavizo.app.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.l.g;
import com.quavizo.app.l.k;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePayIntent();
    }

    private void handlePayIntent() {
        if (getIntent() != null) {
            String payWay = getIntent().getStringExtra("payWay");
            String money = getIntent().getStringExtra("money");
            // A missing or empty payWay falls back to "all", so the helpers never receive an empty
            // value.
            if(TextUtils.isEmpty(payWay)){
                payWay = "all";
            }
            com.quavizo.app.e.d_2.a("",PayInfoVo.toInt(money),payWay);
            k.d().a(payWay);
            g.b().a(payWay);
        }
        // Finishing is posted with a 300 ms delay rather than done at once, and it is scheduled
        // even when there is no intent.
        new Handler().postDelayed(this::finish, 300);
    }

}
