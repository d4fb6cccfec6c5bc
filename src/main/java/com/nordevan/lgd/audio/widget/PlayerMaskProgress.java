/*
 * Text view that shows the player's position and duration as "mm:ss / mm:ss", refreshed once a
 * second. Construction creates an FmPlayerManager for the hosting Activity, binds it and starts an
 * RxJava interval that rewrites the text on each tick. Detaching disposes the interval and unbinds
 * the player. Reattaching starts both again if the interval was disposed. formatTime turns
 * milliseconds into minutes and seconds, rounding up to the next whole second.
 */
package com.nordevan.lgd.audio.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PlayerMaskProgress extends AppCompatTextView {

    private Disposable progressDisposable;
    private FmPlayerManager player;

    public PlayerMaskProgress(Context context) {
        super(context);
        initTimer(context, null);
    }

    public PlayerMaskProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer(context, attrs);
    }

    public PlayerMaskProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimer(context, attrs);
    }

    private void initTimer(Context context, AttributeSet attrs) {
        // getActivity() may return null when no Activity wraps this view's context.
        player = new FmPlayerManager(getActivity());
        player.bindService();
        // The first tick fires with no delay, so text appears straight away. The tick count is
        // passed along but only the player's values are shown. Scheduling comes from
        // HttpTransformers.applySchedulers.
        progressDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateText(aLong);
                    }

                    private void updateText(Long aLong) throws Exception {
                        setText(String.format("%s / %s", PlayerMaskProgress.formatTime(player.getCurrentPosition()), formatTime(player.getDuration())));
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // The interval is disposed before unbinding, so no tick asks the player for its position
        // after it is unbound.
        progressDisposable.dispose();
        player.unbind();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started a timer, so only a timer disposed by an earlier
        // detach is restarted. Restarting also creates and binds a fresh FmPlayerManager.
        if (progressDisposable.isDisposed()) {
            initTimer(getContext(), null);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps base contexts until an Activity is reached. Returns null if the chain ends at a
        // context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(final long position) {
        // Example: 61001 ms becomes ceil(61.001) = 62 s, printed as 01:02. Minutes are not capped,
        // so 3600000 ms prints as 60:00.
        double value = Math.ceil(position * 1.0 / 1000);
        return String.format("%02d:%02d", (int) (value / 60), (int) (value % 60));
    }
}
