/*
 * Reads the device IMEI from the telephony service and remembers any non-empty value in the
 * "common_pref" preferences under the key "imei".
 */
package com.meltezo.commonutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import com.meltezo.commonutil.cprefence.PreferenceHelper;

public final class DeviceId {

    /**
     * Built when the class is first used, so AppContext must already hold a context by then.
     */
    private static PreferenceHelper prefs = new PreferenceHelper(AppContext.getContext(), "common_pref");

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        String imei = "";
        // Any exception, such as a missing phone-state permission, is swallowed, and the value
        // read so far ("" if none) is returned.
        try{
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if(null != tm) {
                imei = tm.getDeviceId();
            }
            if(StringUtils.isNotEmpty(imei)) {
                prefs.putString("imei",imei);
            }
        }
        catch (Exception exc) {
        }
        return imei;
    }
}
