/*
 * Animates by re-posting one Runnable every 60 ms while waving is true. Each post only
 * invalidates, and onDraw derives every bar height from the time since startWave, so no per-bar
 * state is kept. stopWave clears the flag, drops the pending post and redraws the bars flat.
 * Detaching from the window also drops the pending post.
 */
package com.nordevan.lgd.fmtvlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The live radio's level bars: a row of bars that rise and fall while startWave runs, and lie flat
 * (low) after stopWave.
 */
public class VolumeWaveView extends View {

    private static final int BARS = 5;
    private static final long FRAME_MS = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean waving;
    private long startTime;

    /**
     * The loop re-checks waving before each redraw, so it ends on the first frame after the flag
     * is cleared.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (waving) {
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VolumeWaveView(Context context) {
        this(context, null);
    }

    public VolumeWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFE8433B"));
    }

    public void startWave() {
        // The guard keeps a second call from starting a second frame loop and from resetting the
        // phase.
        if (!waving) {
            waving = true;
            startTime = System.currentTimeMillis();
            post(frame);
        }
    }

    public void stopWave() {
        waving = false;
        removeCallbacks(frame);
        invalidate();
    }

    public boolean isWaving() {
        return waving;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 40 by 24 dp unless the parent's measure spec fixes or limits the size.
        setMeasuredDimension(resolveSize((int) (40 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Five bars with equal gaps between them make nine slots; on a 90-pixel view each slot is
        // 10 pixels, and the bars start at 0, 20, 40, 60 and 80.
        float slot = w / (float) (BARS * 2 - 1);
        // Time counted in units of 150 ms, so the sine phase advances one radian every 150 ms.
        double t = (System.currentTimeMillis() - startTime) / 150.0;
        for (int i = 0; i < BARS; i++) {
            // Each bar moves on its own phase; stopped, all bars rest at a fifth of the height.
            float level = waving ? (float) (0.2 + 0.8 * Math.abs(Math.sin(t + i * 0.9))) : 0.2f;
            float left = i * 2 * slot;
            canvas.drawRect(left, h * (1 - level), left + slot, h, paint);
        }
    }
}
