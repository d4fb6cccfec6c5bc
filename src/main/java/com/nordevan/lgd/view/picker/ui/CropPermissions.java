/*
 * Decides whether a CropActivity can go straight to cropping or must first ask for both
 * external-storage permissions, and routes the answer to the activity under request code 0. When
 * access is granted the activity's cropWithPermission runs; on refusal it gets either the settings
 * dialog or the denial callback.
 */
package com.nordevan.lgd.view.picker.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CropPermissions {
  private static final String[] storagePermissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private CropPermissions() {
  }

  static void requestPermissions(CropActivity target) {
    // hasSelfPermissions succeeds only when every permission in the array is held, so holding just
    // one of the pair still leads to a request.
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.cropWithPermission();
    } else {
      ActivityCompat.requestPermissions(target, storagePermissions, 0);
    }
  }

  static void handlePermissionResult(CropActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 0:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.cropWithPermission();
        } else {
          // After a refusal, a false rationale answer means the system will no longer show the
          // prompt, so the user is sent towards app settings instead.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.showPermissionSettingsDialog();
          } else {
            target.onStoragePermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
