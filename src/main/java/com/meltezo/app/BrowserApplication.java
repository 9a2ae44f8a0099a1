/*
 * Application root that sets up crash reporting, logging, image loading and activity tracking when
 * the process starts. onCreate publishes the singleton first and then reads the AppConfig that a
 * caller must already have supplied through initConfig, so getConfig and the EnvUtil checks do not
 * hit a null config. Activity lifecycle events go to both ActivityStack and a ForegroundDetector,
 * whose callbacks copy the foreground state into AppContext. exitApp undoes that wiring and
 * finishes every tracked activity.
 */
package com.meltezo.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.meltezo.helper.EnvUtil;
import com.meltezo.commonutil.ActivityStack;
import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.ForegroundDetector;
import com.meltezo.commonutil.image.ImageConfig;
import com.meltezo.commonutil.image.ImageLoader;
import com.meltezo.commonutil.image.LoaderType;
import com.meltezo.commonutil.image2.GlideImageLoader;
import com.meltezo.commonutil.log.DebugLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BrowserApplication extends MultiDexApplication implements
        ForegroundDetector.ForegroundListener {
    private static BrowserApplication instance;
    protected AppConfig config;
    private ForegroundDetector lifecycleDetector;

    public static BrowserApplication getInstance() {
        return instance;
    }

    // Stops the system finalizer watchdog daemon via reflection.
    public static void disableFinalizerWatchdog() {
        // Any failure, such as the class or member not existing on this runtime, is caught and
        // printed so startup continues.
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);

            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the package name, version name and debug flag from the config; debug or online-test
     * builds also mark the device as a development device.
     */
    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppPackageName(getConfig().packageName);
        strategy.setAppVersion(getConfig().versionName);
        boolean debug = EnvUtil.isDebug() || EnvUtil.isOnlineTest();
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", debug, strategy);
        CrashReport.setIsDevelopmentDevice(this, debug);
    }

    /**
     * Registers Glide as the backend for the shared ImageLoader singleton.
     */
    private void initImageLoader() {
        ImageConfig config = new ImageConfig.ImageConfigBuilder(LoaderType.GLIDE, new GlideImageLoader()).build();
        ImageLoader.getInstance().init(this, config);
    }

    protected void initConfig(boolean debug, String packageName, String abi, String env, int versionCode, String versionName, boolean ringTest, int duration) {
        this.config = new AppConfig(debug, packageName, versionName, abi, versionCode, env, ringTest, duration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs as soon as the application gets its context, before onCreate.
        disableFinalizerWatchdog();
    }

    public AppConfig getConfig() {
        return this.config;
    }

    protected void initAppContext() {
        AppContext.init(this);
    }

    /**
     * The detector is null if onCreate never ran; any exception during teardown is logged rather
     * than thrown.
     */
    public void exitApp() {
        try {
            if (this.lifecycleDetector != null) {
                this.lifecycleDetector.unregister(this);
            }

            ActivityStack.getInstance().finishAll();
        } catch (Exception e) {
            DebugLog.error("ActivityManager", "app exit" + e.getMessage());
        }
    }

    @Override
    public void onForeground() {
        AppContext.setForeground(true);
    }

    @Override
    public void onBackground() {
        AppContext.setForeground(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initCrashReport, which reaches the config through EnvUtil and
        // getInstance().
        instance = this;
        this.initCrashReport();
        DebugLog.setEnabled(getConfig().debug);
        this.initImageLoader();
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        this.lifecycleDetector = new ForegroundDetector();
        this.lifecycleDetector.register(this, this);
    }
}
