/*
 * Stand-in for com.lzy.okserver.OkDownload of the OkServer library (not served): the download tasks,
 * one per URL (the tag), run a few at a time, saving into the "download" folder of external storage.
 * Saved downloads that a previous run left waiting or loading count as paused.
 */
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {
    private static OkDownload sInstance;

    private final Map<String, DownloadTask> mTasks = new LinkedHashMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final String mFolder;

    private OkDownload() {
        mFolder = Environment.getExternalStorageDirectory() + FileConvert.DM_TARGET_FOLDER;
        new File(mFolder).mkdirs();
        for (Progress progress : DownloadManager.getInstance().getAll()) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                progress.status = Progress.PAUSE;
                DownloadManager.getInstance().replace(progress);
            }
        }
    }

    public static synchronized OkDownload getInstance() {
        if (sInstance == null) sInstance = new OkDownload();
        return sInstance;
    }

    /** A new task for the URL (its tag), with the request that fetches it; it is kept once saved or started. */
    public static DownloadTask request(String tag, GetRequest<?> request) {
        OkDownload okDownload = getInstance();
        synchronized (okDownload) {
            DownloadTask task = okDownload.mTasks.get(tag);
            if (task == null) task = new DownloadTask(tag, request.getUrl());
            return task;
        }
    }

    /** Tasks for the given saved downloads, made where there are none yet. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        OkDownload okDownload = getInstance();
        List<DownloadTask> tasks = new ArrayList<>();
        synchronized (okDownload) {
            for (Progress progress : progressList) {
                DownloadTask task = okDownload.mTasks.get(progress.tag);
                if (task == null) {
                    task = new DownloadTask(progress);
                    okDownload.mTasks.put(progress.tag, task);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    /** Starts each task it holds. */
    public void startAll() {
        List<DownloadTask> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(mTasks.values());
        }
        for (DownloadTask task : tasks) task.start();
    }

    public synchronized DownloadTask getTask(String tag) {
        return mTasks.get(tag);
    }

    public synchronized void addTask(String tag, DownloadTask task) {
        mTasks.put(tag, task);
    }

    public synchronized void removeTask(String tag) {
        mTasks.remove(tag);
    }

    public String getFolder() {
        return mFolder;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }
}
