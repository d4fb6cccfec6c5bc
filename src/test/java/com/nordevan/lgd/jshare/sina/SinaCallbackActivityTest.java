/*
 * Follows a Weibo share through SinaCallbackActivity. relay starts a SINA share, takes the intent
 * that share fired from the starting activity and builds the relay screen with it. The tests then
 * feed results into that screen with callOnActivityResult, using an intent with
 * _weibo_resp_errcode as Weibo's answer. The checks cover success, cancel, a result with no data,
 * a second answer to an already finished relay, and a web share the relay rejects as soon as it is
 * built.
 */
package com.nordevan.lgd.jshare.sina;

import android.app.Activity;
import android.content.Intent;

import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareRun;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.media.WebMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Weibo share goes through the relay screen: the share starts it, Weibo's answer comes back to it and reaches the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class SinaCallbackActivityTest {

    private static SinaCallbackActivity relay(ShareRun run) {
        TextMedia media = new TextMedia();
        media.setText("market note");
        run.share(PlatformType.SINA, media);
        // getNextStartedActivity pops the intent the share started; the class check proves the
        // share went through the relay screen.
        Intent started = shadowOf(run.from).getNextStartedActivity();
        assertEquals(SinaCallbackActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SinaCallbackActivity.class, started).setup().get();
    }

    private static Intent weibo(int errCode) {
        // Weibo's result code travels in this extra; below, 0 is read as success and 1 as cancel.
        return new Intent().putExtra("_weibo_resp_errcode", errCode);
    }

    @Test
    public void theShareResultReachesTheListener() {
        ShareRun run = new ShareRun("com.sina.weibo");
        SinaCallbackActivity screen = relay(run);
        // Opening the relay reports nothing by itself; a result arrives only through
        // onActivityResult.
        assertTrue(run.results.isEmpty());

        shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, weibo(0));
        assertEquals(Collections.singletonList("success " + PlatformType.SINA), run.results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelAndFailureReachTheListenerAndALateSecondAnswerIsIgnored() {
        ShareRun run = new ShareRun("com.sina.weibo");
        SinaCallbackActivity screen = relay(run);
        // The cancel is recorded, and the OK answer that follows on the same finished screen adds
        // nothing, as the final list shows.
        shadowOf(screen).callOnActivityResult(1, Activity.RESULT_CANCELED, weibo(1));
        shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, weibo(0));

        screen = relay(run);
        // A result with no data intent counts as an error even though the result code is
        // RESULT_OK.
        shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("cancel SINA", "error SINA"), run.results);
    }

    @Test
    public void aWebShareWithoutTitleReportsAnErrorAndClosesTheRelay() {
        ShareRun run = new ShareRun("com.sina.weibo");
        WebMedia media = new WebMedia();
        // The link and description are set but the title is not, which makes the relay report an
        // error and close right after it is built.
        media.setLink("https://app.example/news/1");
        media.setDescription("market note");
        run.share(PlatformType.SINA, media);
        Intent started = shadowOf(run.from).getNextStartedActivity();
        SinaCallbackActivity screen = Robolectric.buildActivity(SinaCallbackActivity.class, started).setup().get();
        assertEquals(Collections.singletonList("error SINA"), run.results);
        assertTrue(screen.isFinishing());
    }
}
