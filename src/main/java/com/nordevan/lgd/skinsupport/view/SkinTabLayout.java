/*
 * Message tab layout whose tab text color, message text color, underline color and background
 * follow the current skin. The constructor reads the three color resource ids from the
 * MessageTabLayout attributes and applies the skin once. applySkin resolves each non-zero id to a
 * color and passes it to the superclass through reflection: it writes private fields by name and
 * invokes private methods so the tabs repaint. It then refreshes the background.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.nordevan.lgd.skinsupport.R;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinTabLayout extends MessageTabLayout implements SkinCompatSupportable {

    /**
     * A field initializer, so it runs after the superclass constructor returns and before the rest
     * of this constructor's body.
     */
    private SkinCompatBackgroundHelper backgroundHelper = new SkinCompatBackgroundHelper(this);
    private int mTextColorResId;
    private int mViewTextColorResId;
    private int mUnderLineColorResId;

    public SkinTabLayout(Context context) {
        this(context, null);
    }

    public SkinTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundHelper.loadFromAttributes(attrs, defStyle);
        // The default style is passed so color attributes coming from a style are also read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MessageTabLayout, defStyle, 0);
        mTextColorResId = array.getResourceId(R.styleable.MessageTabLayout_messageTabTextColor, 0);
        mViewTextColorResId = array.getResourceId(R.styleable.MessageTabLayout_messageViewTextColor, 0);
        mUnderLineColorResId = array.getResourceId(R.styleable.MessageTabLayout_selectedMessageIndicatorUnderLineColor, 0);
        array.recycle();
        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            mTextColorResId = SkinUtils.checkResId(mTextColorResId);
            if (mTextColorResId != 0) {
                int newColor = SkinUtils.getColor(mTextColorResId);
                // The color is stored in the private tabTextColor field. updateTabSelection is
                // then invoked with the superclass's current position, so the selection is redrawn
                // using it.
                ReflectUtils.reflect(this).field("tabTextColor", newColor);
                int position = ReflectUtils.reflect(this).field("position").get();
                ReflectUtils.reflect(this).method("updateTabSelection", position);
            }
            mViewTextColorResId = SkinUtils.checkResId(mViewTextColorResId);
            if (mViewTextColorResId != 0) {
                int newColor = SkinUtils.getColor(mViewTextColorResId);
                // msgTextColor is written directly, and setMsgTextColor is also invoked with the
                // same color.
                ReflectUtils.reflect(this).field("msgTextColor", newColor);
                ReflectUtils.reflect(this).method("setMsgTextColor", newColor);
            }
            mUnderLineColorResId = SkinUtils.checkResId(mUnderLineColorResId);
            if (mUnderLineColorResId != 0) {
                int newColor = SkinUtils.getColor(mUnderLineColorResId);
                // The underline color goes only through setUnderlineColor; no field is written.
                ReflectUtils.reflect(this).method("setUnderlineColor", newColor);
            }
            // This call sits inside the same try block as the reflective calls, so an exception in
            // any of them skips the background refresh as well.
            backgroundHelper.applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
