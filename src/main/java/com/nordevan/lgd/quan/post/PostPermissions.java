/*
 * Checks and requests runtime permissions for a PostActivity, then routes the outcome back to it.
 * Each grant method opens the album or camera straight away when the permissions are already held,
 * and otherwise asks the system with its own request code. The activity must pass its permission
 * result into onRequestPermissionsResult, which uses that code to choose either the open call or
 * the matching denied callback.
 */
package com.nordevan.lgd.quan.post;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PostPermissions {
    /**
     * Album access needs both storage permissions; hasSelfPermissions is true only when every
     * listed one is held.
     */
    private static final String[] STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};
    private static final int REQUEST_STORAGE = 0;
    private static final int REQUEST_CAMERA = 1;


    private PostPermissions() {
    }

    static void grantStorageWithCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE)) {
            target.openAlbum();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE, REQUEST_STORAGE);
        }
    }

    static void grantCameraWithCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA, REQUEST_CAMERA);
        }
    }

    static void onRequestPermissionsResult(PostActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openAlbum();
                } else {
                    target.onAlbumPermissionDenied();
                }
                break;
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            // Codes other than 0 and 1 belong to other requests and are ignored.
            default:
                break;
        }
    }
}
