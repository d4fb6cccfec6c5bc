/*
 * Pager adapter that builds one ImageView per page on demand and loads its image with Glide. It
 * forwards taps and long presses, with the page position, to the two optional listeners. Built
 * pages are kept in a SparseArray keyed by position while the pager holds them, so the hosting
 * activity can reach the visible page's view for the shared-element return transition. Each click
 * reads the listener field when it happens, so listeners set after a page is built still apply.
 */
package com.nordevan.lgd.view.imagegallery;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * One full-screen image per page, loaded from its url (or local path). Each page's image carries
 * its url as transition name, so a shared-element transition can return to the page shown.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imageUrls;
    /**
     * Holds only pages between instantiateItem and destroyItem; a position outside the pager's
     * kept range maps to nothing.
     */
    private final SparseArray<ImageView> pages = new SparseArray<>();
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public GalleryPagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    /**
     * Overloads are chosen by the listener's type, and each replaces the previously set listener
     * of that kind.
     */
    public void setListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** The image of the page at position, or null when that page is not built. */
    public View getTransitImage(int position) {
        return pages.get(position);
    }

    /** Makes the page's image visible again before a return transition runs from it. */
    public void showTransitImage(int position) {
        ImageView image = pages.get(position);
        if (image != null) {
            image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is the whole
        // match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Transition names exist only from Lollipop. The url doubles as the name, the same name
        // ImageGallery gives the opener's shared view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image.setTransitionName(imageUrls.get(position));
        }
        Glide.with(context).load(imageUrls.get(position))
                .apply(RequestOptions.placeholderOf(R.drawable.imagegallery_ic_placeholder)).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // after it.
                return true;
            }
        });
        // Match-parent in both directions with FIT_CENTER keeps the whole image visible inside the
        // page.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pages.put(position, image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Dropping the entry keeps getTransitImage from returning a view that is no longer
        // attached.
        pages.remove(position);
    }
}
