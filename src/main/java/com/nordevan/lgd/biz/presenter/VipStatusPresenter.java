/*
 * Watches the two stored VIP values, userVipStatus and userVipLiteStatus, and tells the view when
 * either changes. setVipFlag subscribes to both keys on the main thread. Each emission reschedules
 * refreshRunnable on a Handler 500 ms ahead, so a burst of changes yields one check. The runnable
 * compares the stored values with the last ones it reported and calls the view only when they
 * differ or a forced refresh is pending.
 */
package com.nordevan.lgd.biz.presenter;

import android.os.Handler;

import com.nordevan.lgd.common.util.SpHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class VipStatusPresenter extends UserVipPresenter {

    private VipContract.VipView view;

    public VipStatusPresenter(VipContract.VipView view) {
        super();
        this.view = view;
        // Field initializers run before this body, so -2 and 0 are replaced by the stored values,
        // read with defaults -1 and 5.
        lastVipStatus = SpHelper.getInstance().getInt("userVipStatus", -1);
        lastLiteStatus = SpHelper.getInstance().getInt("userVipLiteStatus", 5);
    }

    private int lastVipStatus = -2;
    private int lastLiteStatus = 0;

    public boolean isLiteVip() {
        // Lite VIP means the stored lite status is 3; the default of 5 never counts.
        return 3 == SpHelper.getInstance().getInt("userVipLiteStatus", 5);
    }

    public int getLiteStatus() {
        return SpHelper.getInstance().getInt("userVipLiteStatus", 5);
    }

    /**
     * Created on the constructing thread's Looper, so the presenter must be built on a thread that
     * has one, such as the main thread.
     */
    public Handler handler = new Handler();

    private boolean forceRefresh;
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int vipStatus = SpHelper.getInstance().getInt("userVipStatus", -1);
                int liteStatus = SpHelper.getInstance().getInt("userVipLiteStatus", 5);
                if (forceRefresh || vipStatus != lastVipStatus || liteStatus != lastLiteStatus) {
                    // The view gets only the VIP status, even when only the lite status changed.
                    // Example: VIP 0 to 1 and lite 5 to 3 in one burst produce a single call with
                    // 1.
                    view.onVipStatusChanged(vipStatus);
                    lastVipStatus = vipStatus;
                    lastLiteStatus = liteStatus;
                    forceRefresh = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void setVipFlag(boolean setVipFlag) {
        // Drops the earlier subscription first, so only one pair of observers stays active.
        disposables.clear();
        // When true, the next run of refreshRunnable reports even unchanged values, then resets
        // the flag.
        forceRefresh = setVipFlag;
        // observe
        Disposable d = Observable
                .merge(
                        SpHelper.getInstance().observe("userVipStatus", -1),
                        SpHelper.getInstance().observe("userVipLiteStatus", 5)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer vipStatus) throws Exception {
                        // check if user's vip status changed, just delay 500ms
                        handler.removeCallbacks(refreshRunnable);
                        // Removing the pending run before posting restarts the wait on each
                        // emission, so the check runs once, after the last change in a burst.
                        handler.postDelayed(refreshRunnable, 500);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(d);
    }

    @Override
    public void release() {
        setVipFlag(false);
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        disposables.clear();
    }

}
