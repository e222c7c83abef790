package com.quavizo.app.core.vm.main.d;

import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.network.request.MainRequest;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 首页各页与游戏合集的数据：a(id) 首页某页，b(id) 游戏合集（带标题），a() 丢弃进行中的请求
 */
public class a_2 {

    public interface d_2 {
        void a(ExtraGame extraGame);

        void a();

        void onError(String msg);
    }

    private final CompositeDisposable requests = new CompositeDisposable();

    public void a(String id, d_2 callback) {
        load("main_page", id, callback);
    }

    public void b(String id, d_2 callback) {
        load("game_album", id, callback);
    }

    public void a() {
        requests.clear();
    }

    private void load(String api, String id, d_2 callback) {
        requests.add(new MainRequest().getExtraGame(api, id, new MainRequest.Callback<ExtraGame>() {
            @Override
            public void onStart() {
                callback.a();
            }

            @Override
            public void onSuccess(ExtraGame data) {
                callback.a(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        }));
    }
}
