/*
 * Background service that downloads an APK from a URL into UpdateAgent.apkPath and asks apkUpdate
 * to install it once the file's length and MD5 match the expected values. Each start command sends
 * an OkHttp request. If a saved offset ("apkDownloadPoint") equals the current file length and a
 * Last-Modified value is stored, the request asks for a byte range so the download resumes. A 200
 * response restarts through startDownload, and a 206 response appends through resumeDownload. Both
 * save the byte count after each written batch and update notification 8211 at most about once a
 * second. The service stops itself after each response or failure.
 */
package com.nordevan.lgd.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.update.IApkUpdate;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.update.notification.NotificationHelper;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateService extends Service {

    /**
     * Filled by the ARouter injection in onCreate and used only to install the verified APK.
     */
    @Autowired IApkUpdate apkUpdate;

    /**
     * Kept so that onDestroy can cancel a download in progress.
     */
    private Downloader downloader;

    /**
     * Set from each start command's extras and read by verifyDownloadedApk and the progress
     * notifications.
     */
    private String expectedMd5;
    private long totalBytes;
    /**
     * Passed to NotificationHelper with every progress notification.
     */
    private boolean isProApp;

    /**
     * The extra keys must match those read in onStartCommand. updateVersionBytes is the expected
     * APK size in bytes.
     */
    public static void start(Context context, String url, String md5, long updateVersionBytes) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("versionUrl", url);
        intent.putExtra("versionMd5", md5);
        intent.putExtra("updateVersionBytes", updateVersionBytes);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service, so it has no binding interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before apkUpdate is used. It fills that field through the generated injector.
        ARouter.getInstance().inject(this);
        try {
            // Any exception from this lookup is printed and leaves isProApp false.
            if (AppContext.getInstance().getApplication().getPackageName().equals("com.nordevan.pro")) {
                isProApp = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creates the download directory so the FileOutputStream or RandomAccessFile in
        // FileDownloader can create the APK file inside it.
        File tmpDir = new File(UpdateAgent.apkDir);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloader != null) {
            // Stops the read loop before its next read, writes no buffered tail and suppresses
            // onDownloadEnded, so no verification or install follows.
            downloader.cancel();
        }
    }

    /**
     * Reads the whole file back from disk. It installs only when the file length equals totalBytes
     * and the hex MD5 equals expectedMd5 exactly. bytesToHex produces lowercase, so an uppercase
     * expected value never matches. Example: with 10,000 bytes expected and 9,000 on disk, nothing
     * happens.
     */
    private void verifyDownloadedApk() {
        File file = new File(UpdateAgent.apkPath);
        if (file.length() == totalBytes) {
            String md5 = calculateMd5(file);
            if (!TextUtils.isEmpty(expectedMd5) && !TextUtils.isEmpty(md5) && expectedMd5.equals(md5)) {
                //md5值验证相同，下载完成，安装新版本
                apkUpdate.installApk(this);
            }
        }
    }

    /**
     * 计算文件md5，如果不是文件或读取出错返回null
     */
    public static String calculateMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1 KB chunks, so the file is never held in memory whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return bytesToHex(digest.digest());
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input gives null instead of an empty string.
        if (data == null || data.length <= 0) {
            return null;
        }
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending. Example: byte -1 gives
            // "ff", and byte 10 gives "a", which is padded to "0a". A 16-byte MD5 becomes 32
            // lowercase characters.
            String hexVlaue = Integer.toHexString(data[i] & 0xFF);
            if (hexVlaue.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hexVlaue);
        }
        return stringBuilder.toString();
    }


    /**
     * Full download from offset 0, which truncates any existing file. Its listener also feeds
     * every written batch into a running MD5 digest. It blocks the OkHttp callback thread until
     * the stream ends.
     */
    private void startDownload(InputStream is) {
        downloader = new FileDownloader(is, UpdateAgent.apkPath);
        downloader.setListener(new DownloadListener() {

            private MessageDigest digest;
            private long startTime;

            @Override
            public void onDownloadStart(int progress) {
                try {
                    digest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                startTime = System.currentTimeMillis();
                NotificationHelper.showProgressNotification("示例应用新版下载", "下载中", UpdateService.this, progress,
                        (int) totalBytes, 8211, isProApp);
            }

            @Override
            public void onDownloadProgress(byte[] bytes, int offset, int length, long currentCount) {
                digest.update(bytes, offset, length);
                // Saved after each batch, so the stored offset stays equal to the file length on
                // disk. That is what the resume check in onStartCommand compares.
                SpHelper.getInstance().putLong("apkDownloadPoint", currentCount);
                // Throttles notifications to one update after more than 1000 ms. Example: batches
                // arriving every 200 ms update the notification on every sixth batch.
                if (System.currentTimeMillis() - startTime > 1000) {
                    NotificationHelper.showProgressNotification("示例应用新版下载", "下载中", UpdateService.this, (int) currentCount,
                            (int) totalBytes, 8211, isProApp);
                    startTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onDownloadEnded() {
                NotificationHelper.cancelNotification(8211, UpdateService.this);
                verifyDownloadedApk();
            }
        });
        downloader.start(0);
    }

    /**
     * Resumes by writing from byte offset total, which is the saved offset. Progress and
     * notifications continue from that offset, so the bar does not restart.
     */
    private void resumeDownload(InputStream is, int total) {
        downloader = new FileDownloader(is, UpdateAgent.apkPath);
        downloader.setListener(new DownloadListener() {

            private long startTime;

            @Override
            public void onDownloadStart(int progress) {
                startTime = System.currentTimeMillis();
                NotificationHelper.showProgressNotification("示例应用新版下载", "下载中", UpdateService.this, progress,
                        (int) totalBytes, 8211, isProApp);
            }

            @Override
            public void onDownloadProgress(byte[] bytes, int offset, int length, long currentCount) {
                SpHelper.getInstance().putLong("apkDownloadPoint", currentCount);
                if (System.currentTimeMillis() - startTime > 1000) {
                    NotificationHelper.showProgressNotification("示例应用新版下载", "下载中", UpdateService.this, (int) currentCount,
                            (int) totalBytes, 8211, isProApp);
                    startTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onDownloadEnded() {
                NotificationHelper.cancelNotification(8211, UpdateService.this);
                FileInputStream fis = null;
                try {
                    // Opening the file first means a missing file raises FileNotFoundException,
                    // which skips verification. The stream is only closed again afterwards.
                    fis = new FileInputStream(UpdateAgent.apkPath);
                    verifyDownloadedApk();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        downloader.start(total);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without extras carries no URL, so this start is stopped at once and
        // will not be redelivered.
        if (intent == null || intent.getExtras() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        expectedMd5 = intent.getExtras().getString("versionMd5");
        totalBytes = intent.getExtras().getLong("updateVersionBytes");

        // -1 means no offset has been saved.
        final long downloadPoint = SpHelper.getInstance().getLong("apkDownloadPoint", -1L);
        String lastModified = SpHelper.getInstance().getString("apkDownloadLastModified", "");

        String url = intent.getExtras().getString("versionUrl");
        Request.Builder builder = new Request.Builder().url(url);
        // Resume is tried only with both a saved offset and a stored Last-Modified value.
        // Otherwise a plain GET is sent and a 200 response restarts the download.
        if (downloadPoint != -1 && !TextUtils.isEmpty(lastModified)) {
            //断点续传
            File file = new File(UpdateAgent.apkPath);
            // Ranged headers are added only when the file length equals the saved offset, so
            // appended bytes line up. Example: offset 4096 and total 10000 give
            // "bytes=4096-10000".
            if (file.exists() && file.length() == downloadPoint) {
                builder.addHeader("Range", "bytes=" + downloadPoint + "-" + totalBytes);
                // With If-Range, the server returns 206 only if the file is unchanged since this
                // Last-Modified value, and otherwise sends the full body as 200.
                builder.addHeader("If-Range", lastModified);
            }
        }

        RetrofitClient.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Stops without touching the saved offset, so a later start can still resume.
                UpdateService.this.stopSelf();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        // Stores the new Last-Modified value, which may be null, for the next
                        // resume attempt before the full download starts.
                        String lastModified = response.header("Last-Modified");
                        SpHelper.getInstance().putString("apkDownloadLastModified", lastModified);
                        startDownload(response.body().byteStream());
                    } else if (response.code() == 206 && "bytes".equals(response.header("Accept-Ranges"))) {
                        resumeDownload(response.body().byteStream(), (int) downloadPoint);
                    } else {
                        Logger.e("更新apk失败，错误代码：" + response.code());
                    }
                } finally {
                    // Runs after the synchronous download has finished, because start blocks
                    // inside onResponse. stopSelf() with no start id stops the service even if a
                    // newer start command has arrived.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    UpdateService.this.stopSelf();
                }
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }
}
