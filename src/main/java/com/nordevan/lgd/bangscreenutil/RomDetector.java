/*
 * Answers device checks for the rest of the code. Huawei is detected from Build.MANUFACTURER. The
 * other three checks pass when a named system property, read through SystemPropertyReader, is
 * non-empty. A single shared instance is created lazily by getInstance, and it holds no state of
 * its own.
 */
package com.nordevan.lgd.bangscreenutil;

import android.os.Build;
import android.text.TextUtils;

public class RomDetector {
    private static RomDetector instance;

    public static RomDetector getInstance() {
        if (instance == null) {
            synchronized (RomDetector.class) {
                instance = new RomDetector();
            }
        }
        return instance;
    }

    public final boolean isHuawei() {
        String mft = Build.MANUFACTURER;
        // True only when MANUFACTURER is non-empty and contains HUAWEI in upper case; the test is
        // case-sensitive, so a value of huawei gives false.
        return !(TextUtils.isEmpty(mft) || !mft.contains("HUAWEI"));
    }

    public final boolean isVivo() {
        String vivoOsName = getSystemProperty("ro.vivo.os.name");
        // getSystemProperty yields an empty string, never null, when a property is unset or cannot
        // be read, so this check and the two below return false in that case.
        return !TextUtils.isEmpty(vivoOsName);
    }

    public final boolean isMiui() {
        String miuUiVersionName = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(miuUiVersionName);
    }

    public final boolean hasProductBrand() {
        String productBrand = getSystemProperty("ro.product.brand");
        return !TextUtils.isEmpty(productBrand);
    }

    private String getSystemProperty(String key) {
        return SystemPropertyReader.getInstance().getProperty(key);
    }
}
