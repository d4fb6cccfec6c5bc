/*
 * Makes a RecyclerView background follow the skin. SkinCompatBackgroundHelper captures the
 * background from XML and from later setBackgroundResource calls, and applies it again on each
 * applySkin.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinRecyclerView extends RecyclerView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper backgroundHelper = null;

    public SkinRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SkinRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The helper must be built and loaded before applySkin, and before any
        // setBackgroundResource call that forwards to it.
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        applySkin();
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Records the new id with the helper, so later applySkin calls resolve this resource
        // instead of the one from XML.
        backgroundHelper.onSetBackgroundResource(resid);
    }

    @Override
    public void applySkin() {
        try {
            // Failures are printed and swallowed, so a skin switch cannot crash the list.
            backgroundHelper.applySkin();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

}
