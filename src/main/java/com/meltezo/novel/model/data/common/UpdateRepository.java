/*
 * Requests the app update information. checkUpdate resolves UpdateApi from ServiceRegistry, posts
 * only the common parameters, and returns the Observable after TaskExecutor's observe and
 * subscribe transformers; a holder class supplies one lazily created instance.
 */
package com.meltezo.novel.model.data.common;

import io.reactivex.Observable;

import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.novel.model.net.http.ServiceRegistry;
import com.meltezo.novel.model.remote.http.response.ApiResponse;
import com.meltezo.novel.model.data.common.api.UpdateApi;
import com.meltezo.novel.model.data.common.bean.UpdateBean;
import com.meltezo.novel.model.data.common.params.UpdateParams;

/**
 * 简介：自动更新
 */
public class UpdateRepository {
    private UpdateRepository() {
    }

    private static class UpdateRepositoryHolder {
        private static final UpdateRepository INSTANCE = new UpdateRepository();
    }

    public static UpdateRepository getInstance() {
        return UpdateRepositoryHolder.INSTANCE;
    }

    /**
     * Builds a new request on each call; because it is a Retrofit Observable, the POST is sent
     * only when a subscriber attaches.
     */
    public Observable<ApiResponse<UpdateBean>> checkUpdate(){
        UpdateApi updateApi = ServiceRegistry.getInstance().get(UpdateApi.class);
        return updateApi.fetchUpdate(UpdateParams.createParams())
                .compose(TaskExecutor.observeTransformer())
                .compose(TaskExecutor.subscribeTransformer());
    }
}
