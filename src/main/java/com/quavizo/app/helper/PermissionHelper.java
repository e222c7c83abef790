package com.quavizo.app.helper;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quavizo.app.utils.AppSettingsLauncher;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onRationale();
    }

    private Disposable disposable;

    private FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 检测权限组状态
     *
     * @return 0:没有权限    1:权限已允许     -1:拒绝并勾选了“不再提示”
     */
    public int checkPermissionsStatus(String[] permissions) {
        // The result follows the last permission checked, unless a rationale check returns false,
        // which stops the loop at -1. For example, if rxPermissions.isGranted is true for the first
        // and false for the second (with rationale shown), the result is 0. An empty array gives 0.
        // Below API 23 a false from rxPermissions.isGranted leaves the previous result unchanged.
        RxPermissions rxPermissions = new RxPermissions(activity);
        int result = 0;
        for (String permission : permissions) {
            if (rxPermissions.isGranted(permission)) {
                result = 1;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale is also false for a permission never
                    // requested, which likewise yields -1.
                    if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        //拒绝并勾选了“不再提醒”
                        result = -1;
                        break;
                    }
                    //没有权限
                    result = 0;
                }
            }
        }
        return result;
    }

    public void requestPermissions(String[] permissions, final PermissionCallback callback) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // The subscription is kept so dispose() can end it. The callback runs once per emitted
        // result.
        disposable = rxPermissions.requestEach(permissions)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 权限申请通过
                        callback.onGranted();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        callback.onRationale();
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        callback.onDenied();
                    }
                });

    }

    /**
     * 前往权限设置界面
     */
    public void goToSettings() {
        new AppSettingsLauncher(activity).launch();
        // The activity is finished right after settings is opened, so it does not receive the
        // user's return.
        activity.finish();
    }

    /**
     * 返回拒绝权限的权限列表
     *
     * @param permissions 权限列表
     * @return 拒绝权限的权限列表
     */
    public String[] getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                //是否拥有权限
                deniedPermissionList.add(permission);
            }
        }
        if (deniedPermissionList.size() > 0) {
            return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
        }
        // When every permission is granted this returns null, not an empty array.
        return null;
    }

    public void dispose() {
        // Does nothing if requestPermissions was never called.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
