/*
 * Reads device details such as OS version, model, brand, ABI, Android ID, Bluetooth and MAC
 * addresses, mostly from Build fields and system services, and turns failures into empty strings.
 * The MAC lookup tries three sources in turn: WifiManager, the wlan0 network interface, and shell
 * commands run through ShellUtil. It keeps the first usable answer in a static cache.
 */
package com.meltezo.commonutil;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

public final class DeviceUtil {
    /**
     * Starts empty; getMacAddress refills it while it is empty or still holds the sentinel
     * address.
     */
    private static String cachedMacAddress = "";

    public static String getOsVersion() {
        String osVersion = "";

        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return StringUtils.isEmpty(osVersion) ? "" : osVersion;
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Each helper returns the sentinel 02:00:00:00:00:00 on a miss, so the chain moves on to the
     * next source, and the first other value is cached. If all three miss, the old cache value is
     * returned, which is "" on a first call.
     */
    public static String getMacAddress() {
        if (StringUtils.isEmpty(cachedMacAddress) || StringUtils.isEqual(cachedMacAddress, "02:00:00:00:00:00")) {
            String mac = getWifiMacAddress();
            if (!"02:00:00:00:00:00".equals(mac)) {
                cachedMacAddress = mac;
                return cachedMacAddress;
            }

            mac = getWlanMacAddress();
            if (!"02:00:00:00:00:00".equals(mac)) {
                cachedMacAddress = mac;
                return cachedMacAddress;
            }

            mac = getShellMacAddress();
            if (!"02:00:00:00:00:00".equals(mac)) {
                cachedMacAddress = mac;
                return cachedMacAddress;
            }
        }

        return cachedMacAddress;
    }

    /**
     * Trims, then strips every whitespace run, so "A 12 Pro" becomes "A12Pro"; a null MODEL gives
     * "".
     */
    public static String getModel() {
        String phoneModel = "";
        if (Build.MODEL == null) {
            return phoneModel;
        }

        phoneModel = Build.MODEL.trim();
        return phoneModel.replaceAll("\\s*", "");
    }

    public static String getBrand() {
        String phoneBrand = "";

        try {
            phoneBrand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return StringUtils.isEmpty(phoneBrand) ? "" : phoneBrand;
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // No adapter, an empty address or any exception yields "".
            return !ObjectUtil.isNotEmpty(adapter) || !StringUtils.isNotEmpty(adapter.getAddress()) ? "" : adapter.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Returns the raw output of getprop through ShellUtil, with no trimming and no fallback.
     */
    public static String getProductBrand() {
        String cmd = "getprop ro.product.brand";
        return ShellUtil.execCommand(cmd, false).output;

    }

    public static String getCpuAbi() {
        String cpuAbi = "";

        try {
            cpuAbi = Build.CPU_ABI;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return StringUtils.isEmpty(cpuAbi) ? "" : cpuAbi;
    }

    /**
     * Builds "35" followed by one digit per Build field, that field's length modulo 10, for 15
     * characters in all. For example, a BOARD of length 7 contributes 7 and one of length 12
     * contributes 2. If any field is null, the exception leaves the result as "".
     */
    public static String getPseudoDeviceId() {
        String ret = "";

        try {
            ret = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getWifiMacAddress() {
        try {
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "02:00:00:00:00:00";
    }

    /**
     * Only the interface named wlan0, in any letter case, is read. Each byte is printed as two
     * lowercase hex digits plus a colon, so {0x0a, 0xf3} gives "0a:f3:", and the final colon is
     * then dropped.
     */
    private static String getWlanMacAddress() {
        try {
            Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();

            while (interfaces.hasNext()) {
                NetworkInterface networkInterface = interfaces.next();
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] data = networkInterface.getHardwareAddress();
                    if (data != null && data.length > 0) {
                        StringBuilder buffer = new StringBuilder();
                        for (int index = 0; index < data.length; ++index) {
                            buffer.append(String.format("%02x:", new Object[]{Byte.valueOf(data[index])}));
                        }

                        buffer.deleteCharAt(buffer.length() - 1);
                        return buffer.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "02:00:00:00:00:00";
    }


    /**
     * Asks getprop for the Wi-Fi interface name, then reads that interface's address file; a
     * nonzero exit code or null output at either step yields the sentinel.
     */
    private static String getShellMacAddress() {
        ShellUtil.CommandResult shellResult = ShellUtil.execCommand("getprop wifi.interface", false);
        if (shellResult.exitCode == 0) {
            String interfaceName = shellResult.output;
            if (interfaceName != null) {
                shellResult = ShellUtil.execCommand("cat /sys/class/net/" + interfaceName + "/address", false);
                if (shellResult.exitCode == 0 && shellResult.output != null) {
                    return shellResult.output;
                }
            }
        }
        return "02:00:00:00:00:00";
    }


}
