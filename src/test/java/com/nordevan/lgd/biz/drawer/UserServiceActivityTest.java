package com.nordevan.lgd.biz.drawer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.service.UserServiceActivity;
import com.nordevan.lgd.biz.vip.VipGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The member service screen holds the member group page; its bar's back arrow shows and closes it. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceActivityTest {

    @Test
    public void holdsTheMemberGroupPage() throws Exception {
        Host.Screen screen = Host.open(UserServiceActivity.class.getName(), "");
        Fragment page = ((FragmentActivity) screen.activity).getSupportFragmentManager().findFragmentById(R.id.layout_container);
        assertTrue(String.valueOf(page), page instanceof VipGroupFragment);
        android.widget.ImageView back = screen.activity.findViewById(R.id.left_img);
        assertTrue(back.getDrawable() != null && back.performClick() && screen.activity.isFinishing());
    }
}
