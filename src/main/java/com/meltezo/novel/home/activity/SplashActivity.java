/*
 * Full-screen launch screen with no view setup of its own; its work is handed to a
 * PermissionRequester presenter, whose loadData runs from this activity's loadData hook.
 */
package com.meltezo.novel.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.bikan.novel.R;
import com.meltezo.mvp.activity.BaseActivity;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.novel.home.contract.SplashContract;
import com.meltezo.novel.home.startup.PermissionRequester;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    /**
     * The cast holds because createPresenter returns a PermissionRequester, a SplashPresenter.
     */
    @Override
    protected void loadData() {
        ((SplashContract.SplashPresenter) getPresenter()).loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initView() {

    }

    @Nullable
    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate because requestWindowFeature has to come before any content
        // view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    protected SplashContract.SplashPresenter createPresenter() {
        return new PermissionRequester();
    }
}
