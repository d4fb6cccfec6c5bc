/*
 * Checks for the two external-storage permissions before ImageGridActivity loads any images, using
 * request code 1. If both are held, initDataSource runs at once. Otherwise the system prompt's
 * result comes back through handlePermissionResult and leads to loading, the settings dialog or
 * closing the grid.
 */
package com.nordevan.lgd.view.picker.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ImageGridPermissions {
  private static final String[] storagePermissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private ImageGridPermissions() {
  }

  static void requestPermissions(ImageGridActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.initDataSource();
    } else {
      // Code 1 must be the same value that handlePermissionResult switches on, or the answer would
      // be ignored.
      ActivityCompat.requestPermissions(target, storagePermissions, 1);
    }
  }

  static void handlePermissionResult(ImageGridActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 1:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initDataSource();
        } else {
          // A false rationale answer after a refusal means the prompt will not appear again, so
          // the settings dialog is shown instead of just closing.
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
