/*
 * Lazily created singleton that supplies the clock text and battery percentage for page headers
 * and footers. It is built with double-checked locking on the class and gets its BatteryManager
 * from the application context. Each call reads fresh values and caches nothing except the
 * formatter.
 */
package com.meltezo.novel.common_business.page.status;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 当前状态信息提供
 * 时间，电池
 */
public class PageStatusProvider {

    private static PageStatusProvider instance;

    /**
     * 24-hour hours and minutes, for example 14:05.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final BatteryManager batteryManager;

    private PageStatusProvider() {
        this.batteryManager = (BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE);
    }

    public static PageStatusProvider getInstance() {
        if (instance == null) {
            synchronized (PageStatusProvider.class) {
                if (instance == null) instance = new PageStatusProvider();
            }
        }
        return instance;
    }

    public String getTime() {
        return DateUtil.format(System.currentTimeMillis(), timeFormat);
    }

    /**
     * From API 21 the capacity is read as a percentage directly. Older versions read the sticky
     * ACTION_BATTERY_CHANGED intent, because registerReceiver with a null receiver returns the
     * last broadcast without registering anything.
     */
    public int getBatteryLevel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            Intent battery = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // The level is scaled to a percentage, e.g. level 45 with scale 50 gives 90. A scale
            // of 0 or less returns the raw level, which avoids dividing by zero.
            return scale > 0 ? level * 100 / scale : level;
        }
    }
}
