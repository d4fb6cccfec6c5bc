/*
 * Maps layout tag names to skinnable replacement views for the skin support inflation chain.
 * createView compares the tag name exactly against a fixed list of fully qualified class names,
 * builds the paired Skin class with the same context and attributes, and returns null for any
 * other name.
 */
package com.nordevan.lgd.skinsupport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.nordevan.lgd.skinsupport.view.SkinActionView;
import com.nordevan.lgd.skinsupport.view.SkinChainLayout;
import com.nordevan.lgd.skinsupport.view.SkinDateSelectionDateView;
import com.nordevan.lgd.skinsupport.view.SkinGifImageView;
import com.nordevan.lgd.skinsupport.view.SkinLoopView;
import com.nordevan.lgd.skinsupport.view.SkinNestedScrollView;
import com.nordevan.lgd.skinsupport.view.SkinRankView;
import com.nordevan.lgd.skinsupport.view.SkinRecyclerView;
import com.nordevan.lgd.skinsupport.view.SkinScrollView;
import com.nordevan.lgd.skinsupport.view.SkinSegmentBar;
import com.nordevan.lgd.skinsupport.view.SkinSuperConstraintLayout;
import com.nordevan.lgd.skinsupport.view.SkinSuperLinearLayout;
import com.nordevan.lgd.skinsupport.view.SkinSuperRelativeLayout;
import com.nordevan.lgd.skinsupport.view.SkinSuperTextView;
import com.nordevan.lgd.skinsupport.view.SkinSwitchCompat;
import com.nordevan.lgd.skinsupport.view.SkinTabLayout;
import com.nordevan.lgd.skinsupport.view.SkinTitleBar;
import com.nordevan.lgd.skinsupport.view.SkinViewPager;

import skin.support.app.SkinLayoutInflater;

/**
 * 和原来的外观控件一一对应
 */

public class SkinCustomViewInflater implements SkinLayoutInflater {

    private final String TAG = getClass().getSimpleName();

    /**
     * name must not be null, because a switch on a null String throws NullPointerException.
     */
    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        View view = null;
        // Matching uses String equality, so only the exact fully qualified name as written in the
        // layout matches; a subclass or a short name falls through and yields null.
        switch (name) {
            // Support library widgets: each is swapped for its Skin counterpart, which receives
            // the original attrs so the XML attributes still apply.
            case "android.support.v7.widget.SwitchCompat":
                view = new SkinSwitchCompat(context, attrs);
                break;
            case "android.support.v7.widget.RecyclerView":
                view = new SkinRecyclerView(context, attrs);
                break;
            case "android.support.v4.widget.NestedScrollView":
                view = new SkinNestedScrollView(context, attrs);
                break;
            // Only the framework ScrollView matches here; the support NestedScrollView has its own
            // case above.
            case "android.widget.ScrollView":
                view = new SkinScrollView(context, attrs);
                break;
            case "android.support.v4.view.ViewPager":
                view = new SkinViewPager(context, attrs);
                break;

            // The app's own custom views, each paired with a Skin class; MessageTabLayout is built
            // as SkinTabLayout and DateView as SkinDateSelectionDateView.
            case "com.nordevan.lgd.view.titlebar.TitleBar":
                view = new SkinTitleBar(context, attrs);
                break;
            case "com.nordevan.lgd.view.actionview.ActionView":
                view = new SkinActionView(context, attrs);
                break;
            case "com.nordevan.lgd.view.msgtablayout.MessageTabLayout":
                view = new SkinTabLayout(context, attrs);
                break;
            case "com.nordevan.lgd.view.dateselection.DateView":
                view = new SkinDateSelectionDateView(context, attrs);
                break;
            case "com.nordevan.lgd.view.rankview.RankView":
                view = new SkinRankView(context, attrs);
                break;
            // SegmentBar and ChainLayout sit in packages outside the view package, so their names
            // differ in prefix from the cases above.
            case "com.nordevan.lgd.segmentbar.SegmentBar":
                view = new SkinSegmentBar(context, attrs);
                break;
            case "com.nordevan.lgd.chainlayout.ChainLayout":
                view = new SkinChainLayout(context, attrs);
                break;
            case "com.nordevan.lgd.view.loopview.LoopView":
                view = new SkinLoopView(context, attrs);
                break;
            // A third-party GIF view, replaced so it can take part in skinning too.
            case "pl.droidsonroids.gif.GifImageView":
                view = new SkinGifImageView(context, attrs);
                break;
            // The four superlayout widgets, each mapped to the Skin class of the same short name.
            case "com.belvetix.superlayout.SuperTextView":
                view = new SkinSuperTextView(context, attrs);
                break;
            case "com.belvetix.superlayout.SuperConstraintLayout":
                view = new SkinSuperConstraintLayout(context, attrs);
                break;
            case "com.belvetix.superlayout.SuperRelativeLayout":
                view = new SkinSuperRelativeLayout(context, attrs);
                break;
            case "com.belvetix.superlayout.SuperLinearLayout":
                view = new SkinSuperLinearLayout(context, attrs);
                break;
        }
        // Still null when no case matched, which the caller takes as this inflater not handling
        // the name.
        return view;
    }

}
