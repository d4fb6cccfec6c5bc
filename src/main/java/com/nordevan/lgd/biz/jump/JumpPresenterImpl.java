/*
 * Runs a share-jump request through ShareJumpRepository, moves the result to the Android main
 * thread and passes it, with the caller's meta, to the view. Failures are only logged. Each
 * subscription is stored in the disposables inherited from DisposableHost.
 */
package com.nordevan.lgd.biz.jump;

import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class JumpPresenterImpl extends DisposableHost implements JumpContract.JumpPresenter {
    private JumpContract.JumpRepository repository;
    private JumpContract.JumpView view;

    public JumpPresenterImpl(JumpContract.JumpView jumpView) {
        // The repository is created here rather than passed in, so every presenter posts to the
        // share API.
        this.repository = new ShareJumpRepository();
        this.view = jumpView;
    }

    @Override
    public void requestJump(String param, String type, final Object meta) {
        // The repository subscribes on the io scheduler, and observeOn moves delivery to the main
        // thread so onJumpData can touch views.
        Disposable disposable = repository.fetchJumpData(param, type, meta)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JumpData>() {
                    @Override
                    public void accept(JumpData jumpData) throws Exception {
                        deliverData(jumpData);
                    }

                    public void deliverData(JumpData jumpData) throws Exception {
                        view.onJumpData(jumpData, meta);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the view gets no callback at all; only the log records the
                        // failure.
                        onShareError(throwable);
                    }

                    public void onShareError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求分享链接api失败");
                    }
                });

        // Keeping the Disposable in the inherited set is what lets the request be disposed later;
        // a dropped one could not be cancelled.
        disposables.add(disposable);
    }
}
