/*
 * A builder that records status and navigation bar choices, then writes them in apply as window
 * flags, system UI visibility bits, bar colors and the fitsSystemWindows of the first content
 * view. From API 21 it uses bar colors and layout flags, and from API 23 it sets or clears the
 * light status bar bit. Below API 21 it uses translucent window flags instead. Each with call
 * makes a fresh helper, and apply needs the activity, so it must run before release.
 */
package com.meltezo.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects status bar settings through chained calls; apply writes them to the activity's window.
 * A light status bar has dark icons. Where the system cannot draw dark icons (below API 23), the
 * bar is darkened by the given alpha instead.
 */
public class StatusBarHelper {
    private Activity activity;
    private boolean lightStatusBar;
    private float darkenAlpha;
    private boolean transparentStatusBar;
    private boolean transparentNavigationBar;
    private int statusBarColorRes;
    /**
     * A Boolean, so null leaves the content view's own setting untouched.
     */
    private Boolean fitsSystemWindows;
    /**
     * Zero by default, which adds no flags.
     */
    private int flags;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper with(Fragment fragment) {
        // Uses the fragment's activity, so the fragment must be attached when this is called.
        return new StatusBarHelper(fragment.getActivity());
    }

    public StatusBarHelper setLightStatusBar(boolean light) {
        // No darkening, so on API 21 and 22 a light bar keeps its color.
        return setLightStatusBar(light, 0f);
    }

    public StatusBarHelper setLightStatusBar(boolean light, float darkenAlpha) {
        this.lightStatusBar = light;
        this.darkenAlpha = darkenAlpha;
        return this;
    }

    public StatusBarHelper setTransparentStatusBar(boolean transparent) {
        this.transparentStatusBar = transparent;
        return this;
    }

    public StatusBarHelper setTransparentNavigationBar(boolean transparent) {
        this.transparentNavigationBar = transparent;
        return this;
    }

    public StatusBarHelper setStatusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    public StatusBarHelper setFitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /**
     * Window flags (WindowManager.LayoutParams.FLAG_*) added on apply.
     */
    public StatusBarHelper setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Starts from the current bits so flags set elsewhere are kept.
        int visibility = decorView.getSystemUiVisibility();
        window.addFlags(flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the status and navigation bar colors set below have no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (transparentStatusBar) {
                // Lets content draw beneath the status bar; LAYOUT_STABLE keeps the insets steady
                // as bars show or hide.
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (transparentNavigationBar) {
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            // Applied after the transparent color, so a color resource overrides it.
            if (statusBarColorRes != 0) {
                window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The bit is cleared when not light, so applying a dark setting after a light one
                // restores light icons.
                visibility = lightStatusBar ? visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (lightStatusBar && darkenAlpha > 0) {
                // For example, darkenAlpha 0.2 mixes 20% black into the current color, so the
                // system's light icons stay readable.
                window.setStatusBarColor(ColorUtils.blendARGB(window.getStatusBarColor(), Color.BLACK, darkenAlpha));
            }
        } else {
            if (transparentStatusBar) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (transparentNavigationBar) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        // Written once, after every bit has been combined.
        decorView.setSystemUiVisibility(visibility);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Runs only when a value was set and the content view has a child; that first child takes
        // it, and insets are dispatched again so the change shows at once.
        if (fitsSystemWindows != null && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            ViewCompat.requestApplyInsets(content.getChildAt(0));
        }
    }

    public void release() {
        activity = null;
    }
}
