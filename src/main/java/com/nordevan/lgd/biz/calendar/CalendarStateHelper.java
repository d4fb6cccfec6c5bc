/*
 * Saves and restores CalendarFragment's selected category in a Bundle under the key "curCate". The
 * fragment is expected to call both methods with the same bundle flow, and the category type must
 * be Parcelable.
 */
package com.nordevan.lgd.biz.calendar;

import android.os.Bundle;

/**
 * 日历状态保存
 */
public class CalendarStateHelper {

    /**
     * 保存当前信息到bundle中
     */
    static void saveState(CalendarFragment fragment,Bundle outState){
        outState.putParcelable("curCate",fragment.selectedCategory);
    }
    /**
     * 从bundle恢复状态
     */
    static void restoreState(CalendarFragment fragment, Bundle bundle){
        // If the bundle has no "curCate" entry, selectedCategory becomes null, so the fragment
        // must cope with having no selection.
        fragment.selectedCategory = bundle.getParcelable("curCate");
    }
}
