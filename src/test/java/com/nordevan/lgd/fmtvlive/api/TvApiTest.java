/*
 * Calls TvApi's Rx endpoints synchronously with blockingFirst: one channel's now answer, that
 * channel's stream address, and an unknown channel whose 404 must come out as an ApiException
 * carrying that code.
 */
package com.nordevan.lgd.fmtvlive.api;

import com.nordevan.lgd.fmtvlive.bean.tv.TvMenuData;
import com.nordevan.lgd.httpsupport.http.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A channel's "now" answer passes only with status_code 200; any other code ends in an ApiException of that code. */
@RunWith(RobolectricTestRunner.class)
public class TvApiTest {

    @Test
    public void nowOfAServedChannelPasses() {
        TvMenuData now = TvApi.fetchNowByType("trading").blockingFirst();
        assertEquals(200, now.getStatus_code());
    }

    @Test
    public void aChannelsHttpsAddressIsKept() {
        // The stream address comes back as served, still with https.
        assertEquals("https://tv.livemedia.example/live/trading.m3u8", TvApi.fetchChannelUrl("trading", "app").blockingFirst());
    }

    @Test
    public void nowOfAnUnknownChannelFailsWithItsCode() {
        try {
            TvApi.fetchNowByType("nosuch").blockingFirst();
            fail("expected an ApiException");
        } catch (RuntimeException e) {
            // blockingFirst rethrows a RuntimeException as it is but wraps a checked exception, so
            // the ApiException is either e itself or its cause.
            Throwable cause = e instanceof ApiException ? e : e.getCause();
            assertTrue(String.valueOf(e), cause instanceof ApiException);
            assertEquals(404, ((ApiException) cause).getCode());
        }
    }
}
