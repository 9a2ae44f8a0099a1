/*
 * Builds a new HashMap of the fields every request shares: the fixed os value Android, the app
 * version, several device identifiers and hardware details, the ROM version and the distribution
 * channel. Each call asks the helper classes again and returns a new mutable map. BookParams
 * starts every request map from it, so callers can add their own keys without touching another
 * request's map.
 */
package com.meltezo.novel.model.common;

import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.DeviceId;
import com.meltezo.commonutil.DeviceUtil;
import com.meltezo.commonutil.PackageUtil;
import com.meltezo.commonutil.RomCache;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static Map<String, Object> createParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("os", "Android");

        params.put("appVersion", PackageUtil.getVersionName());

        params.put("imei", DeviceId.getImei());

        params.put("androidId", DeviceUtil.getAndroidId());

        params.put("wifiMac", DeviceUtil.getMacAddress());

        params.put("blueMac", DeviceUtil.getBluetoothAddress());

        params.put("markId", DeviceUtil.getPseudoDeviceId());

        params.put("cpuModel", DeviceUtil.getCpuAbi());

        params.put("brand", DeviceUtil.getBrand());

        params.put("rom", RomCache.getCachedVersion());

        params.put("androidModel", DeviceUtil.getModel());

        params.put("androidVersion", DeviceUtil.getOsVersion());

        params.put("androidChannel", AppContext.getChannel());

        return params;
    }

}
