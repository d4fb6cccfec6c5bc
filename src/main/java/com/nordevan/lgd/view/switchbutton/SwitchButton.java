/*
 * Draws a toggle switch on a Canvas: a rounded track filled with openColor when checked or light
 * gray when not, a white inner layer that scales away or back, and a shadowed white thumb that
 * slides between the ends. A touch release or a changing setChecked call flips checked, sets
 * progress to 1 and notifies the listener. Each onDraw then lowers progress by 0.1 and invalidates
 * again until it reaches 0, which drives both the scaling and the slide. The colour and checked
 * state survive recreation through SavedState.
 */
package com.nordevan.lgd.view.switchbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关，可自定义开启颜色
 */

public class SwitchButton extends View {
    public interface OnStateChangedListener {
        /**
         * @param v       View
         * @param checked ture表示已经打开
         */
        void onStateChanged(View v, boolean checked);
    }

    private Paint paint = new Paint();
    private RadialGradient shadowGradient;
    /**
     * Twice the display density, truncated to an int, and used as the unit for insets; a density
     * of 1.5 gives 3, so the track inset is 1.8 px.
     */
    private int density;
    /**
     * View height; half of it, by integer division, is the track corner radius.
     */
    private int size;

    // 动画进度，从1到0变化
    private float progress = 0;
    /**
     * Centre of the thumb in its own square at the left end; both are h / 2 in integer arithmetic,
     * so a height of 61 gives 30.0.
     */
    private float centerX;
    private float centerY;
    private RectF rect = new RectF();

    private int openColor;
    private boolean checked;

    private OnStateChangedListener onStateChangedListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取分辨率
        density = (int) (context.getResources().getDisplayMetrics().density * 2);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        openColor = a.getColor(R.styleable.SwitchButton_openColor, Color.parseColor("#2eaa57"));
        // 初始状态是关闭状态
        checked = a.getBoolean(R.styleable.SwitchButton_checked, false);
        // 回收TypedArray
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = h;
        centerX = centerY = h / 2;
        // The shadow fades from semi-opaque black at the centre to transparent at radius h / 2, so
        // it is rebuilt whenever the size changes.
        shadowGradient = new RadialGradient(centerX, centerY, centerX,
                0xaa000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ---绘制开关颜色------------------------------------------

        paint.setStyle(Paint.Style.FILL);
        // paint is reset at the end of each animating frame, so style and anti-aliasing are set
        // again at the start of every draw.
        paint.setAntiAlias(true);
        if (checked) {
            paint.setColor(openColor);
        } else {
            paint.setColor(Color.parseColor("#D6D6D6"));
        }

        // The track is inset 0.6 units on every side, and its corners use half the height.
        rect.left = density * 0.6f;
        rect.top = density * 0.6f;
        rect.right = getWidth() - density * 0.6f;
        rect.bottom = getHeight() - density * 0.6f;
        canvas.drawRoundRect(rect, size / 2, size / 2, paint);


        // ---缩放动画---------------------------------------------
        // 移动到画布的右边
        canvas.save();
        // Lowers progress by 0.1 per frame, clamped at 0, so the animation after toggle lasts
        // roughly ten frames.
        progress = progress - 0.1f > 0 ? progress - 0.1f : 0;
        // When checked, the white layer shrinks from 1 toward 0 to reveal the open colour; when
        // unchecked, it grows back over the gray. The pivot is the centre of the thumb's right-end
        // position.
        float scaleX = (!checked) ? (1 - progress): progress;
        float scaleY = scaleX;
        canvas.scale(
                scaleX,
                scaleY,
                getWidth() - getHeight() / 2, // 中心是按钮右边的中心
                rect.centerY()
        );
        paint.setColor(Color.WHITE);
        // The white layer is inset 1.5 units, more than the track's 0.6, so a rim of track colour
        // always shows.
        rect.left = density * 1.5f;
        rect.top = density * 1.5f;
        rect.right = getWidth() - density * 1.5f;
        rect.bottom = getHeight() - density * 1.5f;
        canvas.drawRoundRect(rect, centerX, centerY, paint);
        canvas.restore();

        // ---绘制滚动的按钮----------------------------------------

        // 按钮作为的View限定区域，一般会是一个正方形
        canvas.translate(
                (getWidth() - getHeight()) * (!checked ? progress : (1 - progress)),
                0);
        // The canvas was shifted by (width - height) times progress when unchecked, or times 1 -
        // progress when checked. The thumb therefore ends at 0 or at width - height; a 100 by 40
        // view rests at 60.
        paint.setShader(shadowGradient);
        canvas.drawCircle(centerX, centerY, centerX, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        // The white thumb is 1.5 units smaller than the shadow circle beneath it, which leaves a
        // ring of shadow.
        canvas.drawCircle(centerX, centerY, centerX - 1.5f * density, paint);
        // 只要progress>0，这里一直会循环绘制
        if (progress > 0) {
            // While progress is above 0 another draw is scheduled, which forms the animation loop;
            // the reset keeps this frame's shader and colour from carrying over.
            paint.reset();
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN must return true or no later events, including UP, are delivered. Any UP toggles,
        // wherever the finger is lifted, and then passes to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                toggle();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void toggle() {
        // The listener sees the new state before the redraw is requested.
        progress = 1.0f;
        checked = !checked;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(this, checked);
        }
        invalidate();
    }

    public OnStateChangedListener getOnStateChangedListener() {
        return onStateChangedListener;
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    public void setChecked(boolean flag) {
        // Only a real change goes through toggle, so a programmatic change also animates and
        // notifies, while a repeated value does nothing.
        if (checked == flag) return;
        toggle();
    }

    public int getOpenColor() {
        return openColor;
    }

    public void setOpenColor(int openColor) {
        this.openColor = openColor;
        invalidate();
    }


    // 防止点击屏幕或者屏幕旋转等操作回到初始状态
    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.openColor = openColor;
        state.checked = checked;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        openColor = savedState.openColor;
        checked = savedState.checked;
    }

    private static class SavedState extends BaseSavedState {
        int openColor;
        boolean checked;

        /**
         * Reads in the order writeToParcel writes: the int colour, then a one-element boolean
         * array for checked.
         */
        SavedState(Parcel source) {
            super(source);
            this.openColor = source.readInt();
            boolean[] values = new boolean[1];
            source.readBooleanArray(values);
            this.checked = values[0];
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(openColor);
            out.writeBooleanArray(new boolean[]{checked});
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
