/*
 * Copies HeaderFragment's selected page index to and from a Bundle, using the key that
 * onViewCreated also reads.
 */
package com.nordevan.lgd.biz.data;

import android.os.Bundle;

/**
 * 保存和恢复 HeaderFragment 当前选中的子页面下标
 */
public class HeaderStateHelper {


    static void saveState(HeaderFragment target, Bundle bundle) {
        bundle.putInt("curFragSelIndex", target.selectedIndex);
    }

    static void restoreState(HeaderFragment target, Bundle bundle) {
        // getInt returns 0 when the key is absent, which selects the first page.
        target.selectedIndex = bundle.getInt("curFragSelIndex");

    }

}
