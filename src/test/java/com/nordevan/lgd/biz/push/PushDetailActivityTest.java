/*
 * Opens PushDetailActivity by class name with a content extra through Host.open and checks that
 * the given text is among the texts the screen shows.
 */
package com.nordevan.lgd.biz.push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The push detail screen shows the text it is given. */
@RunWith(RobolectricTestRunner.class)
public class PushDetailActivityTest {

    @Test
    public void showsTheGivenContent() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.push.PushDetailActivity", "content=非农数据今晚公布");
        assertTrue(screen.texts().toString(), screen.texts().contains("非农数据今晚公布"));
    }
}
