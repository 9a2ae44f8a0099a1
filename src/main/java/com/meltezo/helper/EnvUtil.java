/*
 * Reads the debug and environment flags from the application's config; both need
 * BrowserApplication's instance and config to be set already.
 */
package com.meltezo.helper;

import com.meltezo.app.BrowserApplication;

public class EnvUtil {
    public EnvUtil() {
    }

    public static boolean isOnlineTest() {
        return BrowserApplication.getInstance().getConfig().env.equals("onlineTest");
    }

    public static boolean isDebug() {
        return BrowserApplication.getInstance().getConfig().debug;
    }
}
