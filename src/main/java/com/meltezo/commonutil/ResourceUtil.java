/*
 * Static shortcuts that resolve strings, drawables, colors and resource URIs through the
 * application-wide context held by AppContext, plus a background setter that works across API
 * levels.
 */
package com.meltezo.commonutil;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.AnyRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ResourceUtil {

    public static String getString(@StringRes int id) {
        return AppContext.getResources().getString(id);
    }

    public static void setBackground(@NonNull View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (Jelly Bean), so older versions fall back to
        // the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(AppContext.getContext(), id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppContext.getContext(), id);
    }

    public static Uri getResourceUri(@AnyRes int id) {
        return Uri.parse("android.resource://" + AppContext.getContext().getPackageName() + "/" + id);
    }
}
