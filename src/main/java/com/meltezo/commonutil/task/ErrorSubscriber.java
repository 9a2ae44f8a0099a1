package com.meltezo.commonutil.task;

import com.meltezo.commonutil.log.DebugLog;

/**
 * 订阅出错时交给日志记录
 */
public abstract class ErrorSubscriber<T> extends a.a.f.a_2<T> {

    @Override
    public void g_() {
        // ignore
    }

    /**
     * Errors are only logged; subclasses need not handle them.
     */
    @Override
    public void a(Throwable e) {
        DebugLog.error(e);
    }
}
