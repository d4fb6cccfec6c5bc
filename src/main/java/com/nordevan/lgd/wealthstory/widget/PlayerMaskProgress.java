/*
 * Shows the player's elapsed and total time as text, refreshed once per second. Construction binds
 * a new FmPlayerManager to the hosting Activity and starts a one-second interval whose ticks read
 * position and duration from it. Detaching disposes the timer and unbinds; reattaching rebuilds
 * both, using the disposed timer as the sign they were torn down.
 */
package com.nordevan.lgd.wealthstory.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.wealthstory.util.DurationFormatter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PlayerMaskProgress extends AppCompatTextView {

    /**
     * Replaced on every initPlayer call, so after a detach and reattach it refers to a newly bound
     * manager.
     */
    private FmPlayerManager player;

    public PlayerMaskProgress(Context context) {
        super(context);
        initPlayer(context, null);
    }

    public PlayerMaskProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context, attrs);
    }

    public PlayerMaskProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context, attrs);
    }

    private Disposable timerDisposable;

    private void initPlayer(Context context, AttributeSet attrs) {
        player = new FmPlayerManager(getActivity());
        player.bindService();
        // The first tick fires with no delay, so text appears as soon as the view is built; the
        // tick count itself is unused.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateText(aLong);
                    }

                    public void updateText(Long aLong) throws Exception {
                        setText(String.format("%s / %s", DurationFormatter.formatDuration(player.getCurrentPosition()), DurationFormatter.formatDuration(player.getDuration())));
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        timerDisposable.dispose();
        player.unbind();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the timer from construction is still live, so nothing is rebuilt;
        // only a prior detach makes this true.
        if (timerDisposable.isDisposed()) {
            initPlayer(getContext(), null);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps contexts until one is an Activity; returns null when the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
