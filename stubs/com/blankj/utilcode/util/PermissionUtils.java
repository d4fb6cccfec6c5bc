/*
 * Stand-in for utilcode's PermissionUtils (only the members the app calls): the served utilcode
 * 1.30.7 asks for permissions through an AndroidX activity, which this support-library app lacks.
 * A request here reads the permissions' current state from the system and reports them, granted or
 * denied (never "denied forever"); it shows no prompt of its own.
 */
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    private final Set<String> permissions = new LinkedHashSet<>();
    private FullCallback fullCallback;

    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            String[] group = PermissionConstants.getPermissions(permission);
            if (group.length == 0 || (group.length == 1 && group[0].equals(permission))) {
                this.permissions.add(permission);
            } else {
                for (String p : group) {
                    this.permissions.add(p);
                }
            }
        }
    }

    /** Permission names or group names (PermissionConstants); a group stands for its permissions. */
    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.fullCallback = callback;
        return this;
    }

    public void request() {
        Context context = app();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (fullCallback == null) {
            return;
        }
        if (denied.isEmpty()) {
            fullCallback.onGranted(granted);
        } else {
            fullCallback.onDenied(new ArrayList<String>(), denied);
        }
    }

    /** Opens the system page of this app's settings, where the user grants permissions. */
    public static void launchAppDetailsSettings() {
        Context context = app();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @SuppressLint("PrivateApi")
    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
