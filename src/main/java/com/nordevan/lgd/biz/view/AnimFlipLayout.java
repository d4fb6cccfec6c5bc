/*
 * A ViewFlipper holding one single-line TextView per keyword. Children are kept in step with the
 * keywords list, so the displayed child's index is also the list index. setData rebuilds both
 * together, and flipping every 3 seconds starts only when there are at least two words.
 * setTextColor recolours the existing rows and stores the colour for rows made later.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rolls through hot search words one at a time, each sliding up into place.
 */
public class AnimFlipLayout extends ViewFlipper {
    private final List<String> keywords = new ArrayList<>();
    /**
     * Opaque grey used for new rows until setTextColor is called. Calling setTextColor before
     * setData therefore colours the rows setData creates.
     */
    private int textColor = 0xFF999999;

    public AnimFlipLayout(Context context) {
        this(context, null);
    }

    public AnimFlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming word slides from one own height below into place and the outgoing one moves
        // one height up, so words roll upward. Each slide takes 500ms of the 3000ms interval.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(500);
        return anim;
    }

    /**
     * Colour of the words, by colour resource id.
     */
    public void setTextColor(int colorResId) {
        textColor = ContextCompat.getColor(getContext(), colorResId);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
    }

    public void setData(List<String> data) {
        // Stopping first keeps an old list's flipping from carrying on when the new data has fewer
        // than two words.
        stopFlipping();
        removeAllViews();
        keywords.clear();
        // null is treated like an empty list: no rows and no flipping.
        if (data != null) {
            keywords.addAll(data);
        }
        for (String keyword : keywords) {
            TextView tv = new TextView(getContext());
            tv.setText(keyword);
            tv.setTextColor(textColor);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (keywords.size() > 1) {
            startFlipping();
        }
    }

    /**
     * The word showing now, or "" when there is none.
     */
    public String getCurKeyword() {
        int index = getDisplayedChild();
        // After an empty setData there are no children, getDisplayedChild gives 0 and keywords is
        // empty, so the bound check returns "".
        return index < keywords.size() ? keywords.get(index) : "";
    }
}
