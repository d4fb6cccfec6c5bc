/*
 * Stand-in for com.lzy.okserver.download.DownloadTask of the OkServer library (not served): downloads one
 * URL through OkHttp into the OkDownload folder. A paused task goes on from the bytes it has (with an
 * HTTP Range request), restart begins again, remove stops it and forgets it. Its state is the public
 * progress, stored by DownloadManager on save and on every change of status; listeners hear of each
 * change on the main thread.
 */
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    public final Progress progress;

    private final Map<Object, DownloadListener> mListeners = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Future<?> mFuture;
    private volatile Call mCall;

    /**
     * Only the URL of the request is kept, so its headers and parameters are not sent; OkServer's
     * task keeps the whole request in its progress and downloads with it.
     */
    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        progress.folder = OkDownload.getInstance().getFolder();
        progress.fileName = FileConvert.fileNameOf(url);
        progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        progress.status = Progress.NONE;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask extra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public DownloadTask extra3(Serializable extra3) {
        progress.extra3 = extra3;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                mListeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (mListeners) {
            mListeners.remove(tag);
        }
    }

    /** Stores the task, so that it is listed and can be restored in a later run. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        OkDownload.getInstance().addTask(progress.tag, this);
        return this;
    }

    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.status == Progress.FINISH && new File(progress.filePath).exists()) {
            postFinish();
            return;
        }
        OkDownload.getInstance().addTask(progress.tag, this);
        setStatus(Progress.WAITING, null);
        final Progress snapshot = progress.copy();
        post(new Event() {
            @Override
            public void to(DownloadListener listener) {
                listener.onStart(snapshot);
            }
        });
        mFuture = OkDownload.getInstance().getExecutor().submit(this);
    }

    public synchronized void restart() {
        pause();
        new File(progress.filePath).delete();
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.status = Progress.NONE;
        DownloadManager.getInstance().replace(progress);
        start();
    }

    public synchronized void pause() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        if (mFuture != null) mFuture.cancel(false);
        Call call = mCall;
        if (call != null) call.cancel();
        setStatus(Progress.PAUSE, null);
        postProgress();
    }

    /**
     * Returns nothing in this stub, whereas OkServer's remove gives back the task.
     */
    public void remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile) new File(progress.filePath).delete();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        final Progress snapshot = progress.copy();
        post(new Event() {
            @Override
            public void to(DownloadListener listener) {
                listener.onRemove(snapshot);
            }
        });
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) return;
            setStatus(Progress.LOADING, null);
        }
        File file = new File(progress.filePath);
        long start = file.exists() ? Math.min(progress.currentSize, file.length()) : 0;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
            Request.Builder request = new Request.Builder().url(progress.url).tag(progress.tag);
            if (start > 0) request.header("Range", "bytes=" + start + "-");
            mCall = OkGo.getInstance().getOkHttpClient().newCall(request.build());
            try (Response response = mCall.execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + progress.url);
                ResponseBody body = response.body();
                if (body == null) throw new IOException("no body for " + progress.url);
                if (response.code() != 206) start = 0;
                progress.currentSize = start;
                progress.totalSize = body.contentLength() < 0 ? -1 : start + body.contentLength();
                write(body, file, start);
            }
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
                progress.fraction = 1f;
                setStatus(Progress.FINISH, null);
            }
            postProgress();
            postFinish();
        } catch (IOException e) {
            synchronized (this) {
                if (progress.status != Progress.LOADING) return; // paused or removed meanwhile
                setStatus(Progress.ERROR, e);
            }
            final Progress snapshot = progress.copy();
            post(new Event() {
                @Override
                public void to(DownloadListener listener) {
                    listener.onError(snapshot);
                }
            });
        } finally {
            mCall = null;
        }
    }

    private void write(ResponseBody body, File file, long start) throws IOException {
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[8192];
            int read;
            long lastPost = 0;
            while (progress.status == Progress.LOADING && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                Progress.changeProgress(progress, read);
                long now = System.currentTimeMillis();
                if (now - lastPost >= 300) {
                    lastPost = now;
                    postProgress();
                }
            }
        }
    }

    private void setStatus(int status, Throwable exception) {
        progress.status = status;
        progress.exception = exception;
        DownloadManager.getInstance().replace(progress);
    }

    private void postProgress() {
        final Progress snapshot = progress.copy();
        post(new Event() {
            @Override
            public void to(DownloadListener listener) {
                listener.onProgress(snapshot);
            }
        });
    }

    private void postFinish() {
        final Progress snapshot = progress.copy();
        final File file = new File(progress.filePath);
        post(new Event() {
            @Override
            public void to(DownloadListener listener) {
                listener.onFinish(file, snapshot);
            }
        });
    }

    private void post(final Event event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener[] listeners;
                synchronized (mListeners) {
                    listeners = mListeners.values().toArray(new DownloadListener[0]);
                }
                for (DownloadListener listener : listeners) event.to(listener);
            }
        });
    }

    private interface Event {
        void to(DownloadListener listener);
    }
}
