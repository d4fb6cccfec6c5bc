/*
 * Activity that shows a list of image urls full screen in a ViewPager. The static start overloads
 * all funnel into one private start. It clamps the position, packs urls, position, VIP flag and
 * whether a shared element is used into the intent, and launches either plainly or with a scene
 * transition. onCreate reads those extras back. With a shared element it first shows a separate
 * transit image under the same transition name, and its enter callback swaps in the pager when the
 * transition ends and points the return transition at the current page. Taps and back both go
 * through onBackPressed, which picks a transition finish or a plain one.
 */
package com.nordevan.lgd.view.imagegallery;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Full-screen image viewer: swipes through the given images starting at a position; a tap closes
 * it, a long press opens ShareDialog to save or share the image (watermarked for VIP content).
 * With a shared view it opens and closes with a shared-element transition from that view.
 */
public class ImageGallery extends AppCompatActivity {

    /**
     * Intent extra keys; start writes and onCreate reads each under the same string.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_SHARED = "enableSharedElements";
    private static final String EXTRA_VIP = "isVip";

    private ViewGroup galleryContainer;
    private ViewPager viewPager;
    /**
     * Single image used only during the enter transition; it is hidden once the pager takes over.
     */
    private ImageView transitImage;
    private GalleryPagerAdapter pagerAdapter;
    private List<String> imageUrls;
    /**
     * Copied from the intent; it decides both the enter setup in onCreate and the finish path in
     * onBackPressed.
     */
    private boolean sharedElementsEnabled;

    /** Lets the opener choose which of its views the return transition goes back to. */
    public interface SharedElementMapper {
        /**
         * Called from the opener's exit callback with the names being returned and the map to
         * fill, so the opener can supply the view that now shows the image the gallery ended on.
         */
        void mapSharedElements(List<String> names, Map<String, View> sharedElements);
    }

    /**
     * Single image with a shared view: position 0 of a one-element list, with no mapper and not
     * VIP.
     */
    public static void start(Activity activity, String url, View sharedView) {
        start(activity, 0, Collections.singletonList(url), sharedView, null, false);
    }

    public static void start(Activity activity, List<String> urls) {
        start(activity, 0, urls, null, null, false);
    }

    public static void start(Activity activity, int position, List<String> urls) {
        start(activity, position, urls, null, null, false);
    }

    public static void start(Activity activity, List<String> urls, boolean isVip) {
        start(activity, 0, urls, null, null, isVip);
    }

    public static void start(Activity activity, int position, List<String> urls, boolean isVip) {
        start(activity, position, urls, null, null, isVip);
    }

    public static void start(Activity activity, int position, List<String> urls, View sharedView, SharedElementMapper mapper) {
        start(activity, position, urls, sharedView, mapper, false);
    }

    private static void start(Activity activity, int position, List<String> urls, View sharedView,
                              final SharedElementMapper mapper, boolean isVip) {
        // A null activity or a null or empty list ends here with nothing started.
        if (activity == null || urls == null || urls.isEmpty()) {
            return;
        }
        // Clamps into range, e.g. position 5 with 3 urls becomes 2, and -1 becomes 0.
        position = Math.max(0, Math.min(position, urls.size() - 1));
        Intent intent = new Intent(activity, ImageGallery.class);
        // Copied into an ArrayList because the extra setter takes that type, e.g. for the
        // singleton list from the one-url start.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_VIP, isVip);
        // Scene transitions and setTransitionName need Lollipop, so below it the shared view is
        // ignored and the flag is stored as false, which also sends onBackPressed down the normal
        // back path.
        boolean shared = sharedView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        intent.putExtra(EXTRA_SHARED, shared);
        if (!shared) {
            activity.startActivity(intent);
            return;
        }
        if (mapper != null) {
            // The exit callback is set on the opener's activity, so it runs when the gallery
            // returns and lets the mapper change which view receives the image.
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    mapper.mapSharedElements(names, sharedElements);
                }
            });
        }
        // The url at the start position names both the opener's view and, in onCreate, the transit
        // image; the matching names are how the two views are paired.
        String name = urls.get(position);
        sharedView.setTransitionName(name);
        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, name).toBundle());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing list becomes empty, so getCount and the shared-branch test below need no null
        // checks.
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        final boolean isVip = getIntent().getBooleanExtra(EXTRA_VIP, false);
        sharedElementsEnabled = getIntent().getBooleanExtra(EXTRA_SHARED, false);

        setContentView(R.layout.activity_gallery);
        galleryContainer = findViewById(R.id.gallery);
        viewPager = findViewById(R.id.view_pager);
        transitImage = findViewById(R.id.iv_transit);

        // The emptiness check guards imageUrls.get(position) in this branch.
        if (sharedElementsEnabled && !imageUrls.isEmpty()) {
            // The transit image takes part in the enter transition; the pager replaces it once the
            // transition ends, and the return transition goes back from the page then shown.
            transitImage.setTransitionName(imageUrls.get(position));
            Glide.with(this).load(imageUrls.get(position))
                    .apply(RequestOptions.placeholderOf(R.drawable.imagegallery_ic_placeholder)).into(transitImage);
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
                    viewPager.setVisibility(View.VISIBLE);
                    transitImage.setVisibility(View.GONE);
                }

                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // Also runs for the return transition. Once the transit image is gone, the
                    // mapping is replaced by the current page's url and view, so the image
                    // animates back from the page actually shown rather than the starting one.
                    // While the transit image is still visible, as after an early back, the
                    // original mapping stays.
                    View page = pagerAdapter.getTransitImage(viewPager.getCurrentItem());
                    if (page != null && transitImage.getVisibility() != View.VISIBLE) {
                        sharedElements.clear();
                        sharedElements.put(imageUrls.get(viewPager.getCurrentItem()), page);
                    }
                }
            });
        } else {
            transitImage.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }

        pagerAdapter = new GalleryPagerAdapter(this, imageUrls);
        viewPager.setAdapter(pagerAdapter);
        // A 20 dp gap between pages, converted to pixels with rounding, e.g. density 3 gives 60.5,
        // cast to 60.
        viewPager.setPageMargin((int) (20 * getResources().getDisplayMetrics().density + 0.5f));
        // Set after the adapter is attached, so the index falls within the adapter's count.
        viewPager.setCurrentItem(position);
        pagerAdapter.setListener(new GalleryPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap behaves like back, so the shared return transition runs when it is
                // enabled.
                onBackPressed();
            }
        });
        pagerAdapter.setListener(new GalleryPagerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                // Uses the long-pressed page's url and the VIP flag captured from the intent.
                ShareDialog.newInstance(imageUrls.get(position), isVip).show(getSupportFragmentManager(), "gallery_share");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On notched screens the content starts below the status bar so images are not cut.
        if (NotchUtil.getInstance().hasNotch(this)) {
            galleryContainer.setPadding(0, NotchUtil.getInstance().getStatusBarHeight(this), 0, 0);
        }
        // Hides the status bar and lays the content out behind it; the flags are applied again on
        // every resume.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        if (sharedElementsEnabled) {
            // The page's image is made visible before finishAfterTransition so the return
            // transition has a shown view to animate from.
            pagerAdapter.showTransitImage(viewPager.getCurrentItem());
            ActivityCompat.finishAfterTransition(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations mean the window closes without the default activity animation; when a
        // shared return is used, that transition is the only motion.
        overridePendingTransition(0, 0);
    }
}
