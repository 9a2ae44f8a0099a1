/*
 * Base presenter that keeps its view and a Context from attachView until detachView; the lifecycle
 * hooks are empty for subclasses to override.
 */
package com.meltezo.mvp;

import android.content.Context;

import com.meltezo.ui.BaseFragment;
import com.meltezo.mvp.view.BaseView;

public abstract class BasePresenter<V extends BaseView> {

    protected Context context;
    private V view;

    public V getView() {
        return view;
    }

    public void attachView(V view) {
        this.view = view;
        // Fragments supply their host activity as the context.
        context = (Context) (this.view instanceof BaseFragment ? ((BaseFragment) this.view).getActivity() : this.view);
    }

    /**
     * Clears both references whatever changeConfig says.
     */
    public void detachView(boolean changeConfig) {
        view = null;
        context = null;
    }

    /**
     * BaseFragment forwards its onStart, onStop and onDestroy here.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {

    }
}
