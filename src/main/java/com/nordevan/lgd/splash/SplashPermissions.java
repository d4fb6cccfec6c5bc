/*
 * Checks and requests the four runtime permissions for SplashActivity and routes the result to one
 * of its three handlers, each of which continues startup.
 */
package com.nordevan.lgd.splash;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashPermissions {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    private SplashPermissions() {
    }

    static void onPermissionGrantedWithCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onPermissionGranted();
        } else {
            // Missing permissions are all requested together with code 0.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        // request code 0 is the one used in onPermissionGrantedWithCheck
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.onPermissionGranted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.onPermissionNeverAskAgain();
            } else {
                target.onPermissionDenied();
            }
        }
    }
}
