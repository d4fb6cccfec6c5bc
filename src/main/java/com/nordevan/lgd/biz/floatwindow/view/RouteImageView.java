/*
 * Spins an image view in steady steps while audio is playing or text-to-speech is speaking. A weak
 * handler ticks every 50 ms: each tick asks shouldRotate, applies the current angle, advances it
 * by 5 degrees and queues the next tick, or stops when nothing is playing. Window visibility
 * changes and setPlay(true) restart the ticking, while detaching from the window and
 * setPlay(false) cancel it. The pivot set in onLayout keeps the spin centred.
 */
package com.nordevan.lgd.biz.floatwindow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.badoo.mobile.util.WeakHandler;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;

public class RouteImageView extends AppCompatImageView {
    private float rotation = 0;

    /**
     * 当前是否播放
     */
    private  boolean playing = false;
    public RouteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Centring the pivot on each layout makes setRotation turn the image about its middle
        // rather than its top-left corner.
        setPivotX(this.getMeasuredWidth() / 2);
        setPivotY(this.getMeasuredHeight() / 2);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Clearing before sending keeps at most one tick queued. A tick starts on any visibility
        // change, and the tick itself stops at once if shouldRotate is false.
        rotateHandler.removeCallbacksAndMessages(null);
        rotateHandler.sendEmptyMessageDelayed(RouteImageView.WHAT, 50);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rotateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
    }

    private WeakHandler rotateHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // At 5 degrees every 50 ms, one full turn takes 72 ticks, about 3.6 seconds.
            if (shouldRotate()){
                setRotation(rotation);
                rotation = rotation + 5;
                // Steps of 5 from 0 are exact in float, so the angle lands on exactly 360 after
                // 355 and wraps to 0.
                rotation = rotation == 360 ? 0 : rotation;
                postInvalidate();
                // Each tick replaces any pending message with a single new one, so repeated
                // restarts never stack up parallel ticks.
                rotateHandler.removeCallbacksAndMessages(null);
                rotateHandler.sendEmptyMessageDelayed(WHAT, 50);
            }else {
                rotateHandler.removeCallbacksAndMessages(null);
            }
            return false;
        }
    });

    private boolean shouldRotate() {
        // The player counts only when its source data is an AudioBean or AudioDetail. Speech from
        // TextToSpeechHelper counts on its own.
        if (FmPlayerManager.getInstance().isPlaying()){
            if(FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean || FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail){
                return true;
            }
        }
        if (TextToSpeechHelper.isSpeaking()) {
            return true;
        }

        return false;
    }

    private static final int WHAT = 105;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

    }

    public void setPlay(boolean playing){
        this.playing = playing;
        if (playing){
            rotateHandler.removeCallbacksAndMessages(null);
            rotateHandler.sendEmptyMessageDelayed(RouteImageView.WHAT, 50);
        }else {
            rotateHandler.removeCallbacksAndMessages(null);
        }
    }


}
