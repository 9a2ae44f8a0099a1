/*
 * Shows a short toast of the given text, using the application context that AppContext returns.
 */
package com.meltezo.widget.toast;

import android.widget.Toast;

import com.meltezo.commonutil.AppContext;

public class ToastUtil {

    public static void show(CharSequence text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
