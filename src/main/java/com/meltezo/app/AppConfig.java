/*
 * Immutable set of build and environment values: every field is final and assigned once in the
 * constructor, so any later reader sees exactly what was passed at construction.
 */
package com.meltezo.app;

/**
 * Build and environment values handed to BrowserApplication.initConfig.
 */
public class AppConfig {
    public final boolean debug;
    public final String packageName;
    public final String versionName;
    public final String abi;
    public final int versionCode;
    public final String env;
    public final boolean ringTest;
    public final int duration;

    /**
     * Arguments are stored in the order given with no checks, so nulls and any int values pass
     * through unchanged.
     */
    public AppConfig(boolean debug, String packageName, String versionName, String abi, int versionCode, String env, boolean ringTest, int duration) {
        this.debug = debug;
        this.packageName = packageName;
        this.versionName = versionName;
        this.abi = abi;
        this.versionCode = versionCode;
        this.env = env;
        this.ringTest = ringTest;
        this.duration = duration;
    }
}
