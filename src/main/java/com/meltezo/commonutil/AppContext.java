/*
 * Process-wide holder for the application context, the foreground and network flags, and a lazily
 * read channel name.
 */
package com.meltezo.commonutil;

import android.content.Context;
import android.content.res.Resources;

public class AppContext {
    private static Context appContext;
    private static final Object channelLock;
    public static boolean networkAvailable;
    private static boolean foreground;
    private static String channel;

    public AppContext() {
    }

    static {
        channelLock = new Object();
        networkAvailable = true;
        foreground = true;
    }

    /**
     * Throws until init has run, so callers fail at once instead of using a null context.
     */
    public static Context getContext() {
        if (appContext == null) {
            throw new NullPointerException("u should init first");
        } else {
            return appContext;
        }
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setForeground(boolean foreground) {
        AppContext.foreground = foreground;
    }

    /**
     * Reads the channel meta-data once under the lock. A null result is read again on the next
     * call, and a null or empty channel falls back to the default name.
     */
    public static String getChannel() {
        synchronized(channelLock) {
            if (channel == null) {
                channel = PackageUtil.getMetaString("UMENG_CHANNEL");
            }

            return StringUtils.isNotEmpty(channel) ? channel.trim() : "example_browser";
        }
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    public static boolean isForeground() {
        return foreground;
    }
}
