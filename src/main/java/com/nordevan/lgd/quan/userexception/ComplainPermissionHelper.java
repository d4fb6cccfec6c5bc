/*
 * Stateless permission gate for the complaint screen. checkAlbumPermission and
 * checkCameraPermission open the picker at once when permissions are already held; otherwise they
 * request them with code 2 for storage or 3 for camera. The activity forwards every result to
 * handlePermissionResult, which maps the code back to the open or denied method.
 */
package com.nordevan.lgd.quan.userexception;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ComplainPermissionHelper {
    private ComplainPermissionHelper() {
    }

    /**
     * Request codes must stay distinct and match between the request and handlePermissionResult,
     * or results are routed to the wrong action.
     */
    private static final int REQUEST_OPENALBUM = 2;
    /**
     * Both read and write storage must be held for the album to open.
     */
    private static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void checkAlbumPermission(ComplainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.openAlbum();
        } else {
            ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_OPENALBUM);
        }
    }

    private static final int REQUEST_OPENCAMERA = 3;
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    static void checkCameraPermission(ComplainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_OPENCAMERA);
        }
    }

    /**
     * verifyPermissions decides from grantResults whether to open the picker or call the denied
     * handler.
     */
    static void handlePermissionResult(ComplainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENALBUM:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openAlbum();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            case REQUEST_OPENCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            // Codes from other requests are ignored, since the activity forwards all results here.
            default:
                break;
        }
    }
}
