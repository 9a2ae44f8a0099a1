package com.meltezo.widget.util;

import com.meltezo.commonutil.LoadingManager;

/**
 * Drops the views that widget singletons hold, so no destroyed screen stays referenced.
 */
public class WidgetCleaner {

    public static void clear() {
        LoadingManager.getInstance().release();
    }
}
