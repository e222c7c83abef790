/*
 * Callback shapes the reservation requests report through: the reservable list, the user's
 * reservations and a reserve-or-cancel answer. The presenter of the same simple name wraps each in
 * its own callback, which uses onError.
 */
package com.quavizo.app.core.vm.sub.contract;

import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;

import java.util.List;

/**
 * The callbacks ReserveRequest reports to.
 */
public interface SubGamePresenter {

    interface SubGameListCallback {
        void onStart();

        void onSuccess(SubGameListData data);

        void onFailure(String msg);
    }

    interface MyGameListCallback {
        void onStart();

        void onSuccess(List<SubGameListData.SubGameItem> data);

        void onFailure(String msg);
    }

    interface SubReserveCallback {
        void onStart();

        void onSuccess(SubData data);

        void onFailure(String msg);
    }
}
