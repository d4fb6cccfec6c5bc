package com.nordevan.lgd.biz.view.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the copy of a list's sticky row that stays at the top of the list; its content is
 * shifted up as the next sticky row arrives, and it reports which row it stands for.
 */
public class StickyHeadContainer extends FrameLayout {
    private DataCallback dataCallback;
    private int dataPosition = -1;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows taps so they don't reach the list below.
            }
        });
    }

    /**
     * Shifts the content by offset pixels (0 or less).
     */
    public void scrollChild(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    public void reset() {
        scrollChild(0);
        dataPosition = -1;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    void onDataChange(int position) {
        if (position != dataPosition) {
            dataPosition = position;
            if (dataCallback != null) {
                dataCallback.onDataChange(position);
            }
        }
    }

    public interface DataCallback {
        void onDataChange(int position);
    }
}
