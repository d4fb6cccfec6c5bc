/*
 * Loads a picture URL into an ImageView with a placeholder. When the view's layout size is fixed
 * and positive, it crops to that size from the top; otherwise it loads the image untransformed
 * with a cross-fade.
 */
package com.nordevan.lgd.biz.flash.image;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.nordevan.lgd.image.ImageLoader2;

import jp.wasabeef.glide.transformations.CropTransformation;

public class FlashImages {

    public static void loadImage(String newsPic, ImageView imageView, int placeholderRes) {
        // A null view returns at once without loading anything.
        if(imageView == null){
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the positive check, so only fixed sizes
        // take the crop path.
        if (params == null || params.width <= 0 || params.height <= 0) {
            // Size unknown: load with a cross-fade instead of cropping to the view
            ImageLoader2.with(imageView).load(newsPic)
                    .dontTransform()
                    .placeholder(placeholderRes)
                    .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                    .into(imageView);
        } else {
            // CropTransformation scales the image to cover the layout size and keeps the top part;
            // for example, a 300x200 layout keeps the top 300x200 region of a tall picture.
            ImageLoader2.with(imageView).asDrawable()
                    .transform(new CropTransformation(params.width, params.height, CropTransformation.CropType.TOP))
                    .load(newsPic)
                    .placeholder(placeholderRes)
                    .into(imageView);
        }
    }
}
