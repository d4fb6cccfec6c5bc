/*
 * Checks the CAMERA permission before ResultHandlerActivity opens the camera, using request code
 * 2. If it is held, initCamera runs straight away. Otherwise the prompt's result returns through
 * handlePermissionResult and leads to the camera, the settings dialog or the cancel event.
 */
package com.nordevan.lgd.view.picker.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ResultHandlerPermissions {
  private static final String[] cameraPermissions = new String[] {"android.permission.CAMERA"};

  private ResultHandlerPermissions() {
  }

  static void requestPermissions(ResultHandlerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.initCamera();
    } else {
      ActivityCompat.requestPermissions(target, cameraPermissions, 2);
    }
  }

  static void handlePermissionResult(ResultHandlerActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 2:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initCamera();
        } else {
          // A false rationale answer after a refusal means the system will not prompt again, so
          // the settings dialog replaces the cancel path.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.showPermissionSettingsDialog();
          } else {
            target.onCameraPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
