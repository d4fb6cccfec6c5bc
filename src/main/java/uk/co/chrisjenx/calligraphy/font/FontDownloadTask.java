/*
 * Downloads the file at one URL on a background thread into a "font" folder under the activity's
 * internal files directory. It reports start, percentage progress and the saved file's absolute
 * path to an optional callback, all on the UI thread. The file takes its name from the URL's last
 * slash-separated segment. A download that throws reports a null path instead.
 */
package uk.co.chrisjenx.calligraphy.font;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FontDownloadTask extends AsyncTask<String,Integer,String> {
    /**
     * onStart fires before the download, and onProgress fires only when the server sends a content
     * length. onFinished receives the saved path, or null after any exception.
     */
    public interface DownloadCallback{
        void onStart();
        void onProgress(int progress);
        void onFinished(String filePath);
    }
    private Activity activity;
    public FontDownloadTask(Activity activity,DownloadCallback callback) {
        this.activity = activity;
        this.callback=callback;
    }

    DownloadCallback callback;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(callback!=null){
            callback.onStart();
        }
    }

    @Override
    protected String doInBackground(String... path) {
        int count;
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        String filepath=null;
        try {
            URL url = new URL(path[0]);
            connection = (HttpURLConnection) url.openConnection();
            input = connection.getInputStream();

            // This is -1 when the server sends no length, which turns progress reporting off in
            // the loop below.
            int lengthOfFile = connection.getContentLength();

            /*
             * 创建目标目录
             * */
            File targetDir = new File(activity.getFilesDir().getAbsolutePath() +"/font");
            if(!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // For a URL ending in "fonts/pack.zip" the file becomes "pack.zip" in the font folder.
            // A later download with the same name replaces it.
            String[] ps = path[0].split("/");
            /*
             * 创建目标文件
             * */
            File file = new File(targetDir,ps[ps.length-1]);
            filepath=file.getAbsolutePath();
            output = new FileOutputStream(file);
            byte data[] = new byte[4096];
            int total = 0;

            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
                total += count;
                if (lengthOfFile > 0) {
                    // The float math keeps total * 100 from overflowing an int. For example, 2048
                    // of 8192 bytes publishes 25.
                    publishProgress((int) (total * 100.0F / lengthOfFile));
                }
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A null path is how the callback learns that the download did not complete.
            filepath = null;
        }finally {
            try {
                if (output != null) output.close();
            } catch (Exception ignored) {
            }
            try {
                if (input != null) input.close();
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return filepath;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if(callback!=null) callback.onProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // This runs on the UI thread, so the callback may touch views directly.
        if(callback!=null) callback.onFinished(result);
    }
}
