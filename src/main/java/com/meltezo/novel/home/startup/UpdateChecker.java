/*
 * Asks UpdateRepository for update information, ties the subscription to the view's lifetime, and
 * shows the update only when a non-empty UpdateBean arrives.
 */
package com.meltezo.novel.home.startup;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.novel.home.contract.HomeContract;
import com.meltezo.novel.model.data.common.UpdateRepository;
import com.meltezo.novel.model.data.common.bean.UpdateBean;
import com.meltezo.novel.model.remote.http.response.ApiObserver;

public class UpdateChecker extends HomeContract.HomePresenter {

    @Override
    public void loadData() {
        UpdateRepository.getInstance()
                .checkUpdate()
                .compose(getView().bindUntilDestroy())
                .subscribe(new ApiObserver<UpdateBean>() {

                    @Override
                    public void onSuccess(UpdateBean mData) {
                        // An empty result is ignored.
                        if (ObjectUtil.isNotEmpty(mData)) getView().showUpdate(mData);
                    }

                    @Override
                    public void showToast(String message) {

                    }
                });
    }
}
