/*
 * Declares an empty splash view and an abstract presenter exposing only loadData, linking
 * SplashActivity to its presenter.
 */
package com.meltezo.novel.home.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;

/**
 * MVP Contract
 *
 */

public interface SplashContract {

    interface SplashView extends BaseView {

    }

    abstract class SplashPresenter extends BasePresenter<SplashView> {
        public abstract void loadData();
    }

}
