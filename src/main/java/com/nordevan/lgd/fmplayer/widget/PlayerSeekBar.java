/*
 * A seek bar that follows the shared FmPlayerManager's playback. A one-second timer converts the
 * player position into bar progress, and a cache listener fills the secondary progress. Buffering
 * state disables the bar and, after a short delay, spins a loading bitmap over the thumb. A custom
 * onDraw can also paint a small rounded marker at a fractional position along the track. Player
 * listeners and the progress timer are registered on init and on attach, and released on detach;
 * the timer also stops while the window is hidden.
 */
package com.nordevan.lgd.fmplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.danikula.videocache.CacheListener;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService.PlayStateListener;
import com.nordevan.lgd.fmplayer.FmPlayerService.Source;
import com.nordevan.lgd.fmplayer.FmPlayerService.SourceChangeListener;
import com.nordevan.lgd.fmplayer.R;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.support.util.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public final String tag = this.getClass().getSimpleName();
    /**
     * The widget registers itself as the base SeekBar listener, so outside listeners are kept here
     * and each callback is forwarded to every one of them in insertion order.
     */
    public List<OnSeekBarChangeListener> seekBarListeners = new ArrayList<>();
    public Disposable progressTimer;
    public FmPlayerManager playerManager;

    /**
     * When false, updateProgress and onSourceSwitched leave the primary progress untouched.
     */
    public boolean autoUpdate = true;
    public boolean progressFromUser;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; the timer skips updates while it
     * is set.
     */
    public boolean tracking;

    private Disposable rotateTimer;
    /**
     * Rotation angle in degrees; -1 means no rotation tick has run yet, and onDraw draws nothing
     * while it stays there.
     */
    private int rotation = -1;
    private boolean rotating = false;
    private Bitmap loadingBitmap;
    private Handler handler = new Handler();

    public PlayerSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public PlayerSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Zero horizontal padding and a zero thumb offset make the track span the full measured width,
     * which the marker drawing in onDraw assumes when it maps a fraction to an x coordinate.
     */
    public void init(Context context, @Nullable AttributeSet attrs) {
        super.setOnSeekBarChangeListener(this);
        this.playerManager = FmPlayerManager.getInstance();
        this.playerManager.addCache(cacheListener);
        this.playerManager.addErrorListener(playerListener);
        this.playerManager.addBufferListener(sourceChangeListener);
        this.enableAutoUpdate();
        this.startProgressTimer();
        this.paint.setColor(breakpointColor);
        this.loadingBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fmplayer_ic_audio_loading);
        this.setThumbOffset(0);
        this.setPadding(0, getPaddingTop(), 0, getPaddingBottom());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These registrations repeat those in init because onDetachedFromWindow removes them, and
        // a view can be attached again after detaching.
        this.playerManager.addCache(cacheListener);
        this.playerManager.addErrorListener(playerListener);
        this.playerManager.addBufferListener(sourceChangeListener);
        this.enableAutoUpdate();
        this.startProgressTimer();
    }

    public void startProgressTimer() {
        // The null check keeps repeated calls from attaching, visibility changes and init from
        // starting a second timer.
        if (this.progressTimer == null) {
            this.progressTimer = Observable.interval(0, 1, TimeUnit.SECONDS).compose(HttpTransformers.applySchedulers()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (playerManager == null) {
                        return;
                    }
                    // While the user drags, updates are skipped so the timer does not pull the
                    // thumb away from the finger.
                    if (tracking) {
                        return;
                    }
                    updateProgress();
                }
            });
        }
    }

    public void enableAutoUpdate() {
        this.autoUpdate = true;
    }

    public void updateProgress() {
        if (this.autoUpdate) {
            if (this.playerManager.isPlayComplete()) {
                this.setProgress(this.getMax());
            } else {
                long currentPosition = this.playerManager.getCurrentPosition();
                long duration = this.playerManager.getDuration();
                if (duration > 0) {
                    // The double arithmetic avoids integer truncation: position 30000, duration
                    // 120000 and max 1000 give 0.25 * 1000 = 250. A duration of zero or less falls
                    // through to progress 0 and avoids dividing by zero.
                    this.setProgress((int) ((double) currentPosition * 1.0d / duration * (double) this.getMax()));
                } else {
                    this.setProgress(0);
                }
            }
        }
    }

    public void disableAutoUpdate() {
        this.autoUpdate = false;
    }

    public void stopProgressTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.dispose();
            this.progressTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // External listeners are dropped here, so callers must register again after the view is
        // re-attached.
        this.seekBarListeners.clear();
        this.playerManager.removeCache(cacheListener);
        this.playerManager.removeErrorListener(playerListener);
        this.playerManager.removeBufferListener(sourceChangeListener);
        this.disableAutoUpdate();
        this.stopProgressTimer();
        // Cancels a rotation start that showLoadingAfter has queued but not yet run.
        this.handler.removeCallbacks(progressUpdater);
        this.stopRotation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progressFromUser = fromUser;
        for (OnSeekBarChangeListener listener : this.seekBarListeners) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.tracking = true;
        for (OnSeekBarChangeListener listener : this.seekBarListeners) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.tracking = false;
        for (OnSeekBarChangeListener listener : this.seekBarListeners) {
            listener.onStopTrackingTouch(seekBar);
        }
    }

    public PlayStateListener playerListener = new PlayStateListener() {
        @Override
        public void onPlayStateChanged(int state, @Nullable Source source) {
            onPlayerStateChanged(state, source);
        }
    };

    public void onPlayerStateChanged(int state, @Nullable Source source) {
        // A cached source never shows the loader, whatever its buffering flag says. A null source
        // changes nothing.
        if (source == null) return;
        if (this.playerManager.isCached(source)) {
            onBufferingEnd();
            return;
        }

        if (source.isBuffering()) {
            onBuffering();
        } else {
            onBufferingEnd();
        }
    }

    public void onBuffering() {
        showLoadingAfter(200);
    }

    /**
     * Input is disabled at once, but the spinner starts only after the delay. A buffering pause
     * shorter than 200 ms ends in onBufferingEnd, which removes the callback before the spinner
     * appears. Removing the callback first means repeated calls restart the delay instead of
     * queueing several starts.
     */
    public void showLoadingAfter(int delay) {
        setEnabled(false);
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, delay);
    }

    /**
     * Despite its name, this runnable only starts the loading rotation.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            startRotation();
        }
    };

    public void onBufferingEnd() {
        this.handler.removeCallbacks(progressUpdater);
        this.setEnabled(true);
        this.stopRotation();
    }

    public CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            // The percentage is multiplied before dividing to keep integer precision: 40 percent
            // with max 1000 gives 40000 / 100 = 400.
            PlayerSeekBar.this.setSecondaryProgress(percentsAvailable * getMax() / 100);
        }
    };

    public SourceChangeListener sourceChangeListener = new SourceChangeListener() {
        @Override
        public void onSourceChanged(@Nullable Source oldSource, Source newSource) {
            onSourceSwitched(oldSource, newSource);
        }
    };

    public void onSourceSwitched(Source oldSource, Source newSource) {
        if (this.playerManager.isCached(newSource)) {
            // A fully cached new source shows the whole secondary track as filled; any other
            // source restarts it at 0 until cache callbacks arrive.
            this.setSecondaryProgress(this.getMax() * 100 / 100);
        } else {
            this.setSecondaryProgress(0);
        }
        if (this.autoUpdate) {
            this.setProgress(0);
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Removing before adding stops duplicates, and a listener passed again moves to the end.
        // Null is ignored rather than clearing the list.
        seekBarListeners.remove(l);
        if (l != null) seekBarListeners.add(l);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The progress timer runs only while the window is visible. It restarts when the window
        // becomes visible again.
        if (visibility == View.VISIBLE) {
            this.startProgressTimer();
        } else {
            this.stopProgressTimer();
        }
    }

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int breakpointColor = Color.parseColor("#c69e6e");
    public int breakpointWidth = DensityUtils.dp2px(2.0F);
    public int breakpointHeight = DensityUtils.dp2px(5.0F);
    public int breakpointRadius = DensityUtils.dp2px(1.0F);
    /**
     * Fraction of the measured width at which the marker's left edge is drawn; 0 or less draws no
     * marker.
     */
    public double breakpointPosition = 0D;
    public RectF breakpointRect = new RectF();

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (breakpointPosition > 0) {
            int width = getMeasuredWidth();
            // Example: a width of 600 and a position of 0.25 put the marker's left edge at x =
            // 150, vertically centred on a strip breakpointHeight tall.
            float x = (float) ((double) width * breakpointPosition);
            float y = (getMeasuredHeight() - breakpointHeight) / 2F;
            breakpointRect.set(x, y, x + breakpointWidth, y + breakpointHeight);
            try {
                // Draw the marker between the track and the thumb so the thumb stays on top
                ReflectUtils.reflect(this).method("drawTrackEx", canvas);
                canvas.drawRoundRect(breakpointRect, breakpointRadius, breakpointRadius, paint);
                ReflectUtils.reflect(this).method("drawThumb", canvas);
            } catch (Exception e) {
                e.printStackTrace();
                canvas.drawRoundRect(breakpointRect, breakpointRadius, breakpointRadius, paint);
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }

        // The spinner is drawn only while rotating and after at least one tick has set rotation to
        // 0 or more.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && isRotationEnabled() && rotation >= 0 && rotating) {
            Rect rect = getThumb().getBounds();

            int width = loadingBitmap.getWidth();
            double scaleW = 1.0D;
            float bitmapWidth = (int) (width * scaleW);

            int height = loadingBitmap.getHeight();
            double scaleH = 1.0D;
            float bitmapHeight = (int) (height * scaleH);

            // The bitmap is centred horizontally on the thumb's bounds and vertically on the view.
            // The scale factors of 1.0 keep it at its decoded size.
            float x = rect.left + (rect.width() - bitmapWidth) / 2F;
            float y = (getMeasuredHeight() - bitmapHeight) / 2F;

            // save/restore confines the rotation about the bitmap's centre to this bitmap, so
            // later drawing is not rotated.
            canvas.save();
            canvas.rotate(rotation, bitmapWidth / 2F + x, bitmapHeight / 2F + y);
            canvas.drawBitmap(loadingBitmap, x, y, paint);
            canvas.restore();
        }
    }

    public void setBreakpointColor(int color) {
        // The same paint also draws the spinner bitmap, so the colour change applies to both
        // draws.
        paint.setColor(color);
        invalidate();
    }

    public void setBreakpointPosition(double position) {
        this.breakpointPosition = position;
        invalidate();
    }

    /**
     * Always true here; a subclass can override it to suppress the spinner in both startRotation
     * and onDraw.
     */
    public boolean isRotationEnabled() {
        return true;
    }

    public void startRotation() {
        if (isRotationEnabled()) {
            rotating = true;
            // Disposing any earlier timer keeps only one rotation stream running.
            if (rotateTimer != null) rotateTimer.dispose();
            // One degree per 5 ms tick, wrapping from 361 back to 0, is about 1.8 s per turn. The
            // counter changes on the io scheduler, and the invalidate runs on the main thread.
            rotateTimer = Observable.interval(0, 5, TimeUnit.MILLISECONDS)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            rotation++;
                            if (rotation > 360) rotation = 0;
                            return aLong;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            PlayerSeekBar.this.invalidate();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * The angle is kept, so the next startRotation continues from where this one stopped. Clearing
     * rotating alone already hides the spinner in onDraw.
     */
    public void stopRotation() {
        rotating = false;
        if (rotateTimer != null) rotateTimer.dispose();
        invalidate();
    }
}
