package com.nordevan.lgd.biz.fav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The favourites page asks a signed-out user to sign in first. */
@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {

    @Test
    public void signedOutGoesToLogin() throws Exception {
        Host.Screen screen = Host.open("/app/FavActivity", "");
        assertTrue(screen.started.toString(), screen.started.contains("com.nordevan.lgd.login.login.LoginActivity"));
    }
}
