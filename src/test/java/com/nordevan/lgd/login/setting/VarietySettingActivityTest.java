/*
 * Picks two rows on the variety settings page and checks the space-joined names stored under
 * GlobalPrefKeys.affectTarget. A second copy of the page must show the dot on row 2 and not on row
 * 0. The flash fragment, hosted in TabHostActivity, must then label a data row with the same
 * names.
 */
package com.nordevan.lgd.login.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordevan.lgd.bean.GlobalPrefKeys;
import com.nordevan.lgd.biz.flash.FlashFragment;
import com.nordevan.lgd.biz.flash.TabHostActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chosen varieties are stored under affectTarget, shown again, and named by the flash list's effect labels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class VarietySettingActivityTest {

    @Test
    public void theChoiceIsStoredAndTheFlashListNamesIt() throws Exception {
        Accounts.app();
        RecyclerView list = Host.open("/login/VarietySettingActivity", "").activity.findViewById(R.id.variety_list);
        // Row 2 is tapped before row 0. The stored value joins two names with one space.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("原油 美元", SpHelper.getInstance().getString(GlobalPrefKeys.affectTarget, ""));

        RecyclerView again = Host.open("/login/VarietySettingActivity", "").activity.findViewById(R.id.variety_list);
        // Reopened, row 0 shows no dot and row 2 shows it.
        assertEquals(View.INVISIBLE, again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_dot).getVisibility());
        assertEquals(View.VISIBLE, again.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ic_dot).getVisibility());

        // the flash tab's data row labels its effect on the chosen varieties
        TabHostActivity flash = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        // Collects the texts inside the flash view pager, read by the biz module's resource id.
        List<String> texts = TabHostActivity.texts(flash.findViewById(com.nordevan.lgd.biz.R.id.vp_newsletter));
        // named is OR-ed over all texts, so a single match is enough. The leading space in " 原油
        // 美元" means the names must follow some other label text.
        boolean named = false;
        for (String text : texts) {
            named |= text.endsWith(" 原油 美元");
        }
        assertTrue(texts.toString(), named);
    }
}
