/*
 * Copies MainActivity's selected tab index and VIP code into a Bundle and back, under the keys
 * curSelIndex and vipCode, which the two methods must keep matching.
 */
package com.nordevan.lgd.biz;

import android.os.Bundle;

public class MainActivityState {
    static void saveState(MainActivity instance, Bundle savedInstanceState) {
        savedInstanceState.putInt("curSelIndex", instance.selectedTabIndex);
        savedInstanceState.putString("vipCode", instance.vipNewsArg);
    }

    /**
     * With a Bundle lacking these keys, the tab index falls back to 0 and the VIP code to null.
     */
    static void restoreState(MainActivity activity, Bundle savedInstanceState) {
        activity.selectedTabIndex = savedInstanceState.getInt("curSelIndex");
        activity.vipNewsArg = savedInstanceState.getString("vipCode");
    }
}
