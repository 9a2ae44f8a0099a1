/*
 * Observer base for subscriptions that only handle items: completion is ignored and errors go to
 * the debug log.
 */
package com.meltezo.commonutil.task;

import com.meltezo.commonutil.log.DebugLog;

/**
 * 订阅出错时交给日志记录
 */
public abstract class ErrorSubscriber<T> extends io.reactivex.observers.DisposableObserver<T> {

    @Override
    public void onComplete() {
        // ignore
    }

    @Override
    public void onError(Throwable e) {
        // An error ends the subscription, so later items are not received after this log entry.
        DebugLog.error(e);
    }
}
