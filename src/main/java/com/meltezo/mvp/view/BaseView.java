package com.meltezo.mvp.view;

/**
 * Contract that presenters hold; BaseFragment implements it.
 */
public interface BaseView {

    void showLoading();

    <F> com.b.a.a_2<F> bindUntilDestroy();
}
