/*
 * Holds only the nested callback that BannerRequest reports to; BannerViewModel implements it and
 * forwards each answer.
 */
package com.quavizo.app.core.vm.find.contract;

import com.quavizo.app.core.data.model.banner.BannerVo;

import java.util.List;

/**
 * The callback BannerRequest reports to.
 */
public interface FindPresenter {

    interface BannerCallback {
        void onStart();

        void onSuccess(List<BannerVo> data);

        void onFailure(String msg);
    }
}
