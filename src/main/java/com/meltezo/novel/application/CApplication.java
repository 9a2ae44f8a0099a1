package com.meltezo.novel.application;

import android.os.Build;
import android.os.StrictMode;

import com.meltezo.app.BrowserApplication;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.novel.model.net.http.HttpClient;
import com.meltezo.novel.model.prefs.AppSettings;

/**
 * 项目初始化入口
 */
public class CApplication extends BrowserApplication {

    /**
     * Android 7.0 及以上重置 StrictMode 的 VmPolicy
     */
    private void resetVmPolicy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * app进入前台可见
     */
    @Override
    public void onForeground() {
        super.onForeground();
        DebugLog.debug("CAppLifeCycle", "前台");
    }

    /**
     * app进入后台不可见
     */
    @Override
    public void onBackground() {
        super.onBackground();
        DebugLog.debug("CAppLifeCycle", "后台");
    }

    /**
     * 初始化构建配置与运行环境
     */
    public void initBuildConfig() {
        DebugLog.debug("appInit","initBuildConfig");

        initAppContext();

        //配置环境：线上环境
        AppSettings.getInstance().setDebug(false);
        AppSettings.getInstance().setFlavor("online");
        AppSettings.getInstance().setEnvironment(2);

        initConfig(
                false,
                "com.bikan.novel",/*包名*/
                "release",
                "online",
                100000,/*versionCode*/
                "1.0.0.0",/*versionName*/
                true,
                2);
    }

    @Override
    public void onCreate() {
        //为了打印日志和配置项目
        initBuildConfig();
        // Runs after initBuildConfig, so the app context and the online configuration are already
        // set when the base class initialises.
        super.onCreate();
        //初始化http网络请求
        HttpClient.getInstance();
        //重置 StrictMode 策略
        resetVmPolicy();
    }
}
