package com.nordevan.lgd.biz.drawer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.service.UserServiceActivity;
import com.nordevan.lgd.biz.vip.VipGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member service screen holds the member group page, filling the screen below its bar over the user centre's
 * rows of the layout it shares (login's UserServiceActivity binds them), so a finger reaches none of them; its bar's
 * back arrow shows and closes it. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceActivityTest {

    @Test
    public void holdsTheMemberGroupPage() throws Exception {
        Host.Screen screen = Host.open(UserServiceActivity.class.getName(), "");
        Fragment page = ((FragmentActivity) screen.activity).getSupportFragmentManager().findFragmentById(R.id.layout_container);
        assertTrue(String.valueOf(page), page instanceof VipGroupFragment);
        View bar = screen.activity.findViewById(R.id.titleBar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(screen.activity.getWindow().getDecorView().getHeight() - at[1] - bar.getHeight(), page.getView().getHeight());
        SwitchCompat night = screen.activity.findViewById(R.id.switch_night_mode);
        Host.tap(night);
        assertFalse(night.isChecked());
        android.widget.ImageView back = screen.activity.findViewById(R.id.left_img);
        assertTrue(back.getDrawable() != null && back.performClick() && screen.activity.isFinishing());
    }
}
