/*
 * Requests runtime permissions through PermissionUtils and routes the outcome to callbacks,
 * converting permissions to group names such as STORAGE before any callback sees them. Grants go
 * to a result callback, or else to a simple one. Denials go to the first non-null of the result
 * callback, a per-request denied callback and the static global callback set by setCallback. With
 * none of these, a dialog names the denied groups and offers the app's settings page. One global
 * callback is shared by all requests.
 */
package com.nordevan.lgd.support.util;

import android.app.Activity;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordevan.lgd.httpsupport.R;
import com.nordevan.lgd.view.dialog.AppAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>描述：权限申请工具类</p>
 * 回调中的权限均已转换为对应的权限组名称
 */

public class PermissionHelper {

    private static final String TAG = "a";

    /**
     * Process-wide fallback for denials, used only when a request supplies neither a result
     * callback nor a denied callback; setting it again replaces the earlier one.
     */
    private static PermissionHelper.PermissionDeniedCallback callback;

    /**
     * 申请存储权限
     *
     * @param activity 上下文
     * @param callback 回调函数
     */
    public static void request(Activity activity, SimpleCallback callback) {
        // Passes the group name STORAGE, which PermissionUtils expands into the storage
        // permissions. The null denied callback sends a denial to the global callback or the
        // dialog.
        requestPermissions(activity, callback, null, "STORAGE");
    }

    private static void requestPermissions(Activity activity, SimpleCallback callback, PermissionDeniedCallback deniedCallback, String... permissions) {
        doRequest(activity, callback, deniedCallback, null, permissions);
    }

    /**
     * 申请权限，结果通过callback回调
     */
    public static void requestWithResult(Activity activity, PermissionHelper.PermissionResultCallback callback, String... permissions) {
        // With a result callback, both outcomes go only to it, so neither the global callback nor
        // the dialog is used.
        doRequest(activity, null, null, callback, permissions);
    }

    /**
     * 申请权限；拒绝时依次交给callback、deniedCallback、全局回调处理，都为空时弹出提示框
     */
    private static void doRequest(Activity activity, SimpleCallback simpleCallback, PermissionDeniedCallback deniedCallback, PermissionResultCallback callback, String... permissions) {
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // A grant reaches the simple callback only when there is no result
                        // callback; with neither callback, a grant does nothing.
                        if (callback != null) {
                            callback.onGranted(activity, toPermissionGroups(permissionsGranted));
                        } else if (simpleCallback != null) {
                            simpleCallback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // The two lists are grouped separately, so a group can appear in both when
                        // its permissions were denied in different ways.
                        if (callback != null) {
                            callback.onDenied(activity, toPermissionGroups(permissionsDeniedForever), toPermissionGroups(permissionsDenied));
                        } else if (deniedCallback != null) {
                            deniedCallback.onDenied(activity, toPermissionGroups(permissionsDeniedForever), toPermissionGroups(permissionsDenied));
                        } else if (PermissionHelper.callback != null) {
                            PermissionHelper.callback.onDenied(activity, toPermissionGroups(permissionsDeniedForever), toPermissionGroups(permissionsDenied));
                        } else {
                            showDeniedDialog(activity, toPermissionGroups(permissionsDeniedForever), toPermissionGroups(permissionsDenied));
                        }
                    }
                })
                .request();
    }


    /**
     * 设置权限未全部授予回调
     */
    public static void setCallback(PermissionDeniedCallback deniedCallback) {
        callback = deniedCallback;
    }

    public static PermissionDeniedCallback getCallback() {
        return callback;
    }

    /**
     * 展示提示用户如何去开启权限的Dialog，并提供开启的选择
     *
     * @param activity 为空时使用默认上下文
     */
    public static void showDeniedDialog(Activity activity, List<String> permissionsDeniedForever, List<String> permissionsDenied) {
        //申请权限拒绝的权限组和申请权限但永久拒绝
        List<String> permission = new ArrayList<>();
        // Forever-denied groups come first, then plain denials; a group present in both lists is
        // named twice.
        permission.addAll(permissionsDeniedForever);
        permission.addAll(permissionsDenied);
        StringBuilder sb = new StringBuilder();
        // Each known group name maps to a Chinese label followed by the 、 separator; unknown names
        // are skipped.
        for (String item : permission) {
            if ("CALENDAR".equals(item)) {
                sb.append("日历").append("、");
            } else if ("CAMERA".equals(item)) {
                sb.append("相机").append("、");
            } else if ("CONTACTS".equals(item)) {
                sb.append("通讯录").append("、");
            } else if ("LOCATION".equals(item)) {
                sb.append("位置信息").append("、");
            } else if ("MICROPHONE".equals(item)) {
                sb.append("麦克风").append("、");
            } else if ("PHONE".equals(item)) {
                sb.append("电话").append("、");
            } else if ("SENSORS".equals(item)) {
                sb.append("身体传感器").append("、");
            } else if ("SMS".equals(item)) {
                sb.append("信息").append("、");
            } else if ("STORAGE".equals(item)) {
                sb.append("存储").append("、");
            }
        }
        // Drops the trailing separator, so CAMERA then STORAGE gives 相机、存储. With no known groups
        // the text stays empty and the dialog is still shown.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity == null ? com.blankj.utilcode.util.ActivityUtils.getTopActivity() : activity);
        // The joined names fill both format arguments of the content template; the positive button
        // opens this app's details page in system settings.
        builder.setTitle(DensityUtils.getString(R.string.permission_title))
                .setContent(String.format(DensityUtils.getString(R.string.permission_content_permission_name), sb.toString(), sb.toString()))
                .setNegativeText(DensityUtils.getString(R.string.permission_negative))
                .setPositiveText(DensityUtils.getString(R.string.permission_positive_settings))
                .setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(AppAlertDialog dialog, TextView textView) {
                        com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings();
                    }
                }).buildAndShow();

    }

    /**
     * 将具体的权限转换为对应的权限组
     */
    private static List<String> toPermissionGroups(List<String> permissions) {
        // A set removes duplicates, so two storage permissions yield one STORAGE entry; the
        // returned order follows the HashSet, not the input.
        Set<String> groups = new HashSet<>();
        for (String permission : permissions) {
            // Each permission goes to the first group whose PermissionConstants list contains it;
            // permissions in no listed group are dropped.
            if (Arrays.asList(PermissionConstants.getPermissions("CALENDAR")).contains(permission)) {
                groups.add("CALENDAR");
            } else if (Arrays.asList(PermissionConstants.getPermissions("CAMERA")).contains(permission)) {
                groups.add("CAMERA");
            } else if (Arrays.asList(PermissionConstants.getPermissions("CONTACTS")).contains(permission)) {
                groups.add("CONTACTS");
            } else if (Arrays.asList(PermissionConstants.getPermissions("LOCATION")).contains(permission)) {
                groups.add("LOCATION");
            } else if (Arrays.asList(PermissionConstants.getPermissions("MICROPHONE")).contains(permission)) {
                groups.add("MICROPHONE");
            } else if (Arrays.asList(PermissionConstants.getPermissions("PHONE")).contains(permission)) {
                groups.add("PHONE");
            } else if (Arrays.asList(PermissionConstants.getPermissions("SENSORS")).contains(permission)) {
                groups.add("SENSORS");
            } else if (Arrays.asList(PermissionConstants.getPermissions("SMS")).contains(permission)) {
                groups.add("SMS");
            } else if (Arrays.asList(PermissionConstants.getPermissions("STORAGE")).contains(permission)) {
                groups.add("STORAGE");
            }
        }
        return new ArrayList<>(groups);
    }

    /**
     * 权限未全部授予的回调{@link PermissionDeniedCallback#onDenied(Activity, List, List)}
     */
    public interface PermissionDeniedCallback {
        /**
         * Receives group names, not raw permission strings.
         */
        void onDenied(Activity activity, List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * 权限授予的回调{@link SimpleCallback#onGranted()}
     */
    public interface SimpleCallback {
        void onGranted();
    }

    /**
     * 权限申请结果的回调
     */
    public interface PermissionResultCallback {
        /**
         * Also receives group names; the activity is the one passed to the request.
         */
        void onGranted(Activity activity, List<String> permissionsGranted);

        void onDenied(Activity activity, List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
