/*
 * Describes, per ROM family, which system properties hold the ROM version, and reads the first one
 * that is set. Each nested subclass only fills in fields from its constructor. RomFactory picks
 * the subclass and RomCache calls getRomVersion on it.
 */
package com.meltezo.commonutil;

public class RomInfo {
    /**
     * Static, so shared by all instances: every subclass constructor overwrites it, leaving the
     * value of the most recently built RomInfo.
     */
    static String manufacturer;
    /**
     * Stays "XXX" except in the Xiaomi and OPPO subclasses, which set it.
     */
    String romName = "XXX";
    /**
     * Left null by RomInfo itself, so getRomVersion needs a subclass instance that fills it in.
     */
    String[] propertyKeys;

    public String getRomVersion() {
        // Keys are tried in order with a non-root "getprop" shell call; OppoRom, for example,
        // reads ro.rom.different.version only when ro.build.version.opporom prints nothing.
        // Returns "" when no key yields output.
        for (String key : propertyKeys) {
            String version = ShellUtil.execCommand("getprop " + key, false).output;
            if (StringUtils.isNotEmpty(version)) {
                return version;
            }
        }
        return "";
    }

    public final static class XiaomiRom extends RomInfo {
        public XiaomiRom() {
            manufacturer = "Xiaomi";
            propertyKeys = new String[]{"ro.miui.ui.version.name"};
            romName = "miui";
        }
    }

    public final static class OppoRom extends RomInfo {
        public OppoRom() {
            manufacturer = "OPPO";
            propertyKeys = new String[]{"ro.build.version.opporom", "ro.rom.different.version"};
            romName = "ColorOS";
        }
    }

    public final static class SamsungRom extends RomInfo {
        public SamsungRom() {
            manufacturer = "samsung";
            propertyKeys = new String[]{"ro.build.id"};
        }
    }

    public final static class LeEcoRom extends RomInfo {
        public LeEcoRom() {
            manufacturer = "LeEco";
            propertyKeys = new String[]{"ro.letv.release.version"};
        }
    }

    /**
     * Uses the same property as LeEcoRom; only the recorded manufacturer differs.
     */
    public final static class LetvRom extends RomInfo {
        public LetvRom() {
            manufacturer = "Letv";
            propertyKeys = new String[]{"ro.letv.release.version"};
        }
    }

    public final static class HuaweiRom extends RomInfo {
        public HuaweiRom() {
            manufacturer = "HUAWEI";
            propertyKeys = new String[]{"ro.build.version.emui"};
        }
    }

    public final static class MeizuRom extends RomInfo {
        public MeizuRom() {
            manufacturer = "Meizu";
            propertyKeys = new String[]{"ro.build.display.id"};
        }
    }

    public final static class VivoRom extends RomInfo {
        public VivoRom() {
            manufacturer = "vivo";
            propertyKeys = new String[]{"ro.vivo.os.build.display.id"};
        }
    }

    /**
     * Shares the ro.build.display.id key with MeizuRom and OtherRom.
     */
    public final static class GioneeRom extends RomInfo {
        public GioneeRom() {
            manufacturer = "gionee";
            propertyKeys = new String[]{"ro.build.display.id"};
        }
    }

    public final static class MotorolaRom extends RomInfo {
        public MotorolaRom() {
            manufacturer = "motorola";
            propertyKeys = new String[]{"ro.build.id"};
        }
    }

    public final static class OtherRom extends RomInfo {
        public OtherRom() {
            manufacturer = "other";
            propertyKeys = new String[]{"ro.build.display.id"};
        }
    }
}
