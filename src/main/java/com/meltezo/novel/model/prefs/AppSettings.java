/*
 * Stores app-wide flags in the preference file common_pref through a PreferenceHelper built from
 * AppContext's Context in the constructor. getInstance returns one shared instance, created when
 * the holder class is first used. The constructor is public, so further instances can be made,
 * each opening the same preference name.
 */
package com.meltezo.novel.model.prefs;

import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.cprefence.PreferenceHelper;

public class AppSettings {

    private PreferenceHelper prefs;

    public AppSettings() {
        prefs = new PreferenceHelper(AppContext.getContext(), "common_pref");
    }

    public static AppSettings getInstance() {
        return SettingsHolder.instance;
    }

    /**
     * environment
     */
    public void setEnvironment(int environment) {
        prefs.putInt("environment", environment);
    }

    /**
     * product flavor
     */
    public void setFlavor(String flavor) {
        prefs.putString("flavor", flavor);
    }

    /**
     * DEBUG
     */
    public void setDebug(boolean debug) {
        prefs.putBoolean("debug", debug);
    }

    /**
     * guide config
     */
    public void markGuideShown() {
        prefs.putBoolean("show_guide", true);
    }

    /**
     * Returns false until markGuideShown has stored true under show_guide.
     */
    public boolean isGuideShown() {
        return prefs.getBoolean("show_guide", false);
    }

    private static class SettingsHolder {
        private static final AppSettings instance = new AppSettings();
    }
}
