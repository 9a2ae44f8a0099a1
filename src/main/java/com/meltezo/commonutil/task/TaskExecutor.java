/*
 * Static helpers that move work between RxJava's io scheduler and the Android main thread, either
 * as one-off scheduled runnables or as operators applied to an Observable. The one-off helpers
 * return nothing, so callers get no handle to cancel scheduled work. The two transformers are
 * meant to be used as a pair: one picks where upstream work is subscribed, the other where results
 * are observed.
 */
package com.meltezo.commonutil.task;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Background work runs on RxJava's io scheduler, and everything that touches views on the Android
 * main thread.
 */
public class TaskExecutor {

    /**
     * compute runs off the main thread; deliver follows on the main thread once compute returns.
     */
    public static <T> void execute(final Task<T> task) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                task.compute();
                // Scheduled only after compute returns on the io thread, so deliver sees whatever
                // compute produced. If compute throws, deliver is never scheduled.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        task.deliver();
                    }
                });
            }
        });
    }

    public static void runAction(final Action<?> action) {
        // execute runs on an io thread, so it must not touch views.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                action.execute();
            }
        });
    }

    public static void runTrigger(final Trigger<?> trigger) {
        // The call is posted even when the caller is already on the main thread, so fire runs on a
        // later turn of the message loop, not inline.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                trigger.fire();
            }
        });
    }

    /**
     * The delay is timed off the main thread; fire then runs on the main thread.
     */
    public static void executeDelayed(final Trigger<?> trigger, long delay, TimeUnit unit) {
        // timer emits once and completes. The returned Disposable is not kept, so the delay cannot
        // be cancelled from here.
        Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                trigger.fire();
            }
        });
    }

    /**
     * Emits the view on each click; the listener is removed when the subscription is disposed.
     */
    public static Observable<Object> clicks(final View view) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                // Replaces any click listener already on the view. Each subscription installs its
                // own listener, so only the latest subscriber receives clicks.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emitter.onNext(v);
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.setOnClickListener(null);
                    }
                });
            }
        });
    }

    public static <T> ObservableTransformer<T, T> subscribeTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only moves where upstream work begins. Results stay on the io thread unless
                // observeTransformer is also applied.
                return upstream.subscribeOn(Schedulers.io());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> observeTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only downstream emissions move to the main thread; upstream work stays on the
                // scheduler where it was subscribed.
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
