/*
 * Starts a BannerRequest on each call and adapts the answers from its FindPresenter.BannerCallback
 * to the screen's BannerCallback, ignoring the start signal.
 */
package com.quavizo.app.core.vm.banner.data;

import com.quavizo.app.core.data.model.banner.BannerVo;
import com.quavizo.app.core.vm.find.contract.FindPresenter;
import com.quavizo.app.network.request.BannerRequest;

import java.util.List;

/**
 * 发现页轮播图: the screen's side of BannerRequest; onFinish follows every answer.
 */
public class BannerViewModel {

    public interface BannerCallback {
        void onFinish();

        void onSuccess(List<BannerVo> data);

        void onFailure(String msg);
    }

    public void getBannerList(BannerCallback callback) {
        new BannerRequest().getBanners(new FindPresenter.BannerCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<BannerVo> data) {
                // The result is delivered first and onFinish second, so the screen can close
                // loading after it already holds the data or the error.
                callback.onSuccess(data);
                callback.onFinish();
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
                callback.onFinish();
            }
        });
    }
}
