package com.nordevan.lgd.biz.device.subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The topic search opens on its default page: history and hot topics. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicActivityTest {

    @Test
    public void opensByItsRoute() throws Exception {
        Host.Screen screen = Host.open("/app/SearchTopicActivity", "");
        assertTrue(screen.activity instanceof SearchTopicActivity);
        assertFalse(screen.activity.isFinishing());
        assertTrue(screen.texts().toString(), screen.texts().contains("热门专题"));
    }
}
