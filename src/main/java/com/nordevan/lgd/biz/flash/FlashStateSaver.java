/*
 * Stores the fragment's current tab index under "curSelIndex" in the Bundle and reads it back; a
 * missing key restores 0.
 */
package com.nordevan.lgd.biz.flash;

import android.os.Bundle;

public class FlashStateSaver {

    static void saveState(FlashFragment fragment, Bundle outState){
        // 保存当前显示tab的index
        outState.putInt("curSelIndex", fragment.currentTab);
    }

    static void restoreState(FlashFragment fragment, Bundle savedInstanceState){
        // 恢复当前显示tab的index
        fragment.currentTab = savedInstanceState.getInt("curSelIndex");
    }
}
