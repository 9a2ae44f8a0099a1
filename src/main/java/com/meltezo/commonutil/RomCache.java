/*
 * Looks up the ROM version once, via the device brand and RomFactory, and keeps it in static
 * fields for later calls.
 */
package com.meltezo.commonutil;

public class RomCache {

    private static String cachedVersion = "";
    private static String cachedBrand = "";

    public static String getCachedVersion() {
        // An empty string marks "not yet known", so an empty lookup result is retried on the next
        // call.
        if (StringUtils.isEmpty(cachedVersion)) {
            if (StringUtils.isEmpty(cachedBrand)) {
                cachedBrand = DeviceUtil.getProductBrand();
            }
            cachedVersion = RomFactory.create(cachedBrand).getRomVersion();
        }
        return cachedVersion;
    }
}
