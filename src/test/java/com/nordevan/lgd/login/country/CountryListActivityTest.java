/*
 * Opens the country picker and reads the names held in its adapter once the data has loaded, then
 * compares them with a fixed list in pinyin order. Next it checks that the back arrow lies below
 * the system status bar height. Finally it lays the list out so rows exist, clicks the second row,
 * and reads the result the activity set before finishing.
 */
package com.nordevan.lgd.login.country;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The country list comes from the backend sorted by pinyin, and a picked country goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CountryListActivityTest {

    @Test
    public void listsCountriesByPinyinAndReturnsThePickedOne() throws Exception {
        Accounts.app();
        Host.Screen screen = Host.open("/login/CountryListActivity", "");
        RecyclerView list = (RecyclerView) screen.activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (Object c : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((Country) c).getZh());
        }
        // Sorted by pinyin, so 澳大利亚 (Ao) comes first and the four 中国 entries (Zhong) come last; a
        // change in the sorting or in the data fails this exact comparison.
        assertEquals(Arrays.asList("澳大利亚", "德国", "法国", "韩国", "加拿大", "马来西亚", "美国", "日本", "泰国",
                "新加坡", "新西兰", "英国", "中国澳门", "中国大陆", "中国台湾", "中国香港"), names);
        // the back arrow sits below the status bar the screen draws behind
        int[] at = new int[2];
        screen.activity.findViewById(R.id.left_img).getLocationInWindow(at);
        android.content.res.Resources system = android.content.res.Resources.getSystem();
        // The height comes from the platform's own status_bar_height dimen, and the arrow's top in
        // window coordinates must not be above it.
        assertTrue(at[1] >= system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")));

        // No layout pass has run, so the RecyclerView has no row views yet. Measuring, then laying
        // it out at 720 by 1200 px, binds rows so findViewHolderForAdapterPosition(1) can return a
        // holder; 360dp at xhdpi is 720 px wide.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1200);
        Accounts.click(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(screen.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        Intent result = shadowOf(screen.activity).getResultIntent();
        // Position 1 is 德国 in the list above, so the Country handed back under the country extra
        // must carry code DE.
        assertEquals("DE", ((Country) result.getSerializableExtra("country")).getCode());
    }
}
