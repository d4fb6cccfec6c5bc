/*
 * Sets up the preference helper and the app context, then asks ShareJumpRepository for two share
 * links of different types and ids, and checks that the first has status 200 and an https link and
 * that the two links differ.
 */
package com.nordevan.lgd.biz.jump;

import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A shared item gets its own link from the share service. */
@RunWith(RobolectricTestRunner.class)
public class ShareJumpRepositoryTest {

    /**
     * Runs before each test, so both singletons are ready before the repository is built.
     */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachShareGetsItsOwnLink() {
        ShareJumpRepository repository = new ShareJumpRepository();
        // blockingFirst waits for the first emission, so the assertions below see a finished
        // response; the two requests differ in type and id so their links can be compared.
        JumpData first = repository.fetchJumpData("", "news", Collections.singletonMap("id", "1")).blockingFirst();
        JumpData second = repository.fetchJumpData("", "video", Collections.singletonMap("id", "2")).blockingFirst();
        assertEquals(200, first.getStatus());
        assertTrue(first.getData(), first.getData().startsWith("https://"));
        assertNotEquals(first.getData(), second.getData());
    }
}
