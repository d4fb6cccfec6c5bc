// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark under the titles of a CommonNavigator; it is given the titles' places and follows the pager. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<View> titleViews);
}
