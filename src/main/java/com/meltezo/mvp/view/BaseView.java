/*
 * Contract a presenter uses on its view: show loading, and get an Rx transformer bound to the
 * view's destruction.
 */
package com.meltezo.mvp.view;

public interface BaseView {

    void showLoading();

    <F> com.trello.rxlifecycle2.LifecycleTransformer<F> bindUntilDestroy();
}
