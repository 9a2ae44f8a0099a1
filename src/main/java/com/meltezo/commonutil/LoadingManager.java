package com.meltezo.commonutil;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows one loading spinner at a time, centred over an activity's content. Attaching to another
 * activity moves it there; release removes it and drops the reference.
 */
public class LoadingManager {
    private static LoadingManager instance;
    private View loadingView;

    public static synchronized LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        release();
        loadingView = new ProgressBar(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(loadingView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Removes the spinner only if it is shown on the given activity.
     */
    public void detach(Activity activity) {
        if (loadingView != null && loadingView.getContext() == activity) {
            release();
        }
    }

    public void release() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }
}
