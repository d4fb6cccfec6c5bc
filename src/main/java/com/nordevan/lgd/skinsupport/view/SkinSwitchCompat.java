/*
 * Switch whose thumb and track drawables follow the current skin. init reads the thumb and track
 * resource ids from the SwitchCompat attributes and applies the skin once. applySkin resolves both
 * drawables through SkinUtils and installs them. For a switch that is already on, it then turns
 * the switch off and on again with the checked-change listener detached through reflection. The
 * view redraws its checked state, and no change is reported to the listener.
 */
package com.nordevan.lgd.skinsupport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.nordevan.lgd.skinsupport.R;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatSupportable;

public class SkinSwitchCompat extends SwitchCompat implements SkinCompatSupportable {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Resource ids for android:thumb and track; 0 means no skin drawable is applied for that part.
     */
    private int mThumbResourceId = 0;
    private int mTrackResourceId = 0;

    /**
     * Holds the listener only while applySkin has it detached, and is set back to null once the
     * listener is restored.
     */
    private OnCheckedChangeListener mTempOnCheckedChangeListener;
    private boolean mBlock = false;

    public SkinSwitchCompat(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SkinSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SkinSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("PrivateApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike the Super views, the default style attribute is passed here, so thumb and track
        // set in a style are picked up too.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchCompat, defStyleAttr, 0);
        mThumbResourceId = array.getResourceId(R.styleable.SwitchCompat_android_thumb, 0);
        mTrackResourceId = array.getResourceId(R.styleable.SwitchCompat_track, 0);
        array.recycle();

        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            // The id is checked and written back first. Only a non-zero result loads and installs
            // a new drawable.
            mTrackResourceId = SkinUtils.checkResId(mTrackResourceId);
            if (mTrackResourceId != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//4.1
                    Drawable drawable = SkinUtils.getDrawable(mTrackResourceId);
                    setTrackDrawable(drawable);
                }
            }
            mThumbResourceId = SkinUtils.checkResId(mThumbResourceId);
            if (mThumbResourceId != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//4.1
                    Drawable drawable = SkinUtils.getDrawable(mThumbResourceId);
                    setThumbDrawable(drawable);
                }
            }
            // The off/on cycle runs only when the switch is on, and it ends on true, so
            // isChecked() reads the same afterwards.
            if (isChecked()) {
                mBlock = true;
                // The listener is saved and cleared by field name before toggling, so the two
                // setChecked calls below trigger no callback.
                mTempOnCheckedChangeListener = ReflectUtils.reflect(this).field("mOnCheckedChangeListener").get();
                ReflectUtils.reflect(this).field("mOnCheckedChangeListener", null);
                setChecked(false);
                setChecked(true);
                mBlock = false;
                // Puts the saved listener back; it may be null if none was ever set.
                ReflectUtils.reflect(this).field("mOnCheckedChangeListener", mTempOnCheckedChangeListener);
                mTempOnCheckedChangeListener = null;
            }
        } catch (Exception e) {
            // Any failure, including a reflective lookup by field name, is printed, and the
            // remaining steps of applySkin are skipped.
            e.printStackTrace();
        }
    }
}
