package com.meltezo.commonutil.task;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Runs a task on the main thread after an initial delay and then once per period, until stop.
 */
public class RepeatingTask {
    private Disposable disposable;

    public void start(long initialDelay, long period, TimeUnit unit, final Runnable task) {
        disposable = Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        task.run();
                    }
                });
    }

    public void stop() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
