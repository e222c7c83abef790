/*
 * Connects the small-account recycle and ransom screen to RecycleRequest. loadData fetches both
 * lists in one request, splits the answer into the recyclable and the ransom lists, and always
 * ends with onFinish, whether the request succeeded or failed. The three actions are recycling by
 * game, quick recycling of one account with a password, and quick ransom. They share one adapter
 * that hands the server's text to onSuccess and the failure text to onError. Each call uses a
 * fresh RecycleRequest and nothing is stored.
 */
package com.quavizo.app.core.vm.recycle.presenter;

import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.network.request.BaseRequest;
import com.quavizo.app.network.request.RecycleRequest;

import java.util.List;

/**
 * 小号回收 / 小号赎回: the screen's side of RecycleRequest.
 */
public class RecyclePresenter {

    public interface DataCallback {
        /**
         * @param recycleList 小号回收: the accounts that can be recycled
         * @param ransomList  小号赎回: the recycled accounts (ransom records)
         */
        void onSuccess(List<RecycleData> recycleList, List<RecycleData> ransomList);

        void onError(String msg);

        void onFinish();
    }

    /**
     * The answer of a recycle or ransom; onSuccess gets the server's message.
     */
    public interface ActionCallback {
        void onStart();

        void onSuccess(String msg);

        void onError(String msg);
    }

    public void loadData(DataCallback callback) {
        // onStart is left empty because DataCallback has no start hook; the screen learns of the
        // end only through onFinish.
        new RecycleRequest().getRecycleLists(new BaseRequest.Callback<RecycleRequest.RecycleLists>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(RecycleRequest.RecycleLists data) {
                // A null answer gives two null lists rather than empty ones, so the screen must
                // check both for null.
                callback.onSuccess(data == null ? null : data.recycle_list, data == null ? null : data.ransom_list);
                // onFinish always comes after onSuccess or onError, so a loading state can be
                // cleared in one place.
                callback.onFinish();
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
                callback.onFinish();
            }
        });
    }

    /**
     * 立即回收: the user's accounts in this game
     */
    public void recycle(String gameid, ActionCallback callback) {
        new RecycleRequest().recycle(gameid, adapt(callback));
    }

    /**
     * 快速回收: one account, confirmed with the login password
     */
    public void recycle(String xhUsername, String password, ActionCallback callback) {
        // This overload, with its second String, sends one account and its password instead of a
        // game id.
        new RecycleRequest().recycle(xhUsername, password, adapt(callback));
    }

    /**
     * 快速赎回
     */
    public void ransom(String xhUsername, ActionCallback callback) {
        new RecycleRequest().ransom(xhUsername, adapt(callback));
    }

    /**
     * Shared by all three actions, so any change to how a reply is handed on applies to recycle,
     * quick recycle and ransom alike.
     */
    private static BaseRequest.Callback<String> adapt(ActionCallback callback) {
        return new BaseRequest.Callback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        };
    }
}
