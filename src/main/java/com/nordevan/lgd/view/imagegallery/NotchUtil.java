/*
 * Reports whether the device screen has a display cutout, and gives the status-bar height in
 * pixels. A lazily created shared instance keeps the last answer in hasNotch, and
 * hasNotch(Context) recomputes it on every call. Below API 26 the answer is always false. On API
 * 26–27 it picks a vendor from Build fields and asks a vendor-specific class, system property or
 * feature flag through reflection or PackageManager. From API 28 it reads the DisplayCutout from
 * an Activity window's root insets.
 */
package com.nordevan.lgd.view.imagegallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

public class NotchUtil {

    private final int VENDOR_HUAWEI = 0;

    private final int VENDOR_XIAOMI = 1;

    private final int VENDOR_OPPO = 2;

    private final int VENDOR_VIVO = 3;

    private final int VENDOR_OTHER = 4;

    /**
     * Read once when the instance is built; decides which of the three detection branches
     * detectNotch takes.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;

    private static NotchUtil instance;

    /**
     * Result of the most recent detectNotch run; false until the first call.
     */
    private boolean hasNotch = false;

    private NotchUtil() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static NotchUtil getInstance() {
        if (instance == null) {
            synchronized (NotchUtil.class) {
                instance = new NotchUtil();
            }
        }
        return instance;
    }

    /**
     * Detection runs again before every answer, so the result follows the context passed in and
     * its current window insets.
     */
    public boolean hasNotch(Context context) {
        detectNotch(context);
        return hasNotch;
    }

    /**
     * Every branch writes hasNotch, and the reflection and lookup failures in the vendor branches
     * end in false instead of propagating; from API 28 the context must be an Activity, because
     * its window's decor view supplies the insets.
     */
    private void detectNotch(Context context) {
        if (sdkVersion < Build.VERSION_CODES.O) {
            hasNotch = false;
        } else if (sdkVersion < Build.VERSION_CODES.P) {
            switch (getVendor()) {
                case VENDOR_HUAWEI:
                    try {
                        ClassLoader cl = context.getApplicationContext().getClassLoader();
                        // Looks up a no-argument hasNotchInScreen method on a vendor class and
                        // casts its result to boolean; a missing class or method or a failed call
                        // is caught below.
                        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                        Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                        hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
                    } catch (Exception e) {
                        Log.d("Notch", "hasNotchInScreen Exception");
                        hasNotch = false;
                    }
                    break;
                case VENDOR_XIAOMI: {
                    Class SystemProperties = null;
                    try {
                        // android.os.SystemProperties is hidden from the SDK, so it is reached by
                        // name, with the system class loader tried as a second attempt when
                        // Class.forName fails.
                        SystemProperties = Class.forName("android.os.SystemProperties");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        try {
                            SystemProperties = ClassLoader.getSystemClassLoader().loadClass("android.os.SystemProperties");
                        } catch (ClassNotFoundException exception) {
                            exception.printStackTrace();
                        }
                    }

                    Method get = null;
                    //参数类型
                    if (SystemProperties != null) {
                        try {
                            get = SystemProperties.getMethod("get", String.class);
                        } catch (Exception e) {
                            Log.d("Notch", e.getMessage());
                        }
                    }

                    try {
                        //反射调用此方法
                        String ret = get != null ? (String) get.invoke(SystemProperties, "ro.miui.notch") : null;
                        hasNotch = ret != null && ret.equals("1");
                    } catch (Exception e) {
                        hasNotch = false;
                    }
                    break;
                }
                case VENDOR_OPPO:
                    // This branch reads a system feature flag through PackageManager, so no
                    // reflection is needed.
                    hasNotch = context.getApplicationContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                    break;
                case VENDOR_VIVO:
                    ClassLoader cl = context.getApplicationContext().getClassLoader();
                    try {
                        Class FtFeature = cl.loadClass("android.util.FtFeature");
                        Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                        // Passes a fixed feature id to the vendor's isFeatureSupport and casts the
                        // reply to boolean; any reflection failure gives false.
                        hasNotch = (boolean) get.invoke(FtFeature, 0x00000020);
                    } catch (Exception e) {
                        hasNotch = false;
                    }
                    break;
                case VENDOR_OTHER:
                    hasNotch = false;
                    break;
            }
        } else {
            // getRootWindowInsets returns null while the view is not attached, so calling this
            // before the window is shown takes the null-insets path and reports false.
            View decorView = ((Activity) context).getWindow().getDecorView();
            if (decorView != null) {
                WindowInsets insets = decorView.getRootWindowInsets();
                if (insets == null) {
                    Log.d("Notch", "insets == null");
                    hasNotch = false;
                    return;
                }
                DisplayCutout dct = insets.getDisplayCutout();
                Log.d("Notch", (dct == null) + "dct");
                if (dct != null) {
                    List<Rect> rects = dct.getBoundingRects();
                    // Any bounding rectangle at all counts as a notch; its size and position are
                    // not examined.
                    if (rects != null && rects.size() != 0) {
                        hasNotch = true;
                    } else {
                        hasNotch = false;
                    }
                } else {
                    hasNotch = false;
                }
            } else {
                hasNotch = false;
            }
        }
    }

    /**
     * The manufacturer is matched case-sensitively against an upper-case token, while the brand is
     * lower-cased first and checked in a fixed order. The first match wins, and anything
     * unmatched, including empty fields, maps to VENDOR_OTHER.
     */
    private int getVendor() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI")) return VENDOR_HUAWEI;

        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            brand = brand.toLowerCase();
            if (brand.contains("xiaomi")) return VENDOR_XIAOMI;
            if (brand.contains("oppo")) return VENDOR_OPPO;
            if (brand.contains("vivo")) return VENDOR_VIVO;
        }

        return VENDOR_OTHER;
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, so 0 is returned instead of a size.
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
