package com.nordevan.lgd.biz.test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;

/** The test screen opens by its route, from one of the app's screens (the push float it carries reads the app's top screen). */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void opensByItsRoute() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1");
        Host.Screen screen = Host.open("/app/TestActivity", "");
        assertEquals(TestActivity.class, screen.activity.getClass());
    }
}
