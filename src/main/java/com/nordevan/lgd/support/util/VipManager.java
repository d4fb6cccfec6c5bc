/*
 * Keeps two membership status integers from SpHelper preferences in static fields and notifies
 * registered listeners when either stored value changes. A merged observable over both keys drives
 * a debounced refresh: each emission cancels and reposts a runnable 500 ms later, which rereads
 * both keys, updates the fields and calls every listener only if a value differs. isVip and
 * isVipLite do not use the cached fields; they read the preferences directly and return false when
 * no user is logged in.
 */
package com.nordevan.lgd.support.util;

import android.os.Handler;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class VipManager {
    public static int vipStatus = 0;
    public static int vipLiteStatus = 0;

    public interface VipStatusListener {
        void onVipStatusChanged(int vipStatus, int vipLiteStatus);
    }

    /**
     * Entries are keyed by tag, so adding again with the same tag replaces the earlier listener.
     * The concurrent map lets listeners be added or removed while the runnable iterates, and it
     * rejects a null tag or listener with NullPointerException.
     */
    public static Map<Object, VipStatusListener> listeners = new ConcurrentHashMap<>();

    static {
        vipStatus = SpHelper.getInstance().getInt("userVipStatus", 0);
        vipLiteStatus = SpHelper.getInstance().getInt("userVipLiteStatus", 5);
        SpHelper.init(AppContext.getInstance().getApplication());
        Observable.merge(
                SpHelper.getInstance().observeInt("userVipStatus", 0),
                SpHelper.getInstance().observeInt("userVipLiteStatus", 5)
        )
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer o) throws Exception {
                        handler.removeCallbacks(vipRefreshRunnable);
                        // Changes within 500 ms collapse into one refresh, so writing both keys
                        // together notifies listeners once with both new values.
                        handler.postDelayed(vipRefreshRunnable, 500);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so
     * refreshes and listener callbacks run on that thread, and that thread needs a Looper.
     */
    public static Handler handler = new Handler();
    public static Runnable vipRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            int newStatus = SpHelper.getInstance().getInt("userVipStatus", 0);
            int newLiteStatus = SpHelper.getInstance().getInt("userVipLiteStatus", 5);
            if (vipStatus != newStatus || vipLiteStatus != newLiteStatus) {//因为当前vipStatus为静态变量所以只要比对获取到的值是否改变即可
                vipStatus = newStatus;
                vipLiteStatus = newLiteStatus;
                for (VipStatusListener listener : listeners.values()) {
                    listener.onVipStatusChanged(newStatus, newLiteStatus);
                }
            }
        }
    };

    public static boolean isVip() {
        if (!LoginManager.isLoggedIn()) {
            return false;
        }

        // Only the stored value 1 counts; a missing key defaults to 0.
        return SpHelper.getInstance().getInt("userVipStatus", 0) == 1;
    }

    public static boolean isNotVip() {
        return !isVip();
    }

    public static boolean isVipLite() {
        if (!LoginManager.isLoggedIn()) {
            return false;
        }

        // Only the stored value 3 counts; the default of 5 for a missing key reads as false.
        return SpHelper.getInstance().getInt("userVipLiteStatus", 5) == 3;
    }

    public static boolean isNotVipLite() {
        return !isVipLite();
    }


    public static void addListener(Object tag, VipStatusListener listener) {
        listeners.put(tag, listener);
    }

    public static void removeListener(Object tag) {
        listeners.remove(tag);
    }
}
