/*
 * Opens the topic subscription list by route, once signed in and once signed out, and reads the
 * list through its RecyclerView rows. The status helper returns a row's status icon, whose tag
 * holds the follow state as the string "0" or "1". The signed-out test clicks that icon, dismisses
 * the sign-in prompt dialog and reopens the screen to read the stored state.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The topic subscription list opens by its route and lists the topics of its category tab. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void opensByItsRoute() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/SubscribeActivity", "");
        assertTrue(screen.activity instanceof SubscribeActivity);
        assertFalse(screen.activity.isFinishing());
        // The category tab and one of its topics must both show on opening, without any tap on a
        // tab.
        assertTrue(screen.texts().toString(), screen.texts().contains("央行动态"));
        assertTrue(screen.texts().toString(), screen.texts().contains("美联储议息"));
    }

    @Test
    public void signedOutItListsTheTopicsAndKeepsASubscription() throws Exception {
        Host.Screen screen = Host.open("/app/SubscribeActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("美联储议息"));
        // 美联储议息 (the third row) is not followed: its icon follows it, after the once-only sign-in prompt's 下次再说
        assertEquals("0", status(screen, 2).getTag());
        Accounts.click(status(screen, 2));
        Host.settle(300);
        Accounts.click(Host.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次再说"));
        Host.settle(1000);
        // The state is read from a newly opened screen, so the follow must be stored, not only
        // shown on the first screen's icon.
        assertEquals("1", status(Host.open("/app/SubscribeActivity", ""), 2).getTag());
    }

    /**
     * row is an adapter position; findViewHolderForAdapterPosition returns null for a row that is
     * not laid out, and the lookup then throws.
     */
    private static View status(Host.Screen screen, int row) {
        RecyclerView list = screen.activity.findViewById(R.id.rv_list);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_status);
    }
}
