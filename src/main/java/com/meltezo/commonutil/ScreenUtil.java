/*
 * Screen helpers built on the application context's display metrics: density, dp-to-pixel
 * conversion, drawable bounds and screen size.
 */
package com.meltezo.commonutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    public static float getDensity() {
        return AppContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel, so 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(float v) {
        return (int) (v * getDensity() + 0.5F);
    }

    /**
     * A negative width or height means the drawable's intrinsic size is used; a null drawable is
     * ignored.
     */
    public static void setDrawableBounds(Drawable drawable, int width, int height) {
        if (drawable != null) {
            try {
                drawable.setBounds(0, 0, width < 0 ? drawable.getIntrinsicWidth() : width, height < 0 ? drawable.getIntrinsicHeight() : height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * When the WindowManager is missing, the metrics keep their defaults, so 0 is returned.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        return dm.heightPixels;
    }
}
