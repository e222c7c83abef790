/*
 * Abstract request observer that drives a loading view and splits each call into success, login
 * redirect or failure. When the request starts it records the start time, shows the loading view
 * if one is set and calls onBegin, then ends early through onNoNetwork and onError when no network
 * is available. Each result in onNext is serialized back to JSON so its state field can be read. A
 * no_login state logs the user out and opens the login screen instead of calling onSuccess. Errors
 * are mapped to a message that is passed to onFailure and shown on the loading view.
 */
package com.quavizo.app.network.callback;

import android.content.Intent;

import b.a.g.c_2;

import c.h;

import com.b.a.f;
import com.google.a.a.a.a.a.a_2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.dialog.LoadingDialog;
import com.quavizo.app.core.ui.receiver.NetStateReceiver;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.ApiException;
import com.quavizo.app.utils.ActivityStack;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调抽象类
 **/
public abstract class ApiObserver<T> extends c_2<T> {
    private final int timeoutMs = 3000;
    /**
     * Optional; every use checks it for null first, so without a view the callbacks run with no
     * dialog.
     */
    private LoadingDialog loadingView;
    /**
     * startTime is set when the request starts and endTime when a result arrives in onNext.
     */
    private long startTime;
    private long endTime;

    public ApiObserver(Map<String, String>... header) {
    }

    /**
     * 请求开始时调用
     */
    @Override
    protected void a() {
        super.a();
        startTime = System.currentTimeMillis();
        if (loadingView != null) {
            loadingView.show();
        }
        onBegin();
        // Checked after onBegin, so subclasses get onBegin even with no network; onNoNetwork then
        // runs, the dialog is dismissed and onError ends in onFailure.
        if (!NetStateReceiver.isNetworkAvailable()) {
            onNoNetwork();
            if (loadingView != null) {
                loadingView.dismiss();
            }
            // A plain Throwable matches none of the checks in onError, so onFailure receives a
            // null message in this case.
            onError(new Throwable(""));
            return;
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog is dismissed before handleResponse, so it is already closed when onSuccess or
        // the login redirect runs.
        endTime = System.currentTimeMillis();
        if(loadingView != null){
            loadingView.dismiss();
        }
        handleResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        String msg;
        // Types are checked in order; an ApiException carries its own text, and anything unmatched
        // yields null, so onFailure and showMessage can be given null.
        if (e instanceof UnknownHostException) {
            msg = "";
        } else if (e instanceof h) {
            msg = "";
        } else if (e instanceof SocketTimeoutException) {
            msg = "";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            msg = "";
        } else if (e instanceof ConnectException) {
            msg = "";
        } else if (e instanceof ApiException) {
            msg = ((ApiException) e).message;
        } else {
            msg = null;
        }
        // onFailure runs before the dialog is dismissed and shows the message.
        onFailure(msg);
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView.showMessage(msg);
        }
    }

    @Override
    public void onComplete() {

    }

    private void handleResponse(T t) {
        // Serializing t back to JSON lets parseState read state whatever T is; if T becomes a JSON
        // array or primitive, JSONObject throws and the state reads as empty.
        String s = new Gson().toJson(t);
        f.a(s.toString());
        // Only no_login is special and skips onSuccess; any other state, including an empty one
        // from a failed parse, goes to onSuccess.
        switch (parseState(s)) {
            case "no_login":
                navigateToLogin();
                break;
            default:
                this.onSuccess(t);
                break;
        }
    }

    /**
     * 导航到登录
     */
    private void navigateToLogin() {
        f.b("");
        try {
            // A top activity that is not a BaseActivity throws here before logout; a null one
            // passes the cast, so logout still runs and startActivity throws, caught below.
            BaseActivity activity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
            UserManager.getInstance().logout();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    /**
     * 解析状态码
     */
    private String parseState(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or JSON-null state gives an empty string, the same as the fallback after a
            // parse failure.
            return jsonObject.isNull("state") ? "" : jsonObject.getString("state");
        } catch (JSONException e) {
            a_2.a(e);
        } catch (Exception e) {
            a_2.a(e);
        }
        return "";
    }

    /**
     * @param t 请求到的数据
     */
    public abstract void onSuccess(T t);

    /**
     * 失败回调
     *
     * @param msg 错误信息
     */
    public abstract void onFailure(String msg);



    /***
     * 开始执行当前请求回调
     */
    protected void onBegin() {}

    /**
     * 当没有可用网络时回调
     */
    protected void onNoNetwork(){}


}
