/*
 * Tag group whose tag text, background and border colors follow the active skin. The constructor
 * keeps the three TagGroup attributes as resource ids, and applySkin turns them into colors with
 * SkinCompatHelper.checkResourceId and SkinUtils.getColor before calling setTagColors. applySkin
 * runs at the end of construction, after every setTags, and whenever it is called through
 * SkinCompatSupportable.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.taggroup.R;
import com.nordevan.lgd.view.taggroup.TagGroup;

import java.util.List;

import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinTagGroup extends TagGroup implements SkinCompatSupportable {
    /**
     * Holds a resource id, not a resolved color; 0 means the attribute was absent or given as a
     * literal color.
     */
    private int backgroundColor;
    private int borderColor;
    private int textColor;

    public SkinTagGroup(@NonNull Context context) {
        this(context, null);
    }

    public SkinTagGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTagGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, 0);
        try {
            backgroundColor = array.getResourceId(R.styleable.TagGroup_atg_backgroundColor, 0);
            borderColor = array.getResourceId(R.styleable.TagGroup_atg_borderColor, 0);
            textColor = array.getResourceId(R.styleable.TagGroup_atg_textColor, 0);
        } finally {
            array.recycle();
        }
        applySkin();
    }

    @Override
    public void setTags(List<String> tags) {
        super.setTags(tags);
        // Colors are reapplied after super so the tags set here also get the skin colors.
        applySkin();
    }

    @Override
    public void applySkin() {
        textColor = SkinCompatHelper.checkResourceId(textColor);
        backgroundColor = SkinCompatHelper.checkResourceId(backgroundColor);
        borderColor = SkinCompatHelper.checkResourceId(borderColor);
        // All three ids must be non-zero; if any is 0, for example only textColor set, no color is
        // changed.
        if (textColor != 0 && backgroundColor != 0 && borderColor != 0) {
            setTagColors(SkinUtils.getColor(textColor), SkinUtils.getColor(backgroundColor), SkinUtils.getColor(borderColor));
            // Each existing child is invalidated so it redraws with the new colors.
            for (int index = 0; index < getChildCount(); index++) {
                View view = getChildAt(index);
                if (view != null) {
                    view.invalidate();
                }
            }
        }
    }
}
