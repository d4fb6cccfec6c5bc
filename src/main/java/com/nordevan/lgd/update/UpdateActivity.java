/*
 * Shows the newer version's name with two buttons: later closes the screen, and update downloads
 * the package once both storage permissions are held. The version name, package url, md5 and size
 * arrive as intent extras set by start. When a permission is missing it is requested with code 0,
 * and the result is passed to UpdatePermissionHelper. The three package-level methods either start
 * the download or show a toast, and each then closes the screen.
 */
package com.nordevan.lgd.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import permissions.dispatcher.PermissionUtils;

/**
 * The prompt for a newer version: updating asks for the storage the package is saved to (request
 * code 0, answered through UpdatePermissionHelper), then UpdateService downloads it.
 */
public class UpdateActivity extends AppCompatActivity {

    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void start(Context context, String versionName, String url, String md5, long bytes) {
        Intent intent = new Intent(context, UpdateActivity.class);
        // NEW_TASK lets start be called with a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("versionName", versionName);
        intent.putExtra("versionUrl", url);
        intent.putExtra("versionMd5", md5);
        intent.putExtra("updateVersionBytes", bytes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.update_new_version,
                getIntent().getStringExtra("versionName")));
        findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both storage permissions held the download starts at once; otherwise the
                // system dialog is shown first.
                if (PermissionUtils.hasSelfPermissions(UpdateActivity.this, STORAGE)) {
                    requestStoragePermission();
                } else {
                    ActivityCompat.requestPermissions(UpdateActivity.this, STORAGE, 0);
                }
            }
        });
        findViewById(R.id.tv_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to UpdatePermissionHelper along with the request code, which is 0 for
        // this screen's request.
        UpdatePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** Storage may be used: download the package. */
    void requestStoragePermission() {
        // Reads the package url, md5 and size back from the launching intent; a missing size
        // arrives as 0. The screen closes as soon as the service is started.
        UpdateService.start(this, getIntent().getStringExtra("versionUrl"), getIntent().getStringExtra("versionMd5"),
                getIntent().getLongExtra("updateVersionBytes", 0));
        Toast.makeText(this, R.string.update_downloading, Toast.LENGTH_SHORT).show();
        finish();
    }

    void onStorageNeverAskAgain() {
        // Both refusal paths show the same toast and close the screen without downloading.
        Toast.makeText(this, R.string.update_need_storage, Toast.LENGTH_SHORT).show();
        finish();
    }

    void onStoragePermissionDenied() {
        Toast.makeText(this, R.string.update_need_storage, Toast.LENGTH_SHORT).show();
        finish();
    }
}
