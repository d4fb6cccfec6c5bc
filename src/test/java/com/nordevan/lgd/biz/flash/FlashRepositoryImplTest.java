/*
 * Tests call FlashRepositoryImpl directly under Robolectric and turn each RxJava result into a
 * plain value with blockingFirst, so the assertions run on the test thread. Only the channel test
 * goes through the preferences: syncChannels runs asynchronously and stores the channel list, so
 * the test polls the stored key before fetchChannels reads it back. The item tests call
 * fetchLivesByType and fetchLives and compare ids, text, time and row kind.
 */
package com.nordevan.lgd.biz.flash;

import android.os.Parcel;

import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveList;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The flash tab's data: the channel list kept in the preferences, and each channel's items from the
 * flash API, newest first, paged by time, with their shown text and row kind.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashRepositoryImplTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own repository.
     */
    private final FlashRepositoryImpl repository = new FlashRepositoryImpl();

    @Before
    public void startApp() {
        // Both helpers are set up before every test, ahead of any repository call that touches
        // preferences or the app context.
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void syncedChannelsAreStoredAndRead() throws Exception {
        repository.syncChannels();
        // Polls for up to 10 s in 50 ms steps until the sync has written a non-empty channel
        // string; at the deadline the loop just ends and the test goes on.
        long end = System.currentTimeMillis() + 10000;
        while (SpHelper.getInstance().getString(PrefKeys.flashChannel, "").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // blockingFirst waits for the first emission of the channel stream.
        List<Channel> channels = repository.fetchChannels().blockingFirst();
        assertEquals(7, channels.size());
        assertEquals("全部", channels.get(0).getName());
        // The first channel carries the five real channel ids 1 to 5.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), channels.get(0).getReal_channels());
    }

    @Test
    public void aChannelHandedOnInAParcelStillTakesItsOwnItems() {
        Channel channel = new Channel("外汇");
        channel.setId(3); // a channel with no real channels of its own
        Parcel parcel = Parcel.obtain();
        channel.writeToParcel(parcel, 0); // as the flash page's arguments carry it
        parcel.setDataPosition(0);
        Channel read = Channel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(read.isContained(Arrays.asList(3)));
    }

    @Test
    public void channelItemsComeNewestFirstAndPageByTime() {
        // An empty time string and 0 ask for the newest page.
        LiveList first = repository.fetchLivesByType(1, "", 0).blockingFirst();
        assertEquals(200, first.getStatus());
        assertEquals(Arrays.asList("20261216100000008", "20261216093000006", "20261215150000002"), ids(first.getData()));
        Live live = first.getData().get(0);
        assertEquals("沪指早盘震荡走高，半导体板块领涨。", live.getMessage());
        assertEquals("10:00", live.getHms());
        assertTrue(live.hasMore());

        // Passing the time of the second item returns only the items after it. The 09:30:00 item
        // 20261216093000006 is dropped along with the newer 10:00 item, leaving 20261215150000002.
        LiveList older = repository.fetchLivesByType(1, "2026-12-16 09:30:00", 0).blockingFirst();
        assertEquals(Arrays.asList("20261215150000002"), ids(older.getData()));
    }

    @Test
    public void dataItemsReadAsCountryPeriodAndName() {
        LiveList day = repository.fetchLives(5, "2026-12-16").blockingFirst();
        assertEquals(1, day.getData().size());
        Live data = day.getData().get(0);
        // A day's data item is read with item type 1, not as a plain flash row.
        assertEquals(1, data.getItemType());
        assertEquals("中国11月社会消费品零售总额年率", data.getMessage());
    }

    /**
     * Keeps the ids in list order, so the equality checks above also check the ordering.
     */
    private static List<String> ids(List<Live> lives) {
        List<String> ids = new ArrayList<>();
        for (Live live : lives) {
            ids.add(live.getId());
        }
        return ids;
    }
}
