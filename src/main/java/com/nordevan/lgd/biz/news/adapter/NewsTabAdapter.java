/*
 * Supplies a MagicIndicator CommonNavigator with one clickable title view per page of the wrapped
 * ViewPager, plus a single line indicator under the tabs. The tab count is read from the pager's
 * adapter on every call, so it follows that adapter rather than the stored titles. Title text
 * comes from the list passed to setTitles when that list is non-empty, and otherwise from the
 * pager adapter's page titles. Tapping a title moves the pager to its page. The selected tab is
 * drawn bold at 17sp and the others at 16sp, with colors resolved through SkinUtils so the active
 * skin can supply them.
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

public class NewsTabAdapter<T> extends CommonNavigatorAdapter {

    /**
     * Starts empty, which makes getTitleView fall back to the pager adapter's page titles.
     * setTitles stores the caller's list object itself, so later changes to that list show up in
     * title views built afterwards.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Source of the tab count, the fallback titles and the click target. getCount and getTitleView
     * call it directly, so they need it non-null.
     */
    private ViewPager viewPager;

    public NewsTabAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * These are color resource ids, not color values. Each is mapped through SkinUtils.getResId
     * only when a title view is built, so a later setSelectedColor affects only views built after
     * it.
     */
    protected int selectedColorRes = R.color.vip_main_color;
    protected int normalColorRes = R.color.base_text_color_666;

    @Override
    public int getCount() {
        // Example: a pager adapter with 5 pages yields 5 tabs however many titles were set; a
        // pager with no adapter yields 0 tabs.
        if (viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getCount();
        } else {
            return 0;
        }
    }

    /**
     * Titles are kept even when notifyDataSetChanged() is skipped. notifyDataSetChanged() runs only when the pager's page count equals
     * titles.size(), e.g. 4 pages and 4 titles.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        if (viewPager == null) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            return;
        }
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
        // Anonymous subclass so the selection callbacks also change weight and size: selected
        // becomes fake-bold 17sp, deselected regular 16sp. The super calls run first so the base
        // view's own selection handling still applies.
        SkinPagerTitleView titleView = new SkinPagerTitleView(context) {
            @Override
            public void onSelected(int index, int totalCount) {
                super.onSelected(index, totalCount);
                getPaint().setFakeBoldText(true);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                super.onDeselected(index, totalCount);
                getPaint().setFakeBoldText(false);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

        };
        titleView.setNormalColorResId(SkinUtils.getResId(getNormalColor()));
        titleView.setSelectedColorResId(SkinUtils.getResId(getSelectedColor()));
        // Without a pager adapter the view gets no text. A non-empty titles list takes priority
        // and is indexed by tab position, so with 4 pages it needs at least 4 entries.
        if (viewPager.getAdapter() != null) {
            if (titles.size() > 0) {
                titleView.setText(titles.get(position));
            } else {
                titleView.setText(viewPager.getAdapter().getPageTitle(position));
            }
        }
        // position is captured as final, so each title always jumps to the page it was built for.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
        // Only the horizontal padding is applied; top and bottom are set to 0.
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
        // MODE_EXACTLY draws the line at the fixed width from setLineWidth, here 12dp wide and 2dp
        // high with 2dp rounded corners. Its color is resolved once to a color value, unlike the
        // title colors, which stay resource ids.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(SkinUtils.getColor(R.color.live_ad_text_color));
        indicator.setLineWidth(DensityUtils.dpToPx(12));
        indicator.setLineHeight(DensityUtils.dpToPx(2));
        indicator.setRoundRadius(DensityUtils.dpToPx(2));
        return indicator;
    }
}
