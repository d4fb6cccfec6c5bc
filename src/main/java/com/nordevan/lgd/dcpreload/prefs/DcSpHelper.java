/*
 * Stores and reads two strings, a uid and a local resource directory, through the shared SpHelper
 * under fixed keys. Both getters default to an empty string when nothing was saved, so the checks
 * below treat a never-saved value as empty.
 */
package com.nordevan.lgd.dcpreload.prefs;

import android.text.TextUtils;

import com.nordevan.lgd.common.util.SpHelper;

public class DcSpHelper {
    private static final String KEY_DC_UID = "sp_dc_uid";
    private static final String KEY_DC_LOCAL_RES_DIR = "sp_dc_local_res_dir";

    public static void saveUid(String uid) {
        SpHelper.getInstance().putString(KEY_DC_UID, uid);
    }

    public static String getUid() {
        return SpHelper.getInstance().getString(KEY_DC_UID, "");
    }

    /**
     * The value is trimmed first, so a whitespace-only uid also counts as empty; hasUid returns
     * the exact opposite.
     */
    public static Boolean isUidEmpty() {
        return TextUtils.isEmpty(getUid().trim());
    }

    public static Boolean hasUid() {
        return !TextUtils.isEmpty(getUid().trim());
    }

    public static void saveLocalResDir(String dir) {
        SpHelper.getInstance().putString(KEY_DC_LOCAL_RES_DIR, dir);
    }

    public static String getLocalResDir() {
        return SpHelper.getInstance().getString(KEY_DC_LOCAL_RES_DIR, "");
    }

    public static Boolean hasLocalResDir() {
        return !TextUtils.isEmpty(getLocalResDir().trim());
    }

}
