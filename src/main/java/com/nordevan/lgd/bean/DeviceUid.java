/*
 * Produces a persistent device id: a 32-character random hex string kept in a static field, in
 * default SharedPreferences and in a text file in a folder on external storage. getId looks for
 * the id in memory first, then in prefs, then in the file, and generates a new one only when all
 * three are empty. isHasFile and saveDevFile read the shared folderName, which getId may rewrite
 * from the package name, so calls made before the first getId use the default folder.
 * removeCacheDevId clears only the in-memory copy.
 */
package com.nordevan.lgd.bean;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 唯一标识符
 */

public class DeviceUid {
    /**
     * The whole content of this file is taken as the id; it is written as UTF-8.
     */
    private static final String fileName = "jin10_dev.text";
    /**
     * For a package other than "com.nordevan", getId replaces this name, e.g. package "a.b" gives
     * folder "a.b-Dev".
     */
    private static String folderName = "JIN10-Dev";
    /**
     * An empty value means the id has not been loaded yet; removeCacheDevId sets it back to empty.
     */
    private static String uuid = "";
    /**
     * Both permissions must be granted for getId to treat the storage as usable.
     */
    private static String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The flag is set to true by getDeviceUuidFromSD after it has read the file.
     */
    private static String isReadFileKey = "dev_is_read_file";

    /**
     * Synchronized on the class, so concurrent getId calls run one at a time.
     */
    public static synchronized String getId(Application app) {
        //非主包名使用以包名命名的目录
        if (!"com.nordevan".equals(app.getApplicationContext().getPackageName())) {
            folderName = app.getApplicationContext().getPackageName().concat("-Dev");
        }
        boolean hasSdPermission = true;
        // The loop does not stop early, so a single denied permission is enough to leave the flag
        // false.
        for (int i = 0; i < permissions.length; i++) {
            int checkPermission = ContextCompat.checkSelfPermission(app, permissions[i]);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                hasSdPermission = false;
            }
        }

        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(app);
        //缓存
        if (!TextUtils.isEmpty(uuid)) {
            // On a cache hit the id is returned at once, and a missing file is rewritten on a
            // background thread that the caller does not wait for.
            if (!isHasFile()) {
                // The id is copied into a final local because the anonymous Runnable can only
                // capture effectively final variables.
                final String id = uuid;
                //启动一个线程保存到SD文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveDevFile(id);
                    }
                }).start();
            }
            return uuid;
        }
        //有SD权限但还未读过文件时，清空sp缓存，改从文件读取
        boolean isReadFile = pres.getBoolean(isReadFileKey, false);
        // With storage access, an existing file and no completed file read yet, the pref value
        // is blanked so the file's value takes precedence.
        if (hasSdPermission && !isReadFile && isHasFile()) {

            // commit writes synchronously, so the read below already sees the empty value and
            // falls through to the file.
            pres.edit().putString(GlobalPrefKeys.deviceNewUidKey, "").commit();
        }
        //读sp缓存
        uuid = pres.getString(GlobalPrefKeys.deviceNewUidKey, null);
        // getDeviceUuidFromSD returns null when the folder or file is missing or the read fails,
        // and returns "" for an empty file, so both cases reach the generation step.
        if (TextUtils.isEmpty(uuid)) {
            //去SD卡中读取id
            uuid = getDeviceUuidFromSD(app);
        } else {
            uuid = pres.getString(GlobalPrefKeys.deviceNewUidKey, null);
        }

        if (TextUtils.isEmpty(uuid)) {
            // For example, "123e4567-e89b-12d3-a456-426614174000" becomes a 32-character string
            // once the dashes are removed.
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            // This write runs on the calling thread. Only a newly generated id is stored in prefs;
            // an id read from the file is returned without being written there.
            saveDevFile(uuid);
            pres.edit().putString(GlobalPrefKeys.deviceNewUidKey, uuid).commit();
        }

        // After a successful synchronous write the file exists, so this background save only runs
        // when that write failed or when the id came from prefs.
        if (!isHasFile()) {
            final String id = uuid;
            //启动一个线程保存到SD文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveDevFile(id);
                }
            }).start();
        }
        return uuid;
    }

    /**
     * 移除id缓存，强制重新从文件或sp取值
     */
    public static void removeCacheDevId() {
        // The pref value and the file are left as they are, so the next getId reloads the id from
        // them.
        uuid = "";
    }

    /**
     * Only checks that the folder and the file both exist; the file may still be empty.
     */
    public static boolean isHasFile() {
        File file = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!file.exists()) {
            return false;
        }


        File textFile = new File(file, fileName);
        if (!textFile.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the folder, one level only, and the file when they are missing, then overwrites the
     * content. Every exception, including a lack of permission, is printed and swallowed, so the
     * caller cannot tell whether the write failed.
     */
    public static void saveDevFile(String devId) {

        try {
            File file = new File(Environment.getExternalStorageDirectory(), folderName);
            if (!file.exists()) {
                file.mkdir();
            }
            File textFile = new File(file, fileName);
            if (!textFile.exists()) {
                textFile.createNewFile();
            }

            OutputStreamWriter ows = null;
            try {
                // Without append mode, FileOutputStream truncates the file, so any earlier id is
                // replaced.
                ows = new OutputStreamWriter(new FileOutputStream(textFile), "utf-8");
                ows.write(devId);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // flush and close run even when write throws; an IOException they raise is caught
                // by the outer catch.
                if (ows != null) {
                    ows.flush();
                    ows.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private static String getDeviceUuidFromSD(Application app) {
        String devId = null;
        try {
            SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(app);
            File file = new File(Environment.getExternalStorageDirectory(), folderName);
            if (!file.exists()) {
                // A missing folder is created, but the method still returns null.
                file.mkdir();
            } else {
                File textFile = new File(file, fileName);

                if (!textFile.exists()) {
                } else {
                    FileReader fis = new FileReader(textFile);
                    StringBuilder sb = new StringBuilder();
                    char[] buf = new char[100];
                    int num = 0;
                    // The loop stops on -1 at end of file. With a 100-char buffer, a 32-char id
                    // arrives in one read (32), followed by -1.
                    do {
                        num = fis.read(buf);
                        if (num > 0) {
                            sb.append(buf, 0, num);
                        }
                    } while (num > 0);
                    fis.close();
                    devId = sb.toString();
                    // The flag is set even when the file content is empty.
                    pres.edit().putBoolean(isReadFileKey, true).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return devId;
    }
}
