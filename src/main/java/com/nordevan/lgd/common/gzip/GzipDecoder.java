/*
 * Decompresses a gzip-encoded OkHttp response body into either a String or a byte array. Each
 * result is wrapped in an Observable that does the work only when subscribed. Both methods share
 * one loop: the body stream is inflated 1024 bytes at a time into an in-memory buffer, the whole
 * result is emitted once, then the stream completes, and any exception goes to onError. The
 * finally block closes the body after the first subscription, so that subscription consumes it.
 */
package com.nordevan.lgd.common.gzip;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

public class GzipDecoder {
    public Observable<String> decompressToString(ResponseBody responseBody) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Declared outside try so finally can close whichever streams were opened; null
                // means the stream was never created.
                GZIPInputStream gzipInputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    // The GZIPInputStream constructor reads the header, so data that is not gzip
                    // fails here and reaches onError.
                    gzipInputStream = new GZIPInputStream(responseBody.byteStream());
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    // read returns -1 at end of stream, and only the first len bytes of the buffer
                    // are valid on each pass.
                    while ((len = gzipInputStream.read(bytes)) != -1) {
                        byteArrayOutputStream.write(bytes, 0, len);
                    }
                    // No charset is given, so the bytes are decoded with the platform default
                    // charset.
                    e.onNext(new String(byteArrayOutputStream.toByteArray()));
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                } finally {
                    // If responseBody is null, byteStream throws inside try and onError fires, and
                    // this check then skips the close. Exceptions thrown by these close calls are
                    // not caught here.
                    if (responseBody != null) {
                        responseBody.close();
                    }
                    if (gzipInputStream != null) {
                        gzipInputStream.close();
                    }
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                }
            }
        });
    }

    /**
     * Same pipeline as decompressToString, but it emits the raw inflated bytes with no charset
     * decoding.
     */
    public Observable<byte[]> decompressToBytes(ResponseBody responseBody) {
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                GZIPInputStream gzipInputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    gzipInputStream = new GZIPInputStream(responseBody.byteStream());
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = gzipInputStream.read(bytes)) != -1) {
                        byteArrayOutputStream.write(bytes, 0, len);
                    }
                    e.onNext(byteArrayOutputStream.toByteArray());
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                } finally {
                    if (responseBody != null) {
                        responseBody.close();
                    }
                    if (gzipInputStream != null) {
                        gzipInputStream.close();
                    }
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                }
            }
        });
    }
}
