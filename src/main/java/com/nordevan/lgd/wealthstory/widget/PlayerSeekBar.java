/*
 * Seek bar that follows playback of one chosen source and reports user seeks to a listener.
 * Initialization binds an FmPlayerManager and starts the one-second progress timer only once the
 * service connects, so ticks never read an unbound player. Each tick moves the bar only when no
 * drag is in progress and the player's current source equals the one given to setSource. Touch
 * callbacks toggle the dragging flag and forward progress to the ProgressListener; detaching stops
 * the timer and unbinds.
 */
package com.nordevan.lgd.wealthstory.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PlayerSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    private final String tag = getClass().getSimpleName();

    private FmPlayerManager player;

    public PlayerSeekBar(Context context) {
        super(context);
        initPlayer(context, null);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context, attrs);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context, attrs);
    }

    private Disposable progressTimer;

    /**
     * Stays null until setSource is called, and while null the timer never moves the bar.
     */
    private FmPlayerService.Source source;

    private void initPlayer(Context context, AttributeSet attrs) {
        player = new FmPlayerManager(getActivity());
        player.bindService();
        player.setServiceCallback(new FmPlayerManager.ServiceCallback() {
            @Override
            public void onServiceConnected(FmPlayerService.PlayerBinder binder) {
                startProgressTimer();
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
        setOnSeekBarChangeListener(this);
    }

    private void startProgressTimer() {
        // Keeps repeated service connections from stacking a second timer.
        if (progressTimer != null) {
            return;
        }
        progressTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateProgress(aLong);
                    }

                    public void updateProgress(Long aLong) throws Exception {
                        if (userDragging) {
                            return;
                        }

                        // Lets several bars share one player while only the bar for the playing
                        // source follows it.
                        if (source == null || !source.equals(player.getSource())) {
                            return;
                        }

                        // Computed in double before scaling, so position 30000, duration 120000
                        // and max 100 set the bar to 25 rather than 0 from integer division.
                        setProgress((int) (1.0 * player.getCurrentPosition() / player.getDuration() * (double) getMax()));
                    }


                });
    }

    private void stopProgressTimer() {
        if (progressTimer == null) {
            return;
        }
        progressTimer.dispose();
        // Clearing the field lets startProgressTimer create a new timer after a stop.
        progressTimer = null;
    }

    public void setSource(FmPlayerService.Source source) {
        this.source = source;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgressTimer();
        player.unbind();
        super.onDetachedFromWindow();
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean lastFromUser;
    private boolean userDragging;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Remembered so onStopTrackingTouch can report whether the last change came from the user.
        lastFromUser = fromUser;
        // No listener call is made while the player reports a zero duration.
        if (player.getDuration() == 0) {
            return;
        }

        if (progressListener != null) {
            progressListener.onSeekProgress(seekBar, seekBar.getProgress(), lastFromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While set, the timer leaves the bar alone so the thumb does not jump under the user's
        // finger.
        userDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userDragging = false;
        if (progressListener != null) {
            progressListener.onSeekStop(seekBar, seekBar.getProgress(), lastFromUser);
        }
    }

    public interface ProgressListener {

        void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onSeekStop(SeekBar seekBar, int stopProgress, boolean fromUser);
    }

    /**
     * Public and may be null; each call site checks for null first.
     */
    public ProgressListener progressListener;

    public void setOnProgressChangeListener(ProgressListener progressChangeListener) {
        this.progressListener = progressChangeListener;
    }
}
