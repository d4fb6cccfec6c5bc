// Stand-in for banner 1.x (com.youth.banner), written from this app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Makes a page view of a Banner and shows the image at path in it. */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, int position, T imageView);

    T createImageView(Context context);
}
