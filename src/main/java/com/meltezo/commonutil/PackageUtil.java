/*
 * Reads this app's manifest meta-data and package info through the PackageManager, turns lookup
 * failures into null and caches the version name.
 */
package com.meltezo.commonutil;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PackageUtil {
    private static int cachedVersionCode;
    private static String cachedVersionName;

    public PackageUtil() {
    }

    public static Bundle getMetaData() {
        try {
            return AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" when there is no meta-data bundle, but the Bundle's own null when the key is
     * absent.
     */
    public static String getMetaString(String keyName) {
        Bundle metaData = getMetaData();
        if (metaData == null) {
            return "";
        }

        return metaData.getString(keyName);
    }

    public static PackageInfo getPackageInfo() {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static String getVersionName() {
        if (StringUtils.isNotEmpty(cachedVersionName))
            return cachedVersionName;

        PackageInfo pkgInfo = getPackageInfo();
        if (pkgInfo == null)
            cachedVersionName = "1.0.0.0";
        else
            cachedVersionName = pkgInfo.versionName;

        return cachedVersionName;
    }
}
