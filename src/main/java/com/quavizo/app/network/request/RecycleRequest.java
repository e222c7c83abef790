/*
 * Lists, recycles and redeems xh accounts. One call fetches both lists together, and the two
 * overloads of recycle share the xh_recycle api but send different keys.
 */
package com.quavizo.app.network.request;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.recycle.data.RecycleData;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 小号回收 / 小号赎回
 */
public class RecycleRequest extends BaseRequest {

    /**
     * Holds the reply's data; Gson fills public fields by name, so these field names must match
     * the reply's JSON keys.
     */
    public static class RecycleLists {
        public List<RecycleData> recycle_list;
        public List<RecycleData> ransom_list;
    }

    public Disposable getRecycleLists(Callback<RecycleLists> callback) {
        return send(params("xh_recycle_list"), new TypeToken<BaseMessage<RecycleLists>>() {
        }, callback);
    }

    /**
     * Recycles by game: only gameid is sent, as given, and the reply's data is a string.
     */
    public Disposable recycle(String gameid, Callback<String> callback) {
        Map<String, String> params = params("xh_recycle");
        params.put("gameid", gameid);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    /**
     * Same api as the gameid overload, but it names the account by xh_username and password
     * instead.
     */
    public Disposable recycle(String xhUsername, String password, Callback<String> callback) {
        Map<String, String> params = params("xh_recycle");
        params.put("xh_username", xhUsername);
        params.put("password", password);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    /**
     * Sends only xh_username, and the reply's data is a string.
     */
    public Disposable ransom(String xhUsername, Callback<String> callback) {
        Map<String, String> params = params("xh_ransom");
        params.put("xh_username", xhUsername);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }
}
