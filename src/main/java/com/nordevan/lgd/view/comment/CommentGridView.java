/*
 * A GridView that sets the public measuring flag while a measure pass runs and clears it when
 * layout begins. Code holding a reference to the grid can read the flag to tell measure passes
 * apart from layout.
 */
package com.nordevan.lgd.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CommentGridView extends GridView {
    public boolean measuring;

    public CommentGridView(Context context) {
        super(context);
    }

    public CommentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super, so anything the grid calls while measuring sees true.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }


}
