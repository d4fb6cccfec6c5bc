/*
 * Saves and restores NewsFragment's selected tab index under the bundle key curSelIndex; if the
 * key is missing, the restored index is 0.
 */
package com.nordevan.lgd.biz.news;

import android.os.Bundle;

public class NewsFragmentState {

    static void saveState(NewsFragment target, Bundle outState) {
        outState.putInt("curSelIndex", target.currentTab);
    }

    static void restoreState(NewsFragment target, Bundle savedInstanceState) {
        target.currentTab = savedInstanceState.getInt("curSelIndex");
    }

}
