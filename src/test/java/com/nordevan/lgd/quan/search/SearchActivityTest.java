package com.nordevan.lgd.quan.search;

import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The community search offers the hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void offersHotWords() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.search.SearchActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("非农"));
    }
}
