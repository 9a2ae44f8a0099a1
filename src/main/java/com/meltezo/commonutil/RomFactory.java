package com.meltezo.commonutil;

/**
 * Maps a manufacturer string to the RomInfo subclass that knows which system properties hold its
 * ROM version, with OtherRom as the fallback.
 */
public class RomFactory {
    public static RomInfo create(String manufacturer) {
        // Null becomes "" so the toLowerCase and toUpperCase calls below cannot throw; "" then
        // falls through to OtherRom.
        if (manufacturer == null) manufacturer = "";
        // Most brands must match exactly, so "Samsung" does not equal "samsung" and yields
        // OtherRom.
        if ("samsung".equals(manufacturer)) {
            return new RomInfo.SamsungRom();
        } else if ("Xiaomi".equals(manufacturer)) {
            return new RomInfo.XiaomiRom();
        } else if ("LeEco".equals(manufacturer)) {
            return new RomInfo.LeEcoRom();
        } else if ("Letv".equals(manufacturer)) {
            return new RomInfo.LetvRom();
        } else if ("Meizu".equals(manufacturer)) {
            return new RomInfo.MeizuRom();
        } else if ("vivo".equals(manufacturer)) {
            return new RomInfo.VivoRom();
        } else if ("gionee".equals(manufacturer.toLowerCase())) {
            return new RomInfo.GioneeRom();
        } else if ("HUAWEI".equals(manufacturer.toUpperCase())) {
            return new RomInfo.HuaweiRom();
        } else if ("HONOR".equals(manufacturer.toUpperCase())) {
            return new RomInfo.HuaweiRom();
        } else if ("OPPO".equals(manufacturer)) {
            return new RomInfo.OppoRom();
        }
	else if("motorola".equals(manufacturer)) {
	    return new RomInfo.MotorolaRom();
	}
        return new RomInfo.OtherRom();
    }
}
