/*
 * Pairs the home screen's view, which can show an update offer, with an abstract presenter whose
 * loadData starts its work.
 */
package com.meltezo.novel.home.contract;

import com.meltezo.mvp.BasePresenter;
import com.meltezo.mvp.view.BaseView;
import com.meltezo.novel.model.data.common.bean.UpdateBean;

/**
 * MVP Contract
 *
 */

public interface HomeContract {

    interface HomeView extends BaseView {
        void showUpdate(UpdateBean updateBean);
    }

    abstract class HomePresenter extends BasePresenter<HomeView> {
        public abstract void loadData();
    }

}
