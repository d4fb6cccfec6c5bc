/*
 * Copies an input stream into a local file on the calling thread, either from the beginning or by
 * writing at a byte offset to resume a download. start opens a FileOutputStream when the offset is
 * 0 and a RandomAccessFile seeked to the offset otherwise. It gathers 2 KB reads into a 32 KB
 * buffer, writes each full batch and reports it to the listener. cancel only sets a flag that the
 * read loop checks between reads, and a cancelled run writes no further bytes and skips the end
 * callback. All streams are closed in finally.
 */
package com.nordevan.lgd.update;

import com.orhanobut.logger.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileDownloader implements Downloader {

    private InputStream inputStream;
    private OutputStream outputStream;
    private RandomAccessFile randomAccessFile;
    /**
     * Volatile so that a cancel made on another thread is seen by the read loop, which runs on the
     * thread that called start.
     */
    private volatile boolean cancelled = false;
    private String filePath;
    private DownloadListener listener;

    public FileDownloader(InputStream is, String localPath) {
        inputStream = is;
        filePath = localPath;
    }

    @Override
    public void start(int from) {
        try {
            if (from == 0) {
                //文件方式打开
                outputStream = new FileOutputStream(filePath);
            } else {
                //可读可写方式打开,断点续传
                randomAccessFile = new RandomAccessFile(filePath, "rwd");
                // Mode "rwd" writes file content straight to storage, so no flush is needed on
                // this path. The seek places new bytes after those already on disk.
                randomAccessFile.seek(from);
            }
            byte[] buffer = new byte[32 * 1024];
            // Starts at the resume offset, so progress reports give the total file length written
            // so far rather than the bytes received in this run.
            int currentCount = from;
            int index = 0, read = 0;
            if (listener != null) {
                listener.onDownloadStart(from);
            }
            // Each read fills at most 2 KB starting at index. A batch is written as soon as index
            // reaches 30720, so index plus 2048 never passes the 32768-byte buffer.
            while (!cancelled && (read = inputStream.read(buffer, index, 2 * 1024)) != -1) {
                index += read;
                // Example: fifteen full 2 KB reads give index 30720. Then 32768 - 30720 = 2048,
                // which is not greater than 2048, so the batch is written. Short reads just build
                // up until that point.
                if (buffer.length - index > 2 * 1024) {
                    continue;
                }
                if (from == 0) {
                    outputStream.write(buffer, 0, index);
                } else {
                    randomAccessFile.write(buffer, 0, index);
                }
                currentCount += index;
                if (listener != null) {
                    listener.onDownloadProgress(buffer, 0, index, currentCount);
                }
                index = 0;
            }
            // Writes the last partial batch that was left in the buffer at end of stream.
            if (!cancelled && index != 0) {
                if (from == 0) {
                    outputStream.write(buffer, 0, index);
                } else {
                    randomAccessFile.write(buffer, 0, index);
                }
                currentCount += index;
                if (listener != null) {
                    listener.onDownloadProgress(buffer, 0, index, currentCount);
                }
            }
            if (from == 0) {
                outputStream.flush();
            }
        } catch (IOException e) {
            Logger.e(e, "下载失败");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // This also runs after an IOException was logged above, so a listener learns whether
            // the download succeeded only by checking the file.
            if (listener != null && !cancelled) {
                listener.onDownloadEnded();
            }
        }
    }

    @Override
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
