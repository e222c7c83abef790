/*
 * Serves the new-game reservation screens. It loads the reservable game list by page and the
 * user's reservations by page, toggles one game's reservation, and gates calendar reminder changes
 * behind the calendar permissions. The three loaders each build a fresh ReserveRequest and wrap
 * the caller's callback in the contract interface of the same simple name, turning onFailure into
 * onError. syncCalendarEvent makes no request. It only decides whether and when the given Runnable
 * runs, and the caller decides what that Runnable does.
 */
package com.quavizo.app.core.vm.sub.presenter;

import android.Manifest;
import android.support.v4.app.FragmentActivity;

import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;
import com.quavizo.app.helper.PermissionHelper;
import com.quavizo.app.network.request.ReserveRequest;

import java.util.List;

/**
 * 新游预约: the screens' side of ReserveRequest, and the calendar permission the reminders need.
 */
public class SubGamePresenter {

    /**
     * Read and write are checked and requested as a pair, so the action waits until both are
     * granted, not just one.
     */
    private static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    public interface SubGameListCallback {
        void onStart();

        void onSuccess(SubGameListData data);

        void onError(String msg);
    }

    public interface MyGameListCallback {
        void onStart();

        void onSuccess(List<SubGameListData.SubGameItem> data);

        void onError(String msg);
    }

    public interface SubReserveCallback {
        void onStart();

        void onSuccess(SubData data);

        void onError(String msg);
    }

    public void loadGameList(int page, SubGameListCallback callback) {
        // The contract interface needs its full package name because SubGameListCallback alone
        // means this class's own interface.
        new ReserveRequest().getReserveGameList(page, new com.quavizo.app.core.vm.sub.contract.SubGamePresenter.SubGameListCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(SubGameListData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }

    public void loadMyGameList(int page, MyGameListCallback callback) {
        new ReserveRequest().getMyReserves(page, new com.quavizo.app.core.vm.sub.contract.SubGamePresenter.MyGameListCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<SubGameListData.SubGameItem> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Reserves the game, or cancels the reservation when there is one; SubData.op tells which.
     */
    public void reserveGame(int gameid, SubReserveCallback callback) {
        // The same id serves both directions; the caller learns which one happened only from
        // SubData.op in the answer.
        new ReserveRequest().reserveGame(gameid, new com.quavizo.app.core.vm.sub.contract.SubGamePresenter.SubReserveCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(SubData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Runs the calendar action (add or delete the reminder) once the calendar permissions are
     * granted, asking for them first. On a cancel without the permissions there is no reminder
     * to delete, so nobody is asked and nothing runs.
     */
    public void syncCalendarEvent(boolean cancel, FragmentActivity activity, Runnable action) {
        PermissionHelper permissionHelper = new PermissionHelper(activity);
        // The action runs at once only when getDeniedPermissions returns null, the case this code
        // takes as nothing denied; an empty array would not count.
        if (permissionHelper.getDeniedPermissions(CALENDAR_PERMISSIONS) == null) {
            action.run();
            return;
        }
        // The cancel check comes after the granted check, so a cancel with both permissions
        // granted still runs the action.
        if (cancel) {
            return;
        }
        // onGranted comes once per permission: the action runs when the last of them is granted.
        permissionHelper.requestPermissions(CALENDAR_PERMISSIONS, new PermissionHelper.PermissionCallback() {
            // Per-request flag, so a late extra onGranted cannot run the action a second time.
            private boolean done;

            @Override
            public void onGranted() {
                // Re-checking both permissions on each grant delays the action until the last
                // grant. For example, if READ_CALENDAR is granted first, WRITE_CALENDAR is still
                // denied and nothing runs. When WRITE_CALENDAR is granted, the check returns null,
                // done is set and the action runs once.
                if (!done && permissionHelper.getDeniedPermissions(CALENDAR_PERMISSIONS) == null) {
                    done = true;
                    action.run();
                }
            }

            // A denial neither runs the action nor tells the caller, so the screen gets no signal
            // that the reminder was skipped.
            @Override
            public void onDenied() {
            }

            @Override
            public void onRationale() {
            }
        });
    }
}
