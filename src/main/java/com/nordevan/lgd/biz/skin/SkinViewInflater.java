/*
 * Swaps selected custom and third-party widgets named in inflated layouts for their skin-aware
 * Skin* subclasses, each built with the same context and attributes. Matching is an exact
 * comparison against the fully qualified class name, so a widget written under any other name, or
 * moved to another package, is not matched and goes to the parent inflater instead. Any name not
 * listed here is handled by the parent inflater.
 */
package com.nordevan.lgd.biz.skin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.nordevan.lgd.biz.skin.view.SkinAutofitTextView;
import com.nordevan.lgd.biz.skin.view.SkinBadgeTabLayout;
import com.nordevan.lgd.biz.skin.view.SkinCommonTabLayout;
import com.nordevan.lgd.biz.skin.view.SkinMultiActionTextView;
import com.nordevan.lgd.biz.skin.view.SkinNoAnimViewPager;
import com.nordevan.lgd.biz.skin.view.SkinQuanEditText;
import com.nordevan.lgd.biz.skin.view.SkinQuanTextView;
import com.nordevan.lgd.biz.skin.view.SkinQuoteTextView;
import com.nordevan.lgd.biz.skin.view.SkinSecondMenuNav;
import com.nordevan.lgd.biz.skin.view.SkinSlidingTabLayout;
import com.nordevan.lgd.biz.skin.view.SkinSmartRefreshLayout;
import com.nordevan.lgd.biz.skin.view.SkinSwipeLayout;
import com.nordevan.lgd.biz.skin.view.SkinTabLayout;
import com.nordevan.lgd.biz.skin.view.SkinTagGroup;
import com.nordevan.lgd.biz.skin.view.SkinUICandleView;
import com.nordevan.lgd.skinsupport.SkinCustomViewInflater;

public class SkinViewInflater extends SkinCustomViewInflater {

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        // Every branch assigns the view, so this null is always overwritten before the return.
        View view = null;
        // A switch on a String compares with equals and throws NullPointerException if name is
        // null.
        switch (name) {
            case "com.nordevan.lgd.biz.view.swipeview.SwipeLayout":
                view = new SkinSwipeLayout(context, attrs);
                break;
            case "com.nordevan.lgd.view.taggroup.TagGroup":
                view = new SkinTagGroup(context, attrs);
                break;
            case "com.nordevan.lgd.view.badgetablayout.BadgeTabLayout":
                view = new SkinBadgeTabLayout(context, attrs);
                break;
            // Only this package's NoAnimViewPager is replaced; other ViewPager classes go to the
            // parent.
            case "com.nordevan.lgd.common.view.NoAnimViewPager":
                view = new SkinNoAnimViewPager(context, attrs);
                break;
            case "com.nordevan.lgd.kline.view.UICandleView":
                view = new SkinUICandleView(context, attrs);
                break;
            case "com.nordevan.lgd.quan.view.actionview.MultiActionTextView":
                view = new SkinMultiActionTextView(context, attrs);
                break;
            // This matches only this package's TabLayout, not the support library class with the
            // same simple name.
            case "com.nordevan.lgd.quan.view.TabLayout":
                view = new SkinTabLayout(context, attrs);
                break;
            // The two flyco tab layouts are listed separately because each has its own skin
            // subclass.
            case "com.flyco.tablayout.SlidingTabLayout":
                view = new SkinSlidingTabLayout(context, attrs);
                break;
            case "com.nordevan.lgd.quan.view.SecondMenuNav":
                view = new SkinSecondMenuNav(context, attrs);
                break;
            // Third-party widgets are matched by their library package names, as written in layout
            // files.
            case "me.grantland.widget.AutofitTextView":
                view = new SkinAutofitTextView(context, attrs);
                break;
            case "com.nordevan.lgd.biz.view.textview.QuoteTextView":
                view = new SkinQuoteTextView(context, attrs);
                break;
            case "com.flyco.tablayout.CommonTabLayout":
                view = new SkinCommonTabLayout(context, attrs);
                break;
            // SmartRefreshLayout from its library is swapped for its skin-aware subclass.
            case "com.scwang.smartrefresh.layout.SmartRefreshLayout":
                view = new SkinSmartRefreshLayout(context, attrs);
                break;
            case "com.nordevan.lgd.quan.view.QuanTextView":
                view = new SkinQuanTextView(context, attrs);
                break;
            // This is the only pairing whose skin class name does not follow the original class
            // name.
            case "com.nordevan.lgd.mentions.edit.MentionEditText":
                view = new SkinQuanEditText(context, attrs);
                break;
            // Unlisted names are left to the parent inflater, whose result is returned unchanged.
            default:
                view = super.createView(context, name, attrs);
                break;
        }

        return view;
    }

}
