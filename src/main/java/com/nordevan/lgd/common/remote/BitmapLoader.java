/*
 * Loads an image URL into a Bitmap through Universal Image Loader's blocking call. The call is
 * wrapped in an Observable that runs it on the IO scheduler and delivers the result on the Android
 * main thread.
 */
package com.nordevan.lgd.common.remote;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BitmapLoader {

    public Observable<Bitmap> loadBitmap(String url) {
        // Observable.just rejects a null url, so callers must pass a non-null value.
        return Observable.just(url)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) throws Exception {
                        return decodeBitmap(url);
                    }

                    public Bitmap decodeBitmap(String url) throws Exception {
                        // A null bitmap returned here makes map signal an error, since RxJava 2
                        // forbids null values.
                        return ImageLoader.getInstance().loadImageSync(url);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
