package com.nordevan.lgd.biz.test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;

/** The test screen opens by its route. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void opensByItsRoute() throws Exception {
        Host.Screen screen = Host.open("/app/TestActivity", "");
        assertEquals(TestActivity.class, screen.activity.getClass());
    }
}
