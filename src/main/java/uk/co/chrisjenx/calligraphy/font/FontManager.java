/*
 * Fetches a JSON font descriptor from a fixed remote address and, depending on the entry point,
 * either offers the user a font download or silently updates or removes an installed font. Both
 * entry points run FontListTask, whose onPostExecute passes the response to promptFontDownload or
 * applyFontUpdate on the UI thread. Archives arrive through FontDownloadTask and are unzipped into
 * the files directory's "font" folder. Three preferences carry state between calls:
 * "font_file_key" holds the font file path, "font_file_md5_key" its checksum, and "font_type"
 * whether the downloaded font is in use ("1") or the default ("0"). Applying a font rebuilds the
 * global CalligraphyConfig and re-applies the typeface to the window's whole view tree.
 */
package uk.co.chrisjenx.calligraphy.font;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.dialog.PromptDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.bean.FontBean;

/**
 * Functions:
 * <p/>
 * 1. Downloading fonts at specific moment,downloading processing, and replace fonts.
 * 2. Loading fonts.
 */
public class FontManager {

    /*
     * Start font downloading by prompt the user for permission.
     * */
    public static void startFontDownload(Activity activity) {
        // Both entry points do nothing unless typefaceMode and fontFromFile are both on.
        boolean enabled= FontSettings.typefaceMode;
        if(!enabled) {
            return;
        }
        if (FontSettings.fontFromFile) {
            FontListTask fontListTask = new FontListTask();
            fontListTask.setActivity(activity);
            fontListTask.setDownload(true);
            // The argument is ignored, because the task always fetches its fixed descriptor
            // address.
            fontListTask.execute("");
        }
    }

    /**
     * This is the same fetch as startFontDownload, but the result goes to applyFontUpdate, which
     * never prompts the user.
     */
    public static void checkFontUpdate(Activity activity) {
        boolean enabled= FontSettings.typefaceMode;
        if(!enabled) {
            return;
        }
        if (FontSettings.fontFromFile) {
            FontListTask fontListTask = new FontListTask();
            fontListTask.setActivity(activity);
            fontListTask.setDownload(false);
            fontListTask.execute("");
        }
    }

    /**
     * A null path makes the File constructor throw, which yields false rather than an exception.
     */
    public static boolean fileExists(String path) {
        boolean exists = false;
        try {
            exists = new File(path).exists();
        } catch (Exception e) {
            return false;
        }
        if (!exists) {
            return false;
        }
        return true;
    }

    /**
     * This acts only when a recorded font file still exists. An empty md5 from the server deletes
     * the font folder and falls back to the default font. A different md5 downloads, unzips and
     * records the new archive. A matching md5 does nothing. Any exception, including a null
     * response or malformed JSON, is swallowed.
     */
    public static void applyFontUpdate(final Activity activity, Object object) {
        try {
            // The object is the raw response text from FontListTask, so a null response throws
            // here and is caught below.
            final FontBean bean = new Gson().fromJson(object.toString(), FontBean.class);
            String fontFileKey = PreferenceUtils.getPreference(activity, "font_file_key", "");
            if (TextUtils.isEmpty(fontFileKey)) return;
            if (!fileExists(fontFileKey)) return;
            if ("".equals(bean.getMd5())) {
                //若字体库md5值为空，则删除字体库
                String root = activity.getFilesDir().getAbsolutePath();
                String path = root + "/font";
                // The key is cleared before deleting, so later calls see no installed font.
                PreferenceUtils.putPreference(activity, "font_file_key", "");
                File file = new File(path);
                deleteRecursively(file);
                //若之前使用正体且已下载字体则使用默认字体
                int type = FontSettings.fontType(activity);
                // The default font is restored only when the downloaded font was the one in use.
                if (type == 1) {
                    PreferenceUtils.putPreference(activity, "font_type", "0");
                    Typeface typeface = TypefaceCache.createTypeface(activity.getAssets(), "");
                    CalligraphyConfig calligraphyConfig = CalligraphyConfig.get();
                    // Only the font attribute id is copied from the current config into the
                    // rebuilt one.
                    calligraphyConfig = new CalligraphyConfig.Builder().setFontAttrId(calligraphyConfig.getAttrId()).setDefaultFontPath("").build();
                    CalligraphyConfig.initDefault(calligraphyConfig);
                    // The decor view is cast to ViewGroup so the typeface reaches every descendant
                    // view.
                    TypefaceApplier.applyTypefaceRecursively((ViewGroup) activity.getWindow().getDecorView(), typeface);
                }

                return;
            }
            String md5 = PreferenceUtils.getPreference(activity, "font_file_md5_key", "");
            // This also triggers when no md5 has been stored yet, since the stored default is
            // empty.
            if (!bean.getMd5().equals(md5)) {
                final LoadingDialog loading = new LoadingDialog(activity, "字体更新中...");
                FontDownloadTask fontDownloadTask = new FontDownloadTask(activity, new FontDownloadTask.DownloadCallback() {
                    @Override
                    public void onStart() {
                        loading.show();
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFinished(String filePath) {
                        // The archive is unzipped into the same folder the old font lives in.
                        String path = activity.getFilesDir().getAbsolutePath() + "/font";
                        try {
                            ZipUtils.unzip(filePath, path);
                            // The first archive entry is taken as the font file. Its path is
                            // appended to the font folder path to form the stored key.
                            List<File> list = ZipUtils.listZipEntries(filePath, false, true);
                            PreferenceUtils.putPreference(activity, "font_file_key", path + list.get(0).getAbsolutePath());
                            // The md5 is stored only after unzip and listing succeed, so a failed
                            // update is retried on the next check.
                            PreferenceUtils.putPreference(activity, "font_file_md5_key", bean.getMd5());
                            loading.dismiss();
                            //若之前使用正体且已下载字体则应用新的
                            int type = FontSettings.fontType(activity);
                            if (type == 1) {
                                Typeface typeface = TypefaceCache.createTypeface(activity.getAssets(), path + list.get(0).getAbsolutePath());
                                CalligraphyConfig calligraphyConfig = CalligraphyConfig.get();
                                calligraphyConfig = new CalligraphyConfig.Builder().setFontAttrId(calligraphyConfig.getAttrId()).setDefaultFontPath(path + list.get(0).getAbsolutePath()).build();
                                CalligraphyConfig.initDefault(calligraphyConfig);
                                TypefaceApplier.applyTypefaceRecursively((ViewGroup) activity.getWindow().getDecorView(), typeface);
                            }
                        } catch (Exception e) {
                            // Failures are only printed. The finally block still closes the
                            // loading dialog.
                            e.printStackTrace();
                        } finally {
                            loading.dismiss();
                        }

                    }
                });

                // The archive URL comes from the descriptor. Callbacks run on the UI thread once
                // the download ends.
                fontDownloadTask.execute(bean.getUrl());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Children are deleted depth-first before their directory, because File.delete fails on a
     * non-empty directory. A path that does not exist matches neither branch and is left alone.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] lists = file.listFiles();
            // listFiles returns null on an I/O error, so in that case the directory delete is
            // simply attempted.
            if (lists == null || lists.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < lists.length; i++) {
                deleteRecursively(lists[i]);
            }
            file.delete();
        }
    }

    /**
     * An empty md5 shows a toast and stops, even if a font is already installed. With no valid
     * installed font, the user is asked to confirm, then the archive is downloaded, unzipped,
     * recorded and applied. With an installed font, it is applied directly with no download or md5
     * check.
     */
    public static void promptFontDownload(final Activity activity, Object object) {
        try {
            Gson gson = new Gson();
            final LoadingDialog loading = new LoadingDialog(activity, "下载中...");
            final FontBean bean = gson.fromJson(object.toString(), FontBean.class);
            String fontFileKey = PreferenceUtils.getPreference(activity, "font_file_key", "");
            if ("".equals(bean.getMd5())) {
                Toast.makeText(activity, "抱歉，服务器没有合适的字体库", Toast.LENGTH_SHORT).show();
                return;
            }
            // A key pointing at a deleted file counts as not installed and brings up the prompt.
            if (TextUtils.isEmpty(fontFileKey) || !fileExists(fontFileKey)) {

                final PromptDialog prompt = new PromptDialog(activity);
                prompt.setMessage("首次使用繁体字功能需要下载字体，是否下载？");
                prompt.setPositiveText("下载");
                prompt.setNegativeText("取消");
                prompt.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        prompt.hide();
                        final FontDownloadTask fontDownloadTask = new FontDownloadTask(activity, new FontDownloadTask.DownloadCallback() {
                            @Override
                            public void onStart() {
                                loading.show();
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onFinished(String filePath) {
                                String path = activity.getFilesDir().getAbsolutePath() + "/font";
                                try {
                                    ZipUtils.unzip(filePath, path);
                                    List<File> list = ZipUtils.listZipEntries(filePath, false, true);
                                    // "font_type" is set to "1" before the font is applied, so
                                    // later update checks treat this font as in use.
                                    PreferenceUtils.putPreference(activity, "font_type", "1");
                                    PreferenceUtils.putPreference(activity, "font_file_key", path + list.get(0).getAbsolutePath());
                                    PreferenceUtils.putPreference(activity, "font_file_md5_key", bean.getMd5());
                                    Typeface typeface = TypefaceCache.createTypeface(activity.getAssets(), path + list.get(0).getAbsolutePath());
                                    CalligraphyConfig calligraphyConfig = CalligraphyConfig.get();
                                    calligraphyConfig = new CalligraphyConfig.Builder().setFontAttrId(calligraphyConfig.getAttrId()).setDefaultFontPath(path + list.get(0).getAbsolutePath()).build();
                                    CalligraphyConfig.initDefault(calligraphyConfig);
                                    TypefaceApplier.applyTypefaceRecursively((ViewGroup) activity.getWindow().getDecorView(), typeface);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    loading.dismiss();
                                }

                            }

                        });
                        fontDownloadTask.execute(bean.getUrl());
                    }

                    @Override
                    public void onNegativeClick(View v) {
                        prompt.hide();
                    }
                });
                prompt.show();
            } else {
                // No checksum comparison happens here; update checks are left to applyFontUpdate.
                PreferenceUtils.putPreference(activity, "font_type", "1");
                Typeface typeface = TypefaceCache.createTypeface(activity.getAssets(), fontFileKey);
                CalligraphyConfig calligraphyConfig = CalligraphyConfig.get();
                calligraphyConfig = new CalligraphyConfig.Builder().setFontAttrId(calligraphyConfig.getAttrId()).setDefaultFontPath(fontFileKey).build();
                CalligraphyConfig.initDefault(calligraphyConfig);
                TypefaceApplier.applyTypefaceRecursively((ViewGroup) activity.getWindow().getDecorView(), typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This is reached when the response is null or not parseable, for example after a
            // failed fetch.
            Toast.makeText(activity, "获取字体库失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The task fetches the descriptor text in the background and hands it to promptFontDownload or
     * applyFontUpdate. setActivity and setDownload must be called before execute, since
     * onPostExecute reads both.
     */
    static class FontListTask extends AsyncTask<String, Integer, Object> {

        private Activity activity;
        private boolean download = false;

        public void setDownload(boolean b) {
            download = b;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Object doInBackground(String... strings) {
            String result = null;
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL("https://cdn.fontstore.example/app_font/font.json");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Each timeout is 8000 ms, so an unreachable server fails within seconds instead
                // of hanging the task.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                // An error status makes getInputStream below throw, which leaves the result null.
                connection.getResponseCode();
                InputStream in = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are dropped, which does not change a JSON document's meaning.
                    response.append(line);
                }
                result = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (connection != null) {
                    connection.disconnect();
                }
                // The result is null after any failure, and the handlers then report or ignore it.
                return result;
            }
        }

        @Override
        protected void onPostExecute(Object content) {
            super.onPostExecute(content);
            // true comes from startFontDownload and false from checkFontUpdate.
            if (download) {
                promptFontDownload(activity, content);
            } else {
                applyFontUpdate(activity, content);
            }
        }
    }

}
