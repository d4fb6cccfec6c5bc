// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it follows the pager's page events. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
