/*
 * Loads an avatar bitmap from a URL through BitmapLoader and hands each result to the view given
 * at construction, while failures are only logged. Each download subscription goes into one
 * CompositeDisposable, so clearDisposables cancels every pending load at once.
 */
package com.nordevan.lgd.quan.common;

import android.graphics.Bitmap;

import com.nordevan.lgd.common.remote.BitmapLoader;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AvatarPresenterImpl implements AvatarContract.AvatarPresenter {

    private BitmapLoader loader = new BitmapLoader();
    private CompositeDisposable disposables = new CompositeDisposable();

    private AvatarContract.AvatarView view;

    public AvatarPresenterImpl(AvatarContract.AvatarView view) {
        this.view = view;
    }

    @Override
    public void clearDisposables() {
        // clear() disposes the current subscriptions but, unlike dispose(), still accepts new
        // ones, so downloadAvatar keeps working after this call.
        disposables.clear();
    }

    @Override
    public void downloadAvatar(String url) {
        Disposable disposable = loader.loadBitmap(url)
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        view.showAvatar(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "下载头像失败");
                    }
                });
        // Kept so clearDisposables can cancel the load if the view goes away before the bitmap
        // arrives.
        disposables.add(disposable);
    }

}
