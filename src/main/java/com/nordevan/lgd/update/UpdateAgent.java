package com.nordevan.lgd.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.update.IApkUpdate;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's IApkUpdate: asks the update server for the newest version and, when it is newer than
 * the installed one, lets UpdateService download its package into apkPath (at once, or after the
 * user agrees in UpdateActivity); installs the package once UpdateService has checked it.
 */
@Route(path = "/update/agent")
public class UpdateAgent implements IApkUpdate {

    /** Where the newest version is described: versionCode, url, md5 and size (bytes) of the package. */
    static final String VERSION_URL = "https://cdn.app.example/app/android/version.json";

    static final String apkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nordevan/update";
    static final String apkPath = apkDir + "/update.apk";

    @Override
    public void init(Context context) {
    }

    /** Downloads the newest version, if there is one, without telling the user when there is none. */
    @Override
    public void startDownload(Context context) {
        fetchVersion(context, false);
    }

    /** Offers the newest version in UpdateActivity, or tells the user the installed one is the newest. */
    @Override
    public void checkUpdate(Context context) {
        fetchVersion(context, true);
    }

    @Override
    public void installApk(Context context) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".sharefileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void fetchVersion(final Context context, final boolean ask) {
        final Context app = context.getApplicationContext();
        Request request = new Request.Builder().url(VERSION_URL + "?" + System.currentTimeMillis()).build();
        RetrofitClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(e, "检查更新失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject version = new JSONObject(response.body().string());
                    long installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                    if (version.getLong("versionCode") > installed) {
                        if (ask) {
                            UpdateActivity.start(app, version.optString("versionName"), version.getString("url"),
                                    version.getString("md5"), version.getLong("size"));
                        } else {
                            UpdateService.start(app, version.getString("url"), version.getString("md5"), version.getLong("size"));
                        }
                    } else if (ask) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("已是最新版本");
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.e(e, "检查更新失败");
                } finally {
                    response.close();
                }
            }
        });
    }
}
