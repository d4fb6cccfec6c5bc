/*
 * Stand-in for com.lzy.okgo.convert.FileConvert of the OkGo library (not served): writes an HTTP
 * response body to a file (by default in the "download" folder of external storage, named after the
 * URL), reporting progress as it goes.
 */
package com.lzy.okgo.convert;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileConvert {
    public static final String DM_TARGET_FOLDER = File.separator + "download" + File.separator;

    private final String mFolder;
    private final String mFileName;
    private ProgressCallback mCallback;

    public FileConvert(String folder, String fileName) {
        mFolder = folder;
        mFileName = fileName;
    }

    public void setCallback(ProgressCallback callback) {
        mCallback = callback;
    }

    public File convertResponse(okhttp3.Response response) throws IOException {
        String url = response.request().url().toString();
        String folder = TextUtils.isEmpty(mFolder)
                ? Environment.getExternalStorageDirectory() + DM_TARGET_FOLDER : mFolder;
        String fileName = TextUtils.isEmpty(mFileName) ? fileNameOf(url) : mFileName;
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("no body for " + url);
        Progress progress = new Progress();
        progress.url = url;
        progress.folder = folder;
        progress.fileName = fileName;
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                Progress.changeProgress(progress, read);
                if (mCallback != null) mCallback.onProgress(progress.copy());
            }
        }
        progress.status = Progress.FINISH;
        if (mCallback != null) mCallback.onProgress(progress.copy());
        return file;
    }

    /** The last segment of the URL's path, or a name made from the time when it has none. */
    public static String fileNameOf(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name;
    }

    public interface ProgressCallback {
        void onProgress(Progress progress);
    }
}
