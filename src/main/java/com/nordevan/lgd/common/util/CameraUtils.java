/*
 * Reports whether the device declares any camera, front, back or external, to the package manager.
 */
package com.nordevan.lgd.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtils {

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
