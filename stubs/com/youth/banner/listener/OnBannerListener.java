// Stand-in for banner 1.x (com.youth.banner), written from this app's callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
