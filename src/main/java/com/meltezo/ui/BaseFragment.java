/*
 * Base fragment that builds its view once and reuses it, creates and attaches a presenter, and
 * loads data lazily. loadData runs once, only after both the view is created and the fragment is
 * marked visible to the user, whichever happens last. Loading dialogs come from a BaseActivity
 * host when there is one. A host implementing FragmentCallback is told which fragment is current
 * from onStart until onDestroy.
 */
package com.meltezo.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.meltezo.mvp.activity.BaseActivity;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.ui.callback.ResultCallback;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.commonutil.ReferenceHolder;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.widget.dialog.LoadingDialog;
import com.meltezo.widget.statusbar.StatusBarHelper;
import com.meltezo.widget.util.WidgetCleaner;

public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView {
    protected ResultCallback<BaseFragment> viewCallback;
    protected boolean viewCreated;
    protected boolean dataLoaded;
    protected boolean userVisible;
    protected View rootView;
    protected FragmentCallback activityCallback;
    protected StatusBarHelper statusBarHelper;
    private P presenter;
    private LoadingDialog loadingDialog;
    private ReferenceHolder<BaseFragment> fragmentHolder = new ReferenceHolder();

    /**
     * Called from both onViewCreated and setUserVisibleHint. dataLoaded is set before loadData and
     * never reset, so a second call, even from inside loadData, does nothing. In a pager,
     * setUserVisibleHint(true) before the view exists skips loading, and the later onViewCreated
     * loads.
     */
    private void loadDataIfReady() {
        if (this.userVisible && this.viewCreated && !this.dataLoaded) {
            this.dataLoaded = true;
            this.loadData();
        }

    }

    /**
     * Valid only after onCreateView has set rootView and before onDestroy clears it.
     */
    public <T extends View> T findView(int viewId) {
        try {
            return this.rootView.findViewById(viewId);
        } catch (ClassCastException e) {
            DebugLog.error("", "Could not cast View to concrete class.", e);
            throw e;
        }
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Runs from onViewCreated only when isStatusBarEnabled returns true, which it does not by
     * default.
     */
    protected void initStatusBar() {
        this.statusBarHelper = StatusBarHelper.with(BaseFragment.this);
        this.statusBarHelper.setLightStatusBar(true)
                .setFitsSystemWindows(false)
                .apply();
    }

    public abstract void handleArguments(Bundle arguments);

    public abstract void initView(View view);

    public void showLoadingDialog(String text) {
        // Without a live activity there is no dialog to show (getLoadingDialog may return null).
        if (!this.isActivityGone()) {
            this.getLoadingDialog().setMessage(text);
            this.getLoadingDialog().show();
        }
    }

    public abstract void bindEvents(View view);

    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Nullable
    protected abstract P createPresenter();

    protected P getPresenter() {
        return this.presenter;
    }

    public abstract void loadData();

    public void hideLoadingDialog() {
        try {
            LoadingDialog dialog = this.getLoadingDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A BaseActivity host owns the dialog, so its fragments share it. Otherwise one cancelable
     * dialog is made per fragment, and null is returned while the activity is gone and no dialog
     * exists yet.
     */
    public LoadingDialog getLoadingDialog() {
        if (this.getActivity() instanceof BaseActivity) {
            return ((BaseActivity) this.getActivity()).getLoadingDialog();
        } else {
            if (this.loadingDialog == null && !this.isActivityGone()) {
                this.loadingDialog = new LoadingDialog(this.getActivity());
                this.loadingDialog.setCancelable(true);
            }

            return this.loadingDialog;
        }
    }

    /**
     * Returns the host activity, so it is null once the fragment is detached.
     */
    @Override
    public Context getContext() {
        return this.getActivity();
    }

    /**
     * Looks only at the fragment's own dialog field, which stays null under a BaseActivity host,
     * so there it returns false even while the shared dialog is showing.
     */
    public boolean dismissLoadingIfShowing() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.hideLoadingDialog();
            return true;
        } else {
            return false;
        }
    }

    protected boolean isActivityGone() {
        return this.getActivity() == null || this.getActivity().isFinishing();
    }

    @Override
    public void showLoading() {
        this.showLoadingDialog("");
    }

    @Override
    public <F> com.trello.rxlifecycle2.LifecycleTransformer<F> bindUntilDestroy() {
        return this.bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewCallback receives this fragment every time onActivityCreated runs.
        if (this.viewCallback != null) {
            this.viewCallback.onResult(this);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so onStart and onDestroy can update the host's current fragment.
        if (this.getActivity() instanceof FragmentCallback) {
            this.activityCallback = (FragmentCallback) this.getActivity();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives view destruction. On reuse it is first detached from its old
        // parent, because a View can belong to only one parent.
        if (this.rootView == null) {
            this.rootView = this.createView(inflater, container, savedInstanceState);
        } else {
            ViewParent parent = this.rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.rootView);
            }
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        if (this.activityCallback != null) {
            this.activityCallback.setCurrentFragment(null);
            this.activityCallback = null;
        }

        // The presenter is told it is destroyed before it is detached; the flag passed is true
        // while the host activity is still alive.
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter.detachView(!this.isActivityGone());
        }

        if (this.statusBarHelper != null) {
            this.statusBarHelper.release();
        }

        // Resetting viewCreated and rootView means a later onCreateView builds a fresh view and
        // onViewCreated runs full setup again; dataLoaded stays set.
        this.viewCreated = false;
        this.fragmentHolder.clear();
        this.viewCallback = null;
        this.rootView = null;
        WidgetCleaner.clear();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.presenter != null) {
            this.presenter.onStart();
        }

        if (this.activityCallback != null) {
            this.activityCallback.setCurrentFragment(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            this.presenter.onStop();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup runs once per built view. The presenter is created at most once and attached
        // before initView and bindEvents, so both can use getPresenter.
        if (!this.viewCreated) {
            this.fragmentHolder.setValue(this);
            if (this.presenter == null) {
                this.presenter = this.createPresenter();
            }

            if (this.presenter != null) {
                this.presenter.attachView(this);
            }

            if (this.isStatusBarEnabled()) {
                this.initStatusBar();
            }

            this.initView(view);
            this.bindEvents(view);
        }

        // Arguments are handled on every call, including for a reused root view.
        this.handleArguments(this.getArguments());
        this.viewCreated = true;
        this.loadDataIfReady();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible starts false, so loadData waits for a setUserVisibleHint(true) call.
        this.userVisible = isVisibleToUser;
        this.loadDataIfReady();
    }

    /**
     * Implemented by a host activity that wants to know the current fragment between its onStart
     * and onDestroy.
     */
    public interface FragmentCallback {
        void setCurrentFragment(BaseFragment fragment);
    }
}
