/*
 * Checks VideoApi.fetchVideoDetails on three ids, where the unit's header expects 424242 to be
 * dropped for having no detail. The @Before hook swaps RxAndroid's main-thread scheduler for
 * trampoline, so blockingFirst gets its value on the test thread. The @After hook resets the
 * plugins so later tests get the normal scheduler.
 */
package com.nordevan.lgd.vsplay.api;

import com.nordevan.lgd.vsplay.entity.SmallVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Merging the category list with the details: only videos that have a detail stay, in the list's order. */
@RunWith(RobolectricTestRunner.class)
public class VideoApiTest {

    @Before
    public void deliverOnTheCallingThread() {
        // Without this swap, work observed on the Android main thread would wait on a looper that
        // the test never runs.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxAndroidPlugins.reset();
    }

    /**
     * Only the id is set; the test expects fields such as the video address to come from the
     * merge.
     */
    private static SmallVideo video(int id) {
        SmallVideo v = new SmallVideo();
        v.setId(id);
        return v;
    }

    @Test
    public void keepsOnlyVideosWithADetailAndCopiesItsAddress() {
        List<SmallVideo> videos = new ArrayList<>();
        videos.add(video(1005));
        videos.add(video(424242));
        videos.add(video(1004));

        // blockingFirst returns the first merged list that is emitted.
        List<SmallVideo> merged = VideoApi.fetchVideoDetails(videos).blockingFirst();

        // 424242 drops out, while 1005 and 1004 keep their input order. 1004 also gains its video
        // address and the isFromOne flag.
        assertEquals(2, merged.size());
        assertEquals(1005, merged.get(0).getId());
        assertEquals(1004, merged.get(1).getId());
        assertEquals("https://cdn.app.example/video/1004.mp4", merged.get(1).getVideo_url());
        assertTrue(merged.get(1).isFromOne());
    }
}
