/*
 * Routes the result of the storage permission request with code 0 to UpdateActivity. Granting all
 * permissions calls requestStoragePermission. A denial calls onStorageNeverAskAgain when no
 * rationale is due, and onStoragePermissionDenied otherwise. Other request codes are ignored.
 */
package com.nordevan.lgd.update;

import permissions.dispatcher.PermissionUtils;

final class UpdatePermissionHelper {
  private static final String[] STORAGE_PERMISSIONS = new String[] {
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
  };

  private UpdatePermissionHelper() {
  }

  static void onRequestPermissionsResult(UpdateActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 0:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestStoragePermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
          target.onStorageNeverAskAgain();
        } else {
          target.onStoragePermissionDenied();
        }
        break;
      default:
        break;
    }
  }
}
