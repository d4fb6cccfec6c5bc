/*
 * Supplies a MagicIndicator CommonNavigator for the VIP tabs, with one clickable title view per
 * page of the wrapped ViewPager and a line indicator under the tabs. The tab count always comes
 * from the pager's adapter. Title text comes from the list set by setTitles when it is non-empty,
 * and otherwise from the adapter's page titles. Clicking a title selects its page. Selected and
 * unselected tabs keep the same 14sp size and differ only in bold weight and skin-resolved color.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.skin.view.SkinPagerTitleView;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class VipTabAdapter<T> extends CommonNavigatorAdapter {

    /**
     * Empty until setTitles replaces it with the caller's list object. While it is empty, title
     * views use the pager adapter's page titles instead.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Source of the tab count, the fallback titles and the click target. getCount and getTitleView
     * dereference it directly and need it non-null.
     */
    private ViewPager viewPager;

    public VipTabAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Color resource ids, not color values. They are passed through SkinUtils.getResId only when
     * title views are built, so setSelectedColor affects only views built afterwards.
     */
    protected int selectedColorRes = R.color.vip_main_color;
    protected int normalColorRes = R.color.base_text_color_666;

    @Override
    public int getCount() {
        // Read live on each call: an adapter with 3 pages yields 3 tabs whatever the titles list
        // holds, and a missing adapter yields 0.
        if (viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getCount();
        } else {
            return 0;
        }
    }

    /**
     * The list is always stored. notifyDataSetChanged() is only called once the pager has an adapter whose page count
     * equals titles.size(). Until then the stored titles are used the next time title views are
     * built.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        if (viewPager == null) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            return;
        }
        // Example: 3 pages with 2 titles returns here without calling notifyDataSetChanged().
        if (viewPager.getAdapter().getCount() != titles.size()) {
            return;
        }
        notifyDataSetChanged();
    }

    public int getSelectedColor() {
        return selectedColorRes;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColorRes = selectedColor;
    }


    public int getNormalColor() {
        return normalColorRes;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // Both selection callbacks keep the size at 14sp, so switching tabs changes only the
        // fake-bold weight. super runs first so the base view's selection handling still takes
        // effect.
        SkinPagerTitleView titleView = new SkinPagerTitleView(context) {
            @Override
            public void onSelected(int index, int totalCount) {
                super.onSelected(index, totalCount);
                getPaint().setFakeBoldText(true);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                super.onDeselected(index, totalCount);
                getPaint().setFakeBoldText(false);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

        };
        // Resource ids go through SkinUtils.getResId so the active skin can substitute its own
        // colors.
        titleView.setNormalColorResId(SkinUtils.getResId(getNormalColor()));
        titleView.setSelectedColorResId(SkinUtils.getResId(getSelectedColor()));
        // No pager adapter means the view gets no text. Stored titles win when non-empty and are
        // looked up by tab position, so with 4 pages the list needs at least 4 entries.
        if (viewPager.getAdapter() != null) {
            if (titles.size() > 0) {
                titleView.setText(titles.get(position));
            } else {
                titleView.setText(viewPager.getAdapter().getPageTitle(position));
            }
        }
        // position is final and captured, so each tab always selects the page it was created for.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
        // dpToPx converts density-independent units to pixels for this screen. Only left and right
        // padding are set; top and bottom are 0.
        int paddingHorizontal = DensityUtils.dpToPx(20);
        int paddingVertical = DensityUtils.dpToPx(15);
        titleView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context) {
            @Override
            public void onPageSelected(int indicatorCount) {
                super.onPageSelected(indicatorCount);
            }
        };
        // MODE_EXACTLY gives the line the fixed width from setLineWidth, here 20dp, which is wider
        // than the news tabs' 12dp. Its color is resolved once through SkinUtils.getColor as a
        // color value.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(SkinUtils.getColor(R.color.live_ad_text_color));
        indicator.setLineWidth(DensityUtils.dpToPx(20));
        indicator.setLineHeight(DensityUtils.dpToPx(2));
        indicator.setRoundRadius(DensityUtils.dpToPx(2));
        return indicator;
    }
}
