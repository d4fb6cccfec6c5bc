/*
 * Compound scanning view: it inflates R.layout.scan_view into itself, then drives a moving scan
 * line and a tap-to-toggle light button. Each constructor funnels into initView, which finds the
 * child views, sets the button's first icon and text, and applies the flBackground and
 * imgAnimationBg attributes. Callers set showLight and showTime, attach a LightToggleListener and
 * call startAnimationIfIdle, while open holds the light state that the click handler flips and
 * reports to the listener.
 */
package com.nordevan.lgd.qrscanview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class QScanView extends FrameLayout {
    private ImageView captureImage;
    private View scanLine; // 扫描线
    private FrameLayout frame;

    private TextView lightText;

    //一个参数不加载属性
    public QScanView(Context context) {
        super(context);
        initView(null);
    }

    public QScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(attributeSet);
    }

    //三个参数 加载自定义属性
    public QScanView(Context context, AttributeSet attributeSet, int defStyleAttrs) {
        super(context, attributeSet, defStyleAttrs);
        initView(attributeSet);
    }

    private boolean open = false;
    private boolean showLight = false;
    private int showTime = 2200;
    private LightToggleListener lightListener;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isShowLight() {
        return showLight;
    }

    public void setShowLight(boolean showLight) {
        this.showLight = showLight;
    }

    /**
     * These hold the frame's declared layout sizes, not measured ones, so a MATCH_PARENT or
     * WRAP_CONTENT height reads as -1 or -2.
     */
    private int flHeight = 0, flWidth = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取FrameLayout的宽高
        flHeight = frame.getLayoutParams().height;
        flWidth = frame.getLayoutParams().width;
    }

    private void initView(AttributeSet attributeSet) {
        // 加载布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.scan_view, this);
        captureImage = view.findViewById(R.id.capture_scan_line);
        scanLine = view.findViewById(R.id.tv_line);
        final Drawable openDrawable = ContextCompat.getDrawable(getContext(), R.drawable.scan_open_light);
        final Drawable offDrawable = ContextCompat.getDrawable(getContext(), R.drawable.scan_off_light);
        frame = view.findViewById(R.id.fl);
        lightText = view.findViewById(R.id.tv_light);
        // Field initializers run after super() but before initView, so open is still false here
        // and the off icon with 轻触打开 is shown first. setOpen only changes the field and does not
        // redraw the button.
        if (isOpen()) {
            lightText.setCompoundDrawablesWithIntrinsicBounds(null, openDrawable, null, null);
            lightText.setText("轻触关闭");
        } else {
            lightText.setCompoundDrawablesWithIntrinsicBounds(null, offDrawable, null, null);
            lightText.setText("轻触打开");
        }

        lightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, not even open, so the state only moves
                // when someone is told about it.
                if (lightListener != null) {
                    open = !open;
                    if (open) {
                        lightText.setCompoundDrawablesWithIntrinsicBounds(null, openDrawable, null, null);
                        lightText.setText("轻触关闭");
                        lightListener.onLightOpened();
                    } else {
                        lightText.setCompoundDrawablesWithIntrinsicBounds(null, offDrawable, null, null);
                        lightText.setText("轻触打开");
                        lightListener.onLightClosed();
                    }
                }
            }
        });

        // 获取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.QScanView);
        // With a null attribute set, as the one-argument constructor passes, both lookups fall
        // back to scan_bg and scan_img_bg.
        int flResId = typedArray.getResourceId(R.styleable.QScanView_flBackground, R.drawable.scan_bg);
        frame.setBackgroundResource(flResId);
        int imgResId = typedArray.getResourceId(R.styleable.QScanView_imgAnimationBg, R.drawable.scan_img_bg);
        captureImage.setImageDrawable(ContextCompat.getDrawable(getContext(), imgResId));
        // recycle hands the TypedArray back, so it must follow the last read.
        typedArray.recycle();
    }

    private void startScanAnimation() {
        // The declared frame height is the travel distance: with 300 px the line slides from 0 to
        // 300 px in showTime ms, then back, without end.
        float height = frame.getLayoutParams().height;
        TranslateAnimation scannerAnimation = new TranslateAnimation(0, 0, 0, height);

        //时间(活动时间)，单位是MS，1S=1000 MS
        scannerAnimation.setDuration(showTime);
        //运行的次数，动画运行的次数,-1代表永远
        scannerAnimation.setRepeatCount(-1);
        //动画模式RESTART 和 REVERSE
        scannerAnimation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(scannerAnimation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    // 根据showLight显示或隐藏闪光灯按钮
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Visibility is applied only on attach, so setShowLight must be called before the view is
        // attached to show or hide the button.
        if (isShowLight()) {
            lightText.setVisibility(VISIBLE);
        } else {
            lightText.setVisibility(GONE);
        }
    }

    public void startAnimationIfIdle() {
        // The endless repeat keeps the animation set on scanLine, so later calls do nothing and a
        // showTime set after the first start is not used here.
        if (scanLine.getAnimation() == null) {
            startScanAnimation();
        }
    }

    public void setLightListener(LightToggleListener lightListener) {
        this.lightListener = lightListener;
    }

    public int getFlHeight() {
        return flHeight;
    }

    public int getFlWidth() {
        return flWidth;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
