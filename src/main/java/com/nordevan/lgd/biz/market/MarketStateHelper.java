/*
 * Saves and restores MarketFragment.currentTab in a Bundle under curSelIndex; a missing key
 * restores 0.
 */
package com.nordevan.lgd.biz.market;

import android.os.Bundle;

public class MarketStateHelper {


    static void saveState(MarketFragment target, Bundle state) {
        state.putInt("curSelIndex", target.currentTab);
    }

    static void restoreState(MarketFragment target, Bundle state) {
        target.currentTab = state.getInt("curSelIndex");
    }
}
