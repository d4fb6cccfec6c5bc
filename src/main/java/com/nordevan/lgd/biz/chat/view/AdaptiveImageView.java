/*
 * An image view that adds one helper, loadVideoCover. It loads the given source string into this
 * view through ImageLoader2 and shows the video placeholder drawable until the image is ready.
 */
package com.nordevan.lgd.biz.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class AdaptiveImageView extends SuperImageView {


    private static final String TAG = "AdaptiveImageView";


    public AdaptiveImageView(Context context) {
        super(context);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The placeholder is looked up through SkinUtils on each call rather than kept in a field.
     */
    public void loadVideoCover(String croppedPic) {
        ImageLoader2.with(this)
                .load(croppedPic)
                .placeholder(SkinUtils.getDrawable(R.drawable.bg_placeholder_rect_video))
                .into(this);
    }
}
