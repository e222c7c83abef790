package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
    public HttpClient client;
    private Map<String, String> commonParams;

    public BaseRequest() {
        this.client = new HttpClient();
        commonParams = new HashMap<>();
        UserInfoVo.DataBean userBean = UserManager.getInstance().getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken()) && userBean.getUid() != 0) {
            commonParams.put("uid", String.valueOf(userBean.getUid()));
            commonParams.put("token", String.valueOf(userBean.getToken()));
        }
    }

    public void addCommonParams(Map<String, String> params) {
        UserInfoVo.DataBean userBean = UserManager.getInstance().getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken()) && userBean.getUid() != 0) {
            commonParams.put("uid", String.valueOf(userBean.getUid()));
            commonParams.put("token", String.valueOf(userBean.getToken()));
        }
        if (commonParams.size() > 0) {
            params.putAll(commonParams);
        }
    }
}
