/*
 * Encrypts a file in place with AES. encryptAndCache runs encryptFile on the RxJava io scheduler
 * and delivers the outcome on the Android main thread. encryptFile streams the source through a
 * cipher into a copy in the OkDownload folder, then renames that copy over the original path. A
 * failure reaches onError, where it is only printed; success emits the single value 1.
 */
package com.nordevan.lgd.vsplay.cache;

import android.text.TextUtils;

import com.lzy.okserver.OkDownload;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class CacheFileEncryptor {

    public void encryptAndCache(String path) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // A false result, from an exception while copying or from a rename that did not
                // happen, becomes an IOException naming the path, and onNext is not emitted.
                if (!encryptFile(path)) {
                    emitter.onError(new IOException("encrypt failed: " + path));
                    return;
                }
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Integer value) {
                        handleResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Receives the value 1 on the main thread after a successful encryption.
                    protected void handleResult(Integer result) {

                    }
                });
    }

    public boolean encryptFile(String path) {
        OutputStream out = null;
        InputStream is = null;
        CipherInputStream cis = null;
        long currentTime = System.currentTimeMillis();
        // The copy is named from the text after the last slash, prefixed with the current millis,
        // so '/sdcard/a/v.mp4' at time 123 gives '123v.mp4' in the download folder; the prefix
        // keeps repeated runs on the same name apart.
        String[] split = path.split("/");
        String fileName = split[split.length - 1];
        File saveFile = new File(OkDownload.getInstance().getFolder(), currentTime + fileName);
        File complete = new File(path);
        try {
            is = new FileInputStream(path);
            out = new FileOutputStream(saveFile.getAbsoluteFile());
            String key = "YOUR_AES_KEY_PLACEHOLDER";
            // The key string's bytes become the AES key; Cipher accepts only 16, 24 or 32 byte AES
            // keys, so any other length makes init throw and the method return false.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            // Plain "AES" lets the provider pick its default mode and padding, so code that
            // decrypts these files has to request the same transformation.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            cis = new CipherInputStream(is, cipher);
            byte[] buffer = new byte[1024];
            int len;
            // CipherInputStream encrypts while reading and appends the final padded block when the
            // source reaches its end, so the loop runs until read returns -1.
            while ((len = cis.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            //移动saveFile到complete，覆盖源文件
            moveFile(saveFile.getAbsolutePath(), path);
            // renameTo reports failure only through its return value, which moveFile drops. The
            // copy still existing is therefore how a failed move is detected; the source stays as
            // it was.
            if (saveFile.exists()) {
                //移动失败，保留源文件，删除加密副本
                saveFile.delete();
                return false;
            }
        } catch (Exception e) {
            // Errors from opening, cipher setup or copying end here with false, before any rename,
            // so the source file is left unchanged.
            e.printStackTrace();
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException ignored) {

                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {

                }
            }
            return false;
        } finally {
            // Runs on the success and failure paths alike. Each close has its own try, so one
            // failing close does not skip the others.
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException ignored) {

                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {

                }
            }
        }

        return true;
    }

    /**
     * An empty path on either side returns without doing anything. File.renameTo replaces the
     * destination where the platform allows it and can fail when the two paths are on different
     * file systems.
     */
    private void moveFile(String srcFilePath, String destFilePath) {
        if (TextUtils.isEmpty(srcFilePath)) {
            return;
        } else if (TextUtils.isEmpty(destFilePath)) {
            return;
        } else {
            File srcFile = new File(srcFilePath);
            File destFile = new File(destFilePath);
            srcFile.renameTo(destFile);
            return;
        }
    }

}
