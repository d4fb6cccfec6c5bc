/*
 * Cover image that spins while the FM player plays an AudioBean or AudioDetail source, and stops
 * otherwise; it checks that state on every onDraw. The spin is a custom RotateAnimation whose
 * applyTransformation records the current angle. On pause, toggleSpin adds that angle into
 * rotation, which onDraw applies to the canvas, so the next spin carries on from where the last
 * one stopped. state moves between default, play and pause through toggleSpin and stopSpin.
 */
package com.nordevan.lgd.biz.floatwindow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.fmplayer.FmPlayerManager;

public class MusicImageView extends AppCompatImageView {

    public static final int STATE_PAUSE = 2;
    public static final int STATE_PLAY = 1;
    public static final int STATE_DEFAULT = 3;

    /**
     * Holds STATE_PLAY exactly when toggleSpin has started spinAnimation and it has not since been
     * cancelled or cleared by stopSpin.
     */
    public int state;
    /**
     * The angle the running spin has reached, from 0 to 360, written by MusicRotateAnimation on
     * each frame.
     */
    private float currentAngle;
    /**
     * The accumulated rest angle applied to the canvas in onDraw. toggleSpin keeps it modulo 360,
     * and stopSpin resets it to 0.
     */
    private float rotation;
    private int viewWidth, viewHeight;
    private MusicRotateAnimation spinAnimation;

    public MusicImageView(Context context) {
        super(context);
        initState();
    }

    public MusicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public MusicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }


    private void initState() {
        state = STATE_DEFAULT;
        currentAngle = 0;
        rotation = 0;
        viewWidth = 0;
        viewHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //canvas.rotate会使多次setRotation无效，所以在onDraw方法里应只调用一次canvas.rotate
        canvas.rotate(rotation, viewWidth / 2, viewHeight / 2);

        super.onDraw(canvas);
        // Checked on every draw. Playing a supported source starts the spin from default or pause;
        // anything else while spinning calls stopSpin, which resets the angle instead of pausing.
        if (FmPlayerManager.getInstance().isPlaying() && ((FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean) ||
                FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail)) {
            if (state != STATE_PLAY) {
                toggleSpin();
            }
        } else if (state == STATE_PLAY) {
            stopSpin();
        }
    }

    /**
     * 切换动画
     * 播放 暂停
     */
    public void toggleSpin() {
        // The pause branch. onDraw calls toggleSpin only when state is not STATE_PLAY, so this
        // branch runs only from outside callers. spinAnimation is non-null here because state
        // becomes STATE_PLAY only after it is created.
        if (state == STATE_PLAY) {

            // For example, rotation 100 and currentAngle 300 give (100+300)%360 = 40, the angle
            // the image showed at the moment of pausing.
            rotation = (rotation + currentAngle) % 360;
            //此处需要旋转的原因是clearAnimation会将图片角度归0
            //canvas的旋转角度是一直累积的，所以需要加上播放该动画时加上的旋转角度
            spinAnimation.cancel();

            //从动画转到静止，开始画图
            state = STATE_PAUSE;
            invalidate();
        } else {

            // The pivot is the view centre in pixels from the last measure. The new spin runs from
            // 0 to 360 on top of the canvas rotation, so it continues from the rest angle, at 7000
            // ms per turn, linear and repeating forever.
            spinAnimation = new MusicRotateAnimation(0f, 360f, viewWidth / 2, viewHeight / 2);
            spinAnimation.setDuration(7000);
            spinAnimation.setInterpolator(new LinearInterpolator());
            spinAnimation.setRepeatCount(Animation.INFINITE);
            startAnimation(spinAnimation);

            //画图暂停，开始动画
            //注意，此处无论是从静止开始动画还是动画开始动画都能完美拼接起来
            state = STATE_PLAY;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the spin; state and rotation are left as they were.
        clearAnimation();
    }

    /**
     * 停止动画
     */
    public void stopSpin() {
        // Unlike a pause, the rest angle is dropped, so the image returns to 0 degrees.
        rotation = 0f;
        clearAnimation();
        state = STATE_DEFAULT;
        invalidate();
    }


    public class MusicRotateAnimation extends RotateAnimation {

        public MusicRotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
            super(fromDegrees, toDegrees, pivotX, pivotY);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // interpolatedTime runs from 0 to 1 in each repeat, so 0.25, for example, records 90
            // degrees for toggleSpin to add in on pause.
            currentAngle = 360 * interpolatedTime;
        }
    }

}
