// Stand-in for banner 1.x (com.youth.banner), written from this app's callers.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of images (one page view each, made and filled by the ImageLoaderInterface),
 * turning to the next page every delay while auto play is on. A tap on a page calls the
 * OnBannerListener with its position. Style 2 shows "n/total", style 3 also the page's title.
 */
public class Banner extends FrameLayout {

    public static final int NOT_INDICATOR = 0;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;

    private final ViewPager mViewPager;
    private final TextView mTitleView;
    private final TextView mNumView;
    private final WeakHandler mHandler = new WeakHandler();
    private final List<Object> mImages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mListener;
    private ViewPager.OnPageChangeListener mPageListener;
    /**
     * Only styles 2 and 3 show a bar in this stub, and the default shows none; the library's dot
     * styles draw nothing here, where the library defaults to a dot indicator.
     */
    private int mStyle = NOT_INDICATOR;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1 && mAutoPlay) {
                // Pages do not loop in this stub: after the last page the pager scrolls back to
                // the first, where the library's pager wraps on round.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                mHandler.postDelayed(mTask, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new ViewPager(context);
        int pagerId = getResources().getIdentifier("bannerViewPager", "id", context.getPackageName());
        mViewPager.setId(pagerId != 0 ? pagerId : View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#88000000"));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine();
        bar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mNumView = new TextView(context);
        mNumView.setTextColor(Color.WHITE);
        bar.addView(mNumView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageListener != null) {
                    mPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (mPageListener != null) {
                    mPageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageListener != null) {
                    mPageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mPageListener = onPageChangeListener;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /** Replaces the images and titles and starts again from the first page. */
    public void update(List<?> imageUrls, List<String> titles) {
        mImages.clear();
        mTitles.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
        if (titles != null) {
            mTitles.addAll(titles);
        }
        start();
    }

    /** Builds the pages from the images set and starts auto play. */
    public Banner start() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // This stub calls the loader with no null check, so one must be set before
                // start(); the library falls back to a plain ImageView.
                View view = mImageLoader.createImageView(getContext());
                mImageLoader.displayImage(getContext(), mImages.get(position), position, view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator(0);
        startAutoPlay();
        return this;
    }

    private void showIndicator(int position) {
        boolean num = mStyle == NUM_INDICATOR || mStyle == NUM_INDICATOR_TITLE;
        // Missing titles just show empty text in this stub, while the library throws when the
        // title and image counts differ.
        boolean title = mStyle == NUM_INDICATOR_TITLE && position < mTitles.size();
        ((View) mTitleView.getParent()).setVisibility(num && !mImages.isEmpty() ? VISIBLE : GONE);
        mNumView.setText((position + 1) + "/" + mImages.size());
        mTitleView.setText(title ? mTitles.get(position) : "");
    }

    /**
     * A touch does not pause auto play in this stub; the library stops it on touch-down and
     * restarts it when the finger lifts.
     */
    public void startAutoPlay() {
        mHandler.removeCallbacks(mTask);
        if (mAutoPlay) {
            mHandler.postDelayed(mTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }
}
