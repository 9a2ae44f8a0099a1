/*
 * Turns activity lifecycle callbacks into app-level foreground and background events by counting
 * started activities. register stores the listener before registering the callbacks, so the first
 * start already reports; unregister removes the callbacks.
 */
package com.meltezo.commonutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundDetector {
    private ForegroundListener foregroundListener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Number of activities started and not yet stopped since register; only onActivityStarted
        // and onActivityStopped change it.
        private int activeCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The 0→1 step fires onForeground. When one activity opens another, the new one starts
            // before the old one stops, so the count goes 1→2→1 and nothing fires.
            ++this.activeCount;
            if (this.activeCount == 1 && foregroundListener != null) {
                foregroundListener.onForeground();
            }

        }


        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only the 1→0 step fires onBackground.
            --this.activeCount;
            if (this.activeCount == 0 && foregroundListener != null) {
                foregroundListener.onBackground();
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void register(Application application, ForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
