/*
 * Gives activities a login gate; the static form lets fragments reuse it with any Context.
 */
package com.quavizo.app.base;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.manager.UserManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * 已登录返回 true，否则打开登录页
     */
    public boolean checkLogin() {
        return checkLogin(this);
    }

    public static boolean checkLogin(Context context) {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        // Only opens the login page; the caller gets false and must stop its own action.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }
}
