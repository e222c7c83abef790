/*
 * Loads a titled game collection for either a main page or a game album through
 * MainRequest.getExtraGame; the two public methods differ only in the api name they pass. Every
 * request's disposable goes into one shared CompositeDisposable. cancel drops all requests still
 * in flight at once. Because clear, unlike dispose, leaves the container open, the presenter can
 * still load afterwards.
 */
package com.quavizo.app.core.vm.main.presenter;

import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.network.request.MainRequest;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 首页各页与游戏合集的数据：getMainPage 首页某页，getGameAlbum 游戏合集（带标题），cancel 丢弃进行中的请求
 */
public class MainPresenter {

    public interface Callback {
        void onSuccess(ExtraGame extraGame);

        void onStart();

        void onError(String msg);
    }

    private final CompositeDisposable requests = new CompositeDisposable();

    public void getMainPage(String id, Callback callback) {
        load("main_page", id, callback);
    }

    public void getGameAlbum(String id, Callback callback) {
        load("game_album", id, callback);
    }

    public void cancel() {
        requests.clear();
    }

    /**
     * The disposable is added so that cancel can reach it; a request started after cancel is
     * tracked again normally.
     */
    private void load(String api, String id, Callback callback) {
        requests.add(new MainRequest().getExtraGame(api, id, new MainRequest.Callback<ExtraGame>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ExtraGame data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        }));
    }
}
