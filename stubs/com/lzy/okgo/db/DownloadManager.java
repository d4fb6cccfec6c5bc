/*
 * Stand-in for com.lzy.okgo.db.DownloadManager of the OkGo library (not served): keeps the Progress of
 * every saved download, across runs, in one file in the app's files folder (OkGo keeps them in a
 * database).
 */
package com.lzy.okgo.db;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DownloadManager {
    private static DownloadManager sInstance;
    private LinkedHashMap<String, Progress> mAll;

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) sInstance = new DownloadManager();
        return sInstance;
    }

    private File file() {
        return new File(OkGo.getInstance().getContext().getFilesDir(), "okgo_download.dat");
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, Progress> all() {
        if (mAll == null) {
            mAll = new LinkedHashMap<>();
            File file = file();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    mAll = (LinkedHashMap<String, Progress>) in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return mAll;
    }

    private void write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(mAll);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<Progress> getAll() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : all().values()) list.add(progress.copy());
        return list;
    }

    public synchronized Progress get(String tag) {
        Progress progress = all().get(tag);
        return progress == null ? null : progress.copy();
    }

    public synchronized void replace(Progress progress) {
        all().put(progress.tag, progress.copy());
        write();
    }

    public synchronized void delete(String tag) {
        if (all().remove(tag) != null) write();
    }
}
