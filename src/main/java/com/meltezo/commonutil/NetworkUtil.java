/*
 * Checks the active network through ConnectivityManager and stores the answer in
 * AppContext.networkAvailable; when the service is missing it returns false and leaves that flag
 * unchanged.
 */
package com.meltezo.commonutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo info = cm.getActiveNetworkInfo();

            AppContext.networkAvailable = info != null && info.isAvailable();
            return AppContext.networkAvailable;
        } else {
            return false;
        }
    }
}
