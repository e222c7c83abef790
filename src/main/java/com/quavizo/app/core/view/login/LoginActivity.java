/*
 * Checks that both fields are filled, then sends them to UserRequest.login. On success the user is
 * stored, two separate event channels are notified, and the screen closes. On failure the server's
 * message is shown as a toast and the screen stays open for another try.
 */
package com.quavizo.app.core.view.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.ui.event.EventMessage;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.request.UserRequest;
import com.quavizo.app.utils.event.EventManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号密码登录：成功后保存用户，通知页面重新登录，关闭本页
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        EditText account = findViewById(R.id.et_account);
        EditText password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // isEmpty only rejects zero-length input, so an account made of spaces passes and is
            // sent to the server.
            if (TextUtils.isEmpty(account.getText()) || TextUtils.isEmpty(password.getText())) {
                ToastUtil.warning("请输入账号和密码");
                return;
            }
            new UserRequest().login(account.getText().toString(), password.getText().toString(), new UserRequest.Callback<UserInfoVo.DataBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(UserInfoVo.DataBean data) {
                    // The user is saved before the events are posted, so listeners that read
                    // UserManager already see the new login.
                    UserManager.getInstance().setUserInfo(data);
                    EventBus.getDefault().post(new EventMessage<>(EventKeys.LOGIN_SUCCESS));
                    // EventBus and EventManager are separate channels, so posting to both reaches
                    // a page subscribed to only one of them.
                    EventManager.getInstance().post("UPDATE_USER", 0);
                    ToastUtil.success("登录成功");
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.error(msg);
                }
            });
        });
    }
}
