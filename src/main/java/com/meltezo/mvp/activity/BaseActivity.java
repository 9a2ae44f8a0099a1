/*
 * Base activity that ties an optional presenter, a status bar helper, a toolbar helper and a
 * lazily created loading dialog to the activity lifecycle. The presenter receives onStart, onStop
 * and onDestroy, then is detached with a flag for configuration changes. The helpers and the
 * dialog are released in onDestroy before the superclass runs. Subclasses supply the layout, the
 * intent handling and the view setup, and may also override bindEvents and loadData.
 */
package com.meltezo.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bikan.novel.R;
import com.meltezo.helper.ToolbarHelper;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.widget.dialog.LoadingDialog;
import com.meltezo.widget.statusbar.StatusBarHelper;
import com.meltezo.widget.titlebar.TitleBarView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Sets the layout, reads the intent, attaches the presenter, then calls initView, bindEvents and
 * loadData in that order. An activity that finishes while reading its intent loads nothing.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {
    protected StatusBarHelper statusBar;
    protected TitleBarView titleBar;
    /**
     * Null when providePresenter returns null or onCreate returned early; every lifecycle forward
     * checks for this.
     */
    private BasePresenter presenter;
    private LoadingDialog loadingDialog;
    private ToolbarHelper toolbarHelper;

    protected abstract int getLayoutId();

    protected abstract void handleIntent(Intent intent);

    protected abstract void initView();

    protected void bindEvents() {
    }

    protected void loadData() {
    }

    @Nullable
    protected abstract BasePresenter providePresenter();

    protected BasePresenter getPresenter() {
        return presenter;
    }

    protected void initStatusBar() {
        statusBar = StatusBarHelper.with(this);
    }

    public <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }

    public LoadingDialog getLoadingDialog() {
        // Created on first use, so hideLoading does nothing if no dialog was ever requested.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    @Override
    public void showLoading() {
        getLoadingDialog().show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <F> LifecycleTransformer<F> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before handleIntent, so handleIntent can already find views.
        setContentView(getLayoutId());
        handleIntent(getIntent());
        // Returning here leaves the presenter and helpers null, which is why onStart, onStop and
        // onDestroy null-check them.
        if (isFinishing()) {
            return;
        }
        presenter = providePresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initStatusBar();
        // Null when the layout has no view with this id.
        titleBar = findView(R.id.toolbar);
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setupToolbar(getTitle());
        initView();
        bindEvents();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first, so later getIntent calls return it. handleIntent runs
        // again, but initView, bindEvents and loadData do not.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            // Passes true when this destroy is part of a configuration change such as rotation, so
            // the presenter can tell a recreate from a final close.
            presenter.detachView(isChangingConfigurations());
        }
        if (statusBar != null) {
            statusBar.release();
        }
        if (toolbarHelper != null) {
            toolbarHelper.release();
        }
        // Dismisses a showing dialog before the window is torn down.
        hideLoading();
        // The superclass runs last, after the presenter and helpers have been released.
        super.onDestroy();
    }
}
