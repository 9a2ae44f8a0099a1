package com.meltezo.novel.model.remote.http.response;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.novel.model.net.exception.ApiException;
import com.meltezo.novel.model.net.exception.ExceptionMapper;
import com.meltezo.novel.model.remote.exception.ServerException;
import com.meltezo.widget.toast.JToast;

/**
 * Successful responses go to onSuccess; everything else becomes an error that shows a toast unless
 * the session has expired.
 */
public abstract class ApiObserver<E> extends a.a.j.a_2 {

    /**
     * 成功回调
     */
    public abstract void onSuccess(E data);

    public void onFinish() {

    }

    /**
     * 处理接口返回数据
     *
     * @param response 接口请求回调数据
     */
    public void onResponse(ApiResponse<E> response) {
        if (!ObjectUtil.isEmpty(response) && response.isSuccess()) {
            onSuccess(response.getData());
        } else {
            // Failures are sent through a(), the same path as other errors, so they get the same
            // toast and logging.
            a(new ServerException(response.getCode(),
                    response.getMessage(), ObjectUtil.isEmpty(response) ? null : response.getData()));
        }
    }

    /**
     * 显示Toast内容
     * @param message 提示信息
     */
    public void showToast(String message) {
        if (ObjectUtil.isNotEmpty(message)) JToast.show(message);
    }

    public void showToast(String message, Object data) {
        showToast(message);
    }

    @Override
    public void a(Throwable e) {
        ApiException exception = ExceptionMapper.toApiException(e);

        // Session-expired errors are logged but show no toast.
        if (!exception.isSessionExpired()){
            if (ObjectUtil.isNotEmpty(exception.getData())) {
                showToast(exception.getErrorMessage(), exception.getData());
            }else {
                showToast(exception.getErrorMessage());
            }
        }

        DebugLog.error(exception.getErrorMessage());

        d();
    }

    @Override
    protected void b() {
        super.b();

    }

    @Override
    public void b(Object t) {
        // Every item is cast to ApiResponse; an item of any other type throws ClassCastException.
        onResponse((ApiResponse<E>)t);
    }

    @Override
    public void h_() {
        // onFinish runs only on this completion path; a() does not call it.
        onFinish();
        d();
    }
}
