/*
 * Connects the floating-window view to two update sources: a preference key watched through
 * SpHelper, which triggers refresh, and socket messages from HandleMsg for opportunity warnings
 * and quote verification. Each subscription, and the action that removes the warn listener, is
 * added to the inherited disposables, so clearing them ends all of this work. Warnings are parsed
 * off the socket callback and posted to the main thread before the view sees them.
 */
package com.nordevan.lgd.biz.floatwindow;

import android.os.Handler;
import android.os.Looper;

import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.listener.OnFloatWindowWarnListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FloatWindowPresenterImpl extends DisposableHost implements FloatWindowContract.FloatWindowPresenter {

    private FloatWindowContract.FloatWindowView view;
    /**
     * Holds the current quote-verification subscription, so watchVerifyQuote can end it before
     * subscribing again.
     */
    private Disposable subscription;
    /**
     * Action that unregisters warnListener when disposables are cleared. It is created again only
     * after a previous one has been disposed.
     */
    private Disposable warnRemoval;

    public FloatWindowPresenterImpl(FloatWindowContract.FloatWindowView view) {
        this.view = view;
    }

    /**
     * Any change to this key refreshes the view; the emitted value itself is ignored. Errors are
     * printed, and they end the subscription.
     */
    public void watchSpChanges() {
        Disposable subscribe = SpHelper.getInstance().observe("float_window_sp_key")
                .compose(HttpTransformers.<String>applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        view.refresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * Warnings arrive from the socket layer, so the view call is posted here to run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnFloatWindowWarnListener warnListener = new OnFloatWindowWarnListener() {
        @Override
        public void onOpportunity(String json, final String symbol) {
            try {
                // Reads the integer "opportunity" field. Malformed JSON or a missing field is
                // printed, and no warning is shown.
                final int opportunity = new JSONObject(json).getInt("opportunity");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showWarning(String.valueOf(opportunity), symbol);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Collects the alias symbols of type "1" entries and asks the socket to watch them with 1000
     * as the second argument. It returns early, registering nothing, when no entry has type "1".
     */
    public void requestWarnWatch() {
        List<FloatWindowBean> list = FloatWindowStore.getVisibleList();
        List<String> warnList = new ArrayList<>();
        for (FloatWindowBean bean : list) {
            if ("1".equals(bean.getType())) {
                warnList.add(bean.getAlias_symbol());
            }
        }
        if (warnList.size() == 0) {
            return;
        }
        // Removing before adding keeps repeated calls from registering the listener twice.
        HandleMsg.getInstance().removeOnFloatWindowWarnListener(warnListener);
        HandleMsg.getInstance().addOnFloatWindowWarnListener(warnListener);
        if (warnRemoval == null || warnRemoval.isDisposed()) {
            warnRemoval = Disposables.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    HandleMsg.getInstance().removeOnFloatWindowWarnListener(warnListener);
                }
            });
            disposables.add(warnRemoval);
        }
        HandleMsg.getInstance().requestFloatStockWatch(warnList, 1000);
    }

    public void watchVerifyQuote() {
        // Only one verification subscription is live at a time. It is also added to disposables, so
        // clearing those ends it.
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean verified) throws Exception {
                        view.onQuoteVerified(verified);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(subscription);
    }


}
