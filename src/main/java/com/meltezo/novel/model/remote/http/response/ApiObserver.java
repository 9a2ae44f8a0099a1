/*
 * RxJava observer base for ApiResponse items. onNext casts each item, and onResponse sends success
 * codes to onSuccess and everything else into onError as a ServerException. onError maps any
 * Throwable through ExceptionMapper, shows a toast unless the session has expired, logs the
 * message and disposes. onFinish is reached only from onComplete.
 */
package com.meltezo.novel.model.remote.http.response;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.novel.model.net.exception.ApiException;
import com.meltezo.novel.model.net.exception.ExceptionMapper;
import com.meltezo.novel.model.remote.exception.ServerException;
import com.meltezo.widget.toast.ToastUtil;

public abstract class ApiObserver<E> extends io.reactivex.observers.DisposableObserver {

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
            // Failures are sent through onError(), the same path as other errors, so they get the same
            // toast and logging.
            onError(new ServerException(response.getCode(),
                    response.getMessage(), ObjectUtil.isEmpty(response) ? null : response.getData()));
        }
    }

    /**
     * 显示Toast内容
     * @param message 提示信息
     */
    public void showToast(String message) {
        if (ObjectUtil.isNotEmpty(message)) ToastUtil.show(message);
    }

    /**
     * Hook for subclasses that need the error's data. The base version ignores the data and shows
     * only the message.
     */
    public void showToast(String message, Object data) {
        showToast(message);
    }

    @Override
    public void onError(Throwable e) {
        ApiException exception = ExceptionMapper.toApiException(e);

        // Session-expiry errors skip the toast but are still logged below.
        if (!exception.isSessionExpired()){
            if (ObjectUtil.isNotEmpty(exception.getData())) {
                showToast(exception.getErrorMessage(), exception.getData());
            }else {
                showToast(exception.getErrorMessage());
            }
        }

        DebugLog.error(exception.getErrorMessage());

        // Disposing here ends the subscription, so no further items or a later onComplete reach
        // this observer.
        dispose();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onNext(Object t) {
        // The cast is unchecked against the element type. An item that isn't an ApiResponse fails
        // here with ClassCastException.
        onResponse((ApiResponse<E>)t);
    }

    @Override
    public void onComplete() {
        // onFinish runs only on this completion path; onError does not call it.
        onFinish();
        dispose();
    }
}
