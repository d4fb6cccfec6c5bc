/*
 * Keeps an unpacked copy of a versioned remote page bundle in app storage and picks which
 * index.html URL callers should load. preload fetches the newest version and compares its uid with
 * the one stored in DcSpHelper. If they differ, or the unpacked index is missing, it downloads the
 * archive, empties the dc directory, writes and unzips the archive there, and records the new uid
 * and folder. getIndexUrl and getIndexUrlFromFragment only read that recorded state.
 * currentVersion and fileName are set inside the stream before isUpToDate and saveArchive read
 * them.
 */
package com.nordevan.lgd.dcpreload;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.app.Fragment;

import com.nordevan.lgd.common.remote.PageRequester;
import com.nordevan.lgd.dcpreload.entity.DcVersion;
import com.nordevan.lgd.dcpreload.prefs.DcSpHelper;
import com.nordevan.lgd.dcpreload.prefs.IoUtils;
import uk.co.chrisjenx.calligraphy.font.ZipUtils;
import com.nordevan.lgd.dcpreload.version.DcVersionFetcher;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DcPreloader {

    private DcVersion currentVersion;
    private String fileName;

    /**
     * Must be an Activity or a support Fragment. fetchAndInstall also casts it to LifecycleOwner.
     */
    private Object host;
    private Context context;
    private AndroidLifecycleScopeProvider lifecycleProvider;

    public static void preload(Activity activity) {
        new DcPreloader(activity).fetchAndInstall();
    }

    public static String getIndexUrl(Activity activity) {
        return new DcPreloader(activity).resolveIndexUrl();
    }

    public static String getIndexUrlFromFragment(Fragment fragment) {
        return new DcPreloader(fragment).resolveIndexUrl();
    }

    public DcPreloader(Object host) {
        this.host = host;

        if (this.host instanceof Activity) {
            context = (Activity) this.host;
        } else if (this.host instanceof Fragment) {
            context = ((Fragment) this.host).getActivity();
        } else {
            throw new IllegalArgumentException("无效的View");
        }
    }

    /**
     * Fetches the latest version and downloads and unpacks its archive unless the local copy is current.
     */
    private void fetchAndInstall() {
        // The subscription below is disposed when the host reaches ON_DESTROY.
        lifecycleProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) host, Lifecycle.Event.ON_DESTROY);
        DcVersionFetcher.fetchVersion().flatMap(new Function<DcVersion, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(DcVersion version) throws Exception {
                currentVersion = version;
                // Must be set before isUpToDate runs, because isUpToDate builds the unpacked
                // folder path from fileName.
                fileName = getFileName(version.getUrl());

                if (isUpToDate(version)) {
                    // Emits one placeholder item so the chain completes without downloading
                    // anything.
                    return Observable.just(new Object());

                } else {
                    return new PageRequester().requestPage(version.getUrl()).flatMap(new Function<ResponseBody, ObservableSource<Object>>() {
                        @Override
                        public ObservableSource<Object> apply(ResponseBody body) throws Exception {
                            // Empties the whole dc directory, including the previously unpacked
                            // folder, before the new archive is written.
                            clearOldFiles();
                            saveArchive(body);
                            return Observable.just(new Object());
                        }
                    });
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.<Object>autoDisposable(lifecycleProvider))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {}
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures in fetching the version or the archive end up here and are only
                        // printed. saveArchive catches its own exceptions, so those never arrive
                        // here.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Prefers the bundled asset page, then the unpacked local copy, then the remote page.
     */
    private String resolveIndexUrl() {
        // The bundled asset is used only while no uid has been saved. Once an install has recorded
        // a uid, the asset is skipped even if it exists.
        if (DcSpHelper.isUidEmpty() && assetExists("dc/index.html")) {
            return "file:///android_asset/dc/index.html";
        }
        if (DcSpHelper.hasUid() && DcSpHelper.hasLocalResDir()) {
            // Expects the unzipped archive to contain dist/index.html. If that file is absent, the
            // remote URL is returned instead.
            String url = DcSpHelper.getLocalResDir() + File.separator + "dist" + File.separator + "index.html";
            File file = new File(url);
            if (file.exists()) {
                return "file://" + file.getPath();
            }
        }
        return "https://dc.example/app/index.html";
    }

    /**
     * Every exception is caught below. The uid and folder are saved only after both the copy and
     * the unzip succeed, so a failed install leaves the stored preferences as they were.
     */
    private void saveArchive(ResponseBody body) {
        try {
            String filePath = resolveInDcDir(fileName);
            File file = new File(filePath);

            deleteFile(file);

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Copies the body in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] data = new byte[4096];
                int len = 0;
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                outputStream.flush();
            } finally {
                IoUtils.closeQuietly(inputStream, outputStream);
            }

            String archiveFilePath = file.getPath();
            // Strips the extension to name the target folder. For example, .../dc/v2.zip unzips
            // into .../dc/v2.
            String destDirFolderPath = archiveFilePath.substring(0, archiveFilePath.lastIndexOf("."));
            unzipArchive(archiveFilePath, destDirFolderPath);

            DcSpHelper.saveUid(currentVersion.getUid());
            DcSpHelper.saveLocalResDir(destDirFolderPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unzipArchive(String archiveFilePath, String destDirFolderPath) throws Exception {
        // Clears the target folder first so files from an earlier unzip do not mix with the new
        // ones.
        deleteFile(new File(destDirFolderPath));
        ZipUtils.unzip(archiveFilePath, destDirFolderPath);
    }

    /**
     * Up to date only when the stored uid equals the fetched one and dist/index.html exists in the
     * folder derived from fileName. A deleted folder therefore forces a fresh download even when
     * the uid matches.
     */
    private boolean isUpToDate(DcVersion version) {
        String uid = DcSpHelper.getUid();
        String filePath = resolveInDcDir(fileName);
        String destDirFolderPath = filePath.substring(0, filePath.lastIndexOf("."));
        String url = destDirFolderPath + File.separator + "dist" + File.separator + "index.html";
        File file = new File(url);
        return uid.equals(version.getUid()) && file.exists();
    }

    private void clearOldFiles() {
        File[] oldFiles = new File(getDcDir()).listFiles();
        for (File oldFile : oldFiles) {
            deleteFile(oldFile);
        }
    }

    /**
     * Takes the last path segment; for example, a/b/v2.zip gives v2.zip. A URL ending in / (or an
     * empty one) gives tmp.zip, and one with no / at all is returned whole.
     */
    private String getFileName(String url) {
        int index = url.lastIndexOf("/");
        if (index < url.length() - 1) {
            String name = url.substring(index + 1);
            return name;
        }

        return "tmp.zip";
    }

    private String resolveInDcDir(String fileName) {
        return getDcDir() + File.separator + fileName;
    }

    private String getDcDir() {
        // Places dc beside the cache directory, inside its parent, and creates it on any call
        // where it is missing.
        String dcDir = context.getCacheDir().getParent() + File.separatorChar + "dc";
        File file = new File(dcDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dcDir;
    }

    private boolean assetExists(String name) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        try {
            // Opening succeeds only for an existing asset. Any exception is taken to mean the
            // asset is absent, and the stream is closed either way.
            inputStream = assetManager.open(name);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    private void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            deleteRecursively(file);
        } else {
            file.delete();
        }
    }

    /**
     * Works depth-first: children are removed before the directory itself, because File.delete
     * does not remove a non-empty directory.
     */
    private void deleteRecursively(File file) {
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }

        File[] children = file.listFiles();
        for (File child : children) {
            if (child.isFile()) {
                child.delete();
            } else if (child.isDirectory()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
