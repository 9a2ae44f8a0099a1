/*
 * Asks for phone-state, read-storage and write-storage permissions when loadData runs, then opens
 * the home screen whether the user grants or denies them. The rationale step resumes the request
 * at once without showing the user anything. On denial, if any of the three is permanently denied,
 * the app's permission settings page is started, and the home screen is opened right after it.
 * Both result callbacks stop early if the presenter no longer has a view.
 */
package com.meltezo.novel.home.startup;

import android.Manifest;
import android.content.Context;

import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.home.contract.SplashContract;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class PermissionRequester extends SplashContract.SplashPresenter {

    private void requestPermissions(String... permissions) {
        AndPermission.with(context).runtime()
                .permission(permissions)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        // Resumes the paused request immediately; removing this call would leave
                        // the request waiting, so neither onGranted nor onDenied would run.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        DebugLog.debug("授权成功");
                        // A null view means the screen was detached while the system dialog was
                        // up, so navigation is skipped.
                        if (getView() == null) {
                            return;
                        }

                        openHome();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (getView() == null) {
                            return;
                        }

                        DebugLog.debug("授权失败");

                        // Checks the same varargs array passed to permission(), so the three
                        // permissions requested and the three checked stay in step.
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            AndPermission.with(context).runtime().setting().start();
                        }

                        // Reached after the settings page is started too, so the user ends up on
                        // home with whatever permissions were granted.
                        openHome();
                    }
                })
                .start();
    }

    private void openHome() {
        HomeActivity.start(context, 0);
    }

    @Override
    public void loadData() {
        // Entry point, so the request starts only when loadData is called.
        requestPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
