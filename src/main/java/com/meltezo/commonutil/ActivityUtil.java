/*
 * Tells whether an activity is non-null and not finishing.
 */
package com.meltezo.commonutil;

import android.app.Activity;

public class ActivityUtil {

    public static boolean isActivityAlive(Activity activity){

       return !(activity == null||activity.isFinishing());
    }

}
