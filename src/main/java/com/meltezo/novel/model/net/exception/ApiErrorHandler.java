/*
 * Reacts to server-side ApiExceptions passed in by ExceptionMapper. Code 20012 is ruled out first.
 * For 10007, 10008 or 10009 it reads ActivityStack's top activity, but only when the app is in the
 * foreground and that activity is alive. Every other code falls through.
 */
package com.meltezo.novel.model.net.exception;

import android.app.Activity;

import com.meltezo.commonutil.ActivityStack;
import com.meltezo.commonutil.ActivityUtil;
import com.meltezo.commonutil.AppContext;

public class ApiErrorHandler {

    public static void handle(ApiException apiException) {
        int code = apiException.getCode();
        // 20012 never reaches the switch.
        if (code != 20012) {
            switch (code) {
                // These three codes match ApiException.isSessionExpired, so the two lists must
                // change together.
                case 10007:
                case 10008:
                case 10009:
                    if (!isTopActivityValid()) {
                        break;
                    }

                    ActivityStack.getInstance().getTopActivity();
                    break;
                default:
                    break;
            }
        }
    }

    private static boolean isTopActivityValid() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // Both conditions must hold, so an alive activity still fails the check while the app is
        // in the background.
        return AppContext.isForeground() && ActivityUtil.isActivityAlive(activity);
    }
}
