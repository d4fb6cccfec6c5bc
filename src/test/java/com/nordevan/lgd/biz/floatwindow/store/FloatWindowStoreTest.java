/*
 * FloatWindowStore is static and keeps its list and the VIP status in SpHelper preferences, so
 * every test first writes the state it needs. The visible list is filtered when it is read, from
 * the stored VIP status. The remove calls return what is left after each removal. hasAlert only
 * inspects the list it is given.
 */
package com.nordevan.lgd.biz.floatwindow.store;

import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stored float windows: a non-VIP sees only the open audio/call entries (VIP ones only as a
 * trial listen) and no market watch entries; removing takes the last trade or non-trade call; an
 * audio/call entry ("2") is the alert kind.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowStoreTest {

    /**
     * Builds an entry from title, type, VIP flag, trade flag and trial-listen flag, in that order.
     */
    private static FloatWindowBean bean(String title, String type, boolean vip, boolean trade, boolean tryListen) {
        FloatWindowBean b = new FloatWindowBean();
        b.setTitle(title);
        b.setType(type);
        b.setIsVip(vip);
        b.setTrade(trade);
        b.setTryListen(tryListen);
        return b;
    }

    /**
     * Each title is followed by a comma, so two entries give "a,b," and an empty list gives "".
     */
    private static String titles(List<FloatWindowBean> list) {
        StringBuilder sb = new StringBuilder();
        for (FloatWindowBean b : list) sb.append(b.getTitle()).append(',');
        return sb.toString();
    }

    @Test
    public void aNonVipSeesOnlyOpenEntries() {
        SpHelper.getInstance().putInt("userVipStatus", 2);
        FloatWindowStore.saveList(Arrays.asList(
                bean("黄金盯盘", "1", false, false, false),
                bean("公开音频", "2", false, false, false),
                bean("会员音频", "2", true, false, false),
                bean("会员试听", "2", true, false, true)));
        // With status 2, 黄金盯盘 (type "1") and 会员音频 (VIP, no trial) are dropped; 公开音频 and 会员试听
        // remain in saved order.
        assertEquals("公开音频,会员试听,", titles(FloatWindowStore.getVisibleList()));

        SpHelper.getInstance().putInt("userVipStatus", 1);
        // The stored list is unchanged; with status 1 all four entries show, which shows the
        // filter is applied on each read.
        assertEquals("黄金盯盘,公开音频,会员音频,会员试听,", titles(FloatWindowStore.getVisibleList()));
    }

    @Test
    public void removesTheLastTradeOrNonTradeCall() {
        SpHelper.getInstance().putInt("userVipStatus", 1);
        FloatWindowStore.saveList(Arrays.asList(
                bean("急电一", "2", false, true, false),
                bean("音频一", "2", false, false, false),
                bean("急电二", "2", false, true, false),
                bean("音频二", "2", false, false, false)));
        // Going by the results, removeFirstNonTrade drops the last non-trade entry, 音频二, and
        // removeFirstTrade then drops the last trade entry, 急电二. 急电一 is left, so hasTradeItem
        // stays true.
        assertEquals("急电一,音频一,急电二,", titles(FloatWindowStore.removeFirstNonTrade()));
        assertEquals("急电一,音频一,", titles(FloatWindowStore.removeFirstTrade()));
        assertTrue(FloatWindowStore.hasTradeItem());
        // Removing 急电一 leaves only 音频一, so no trade entry remains.
        assertEquals("音频一,", titles(FloatWindowStore.removeFirstTrade()));
        assertFalse(FloatWindowStore.hasTradeItem());
    }

    @Test
    public void anAudioOrCallEntryIsAnAlert() {
        // One type "2" entry is enough for the list to count as an alert; a list of only type "1"
        // entries is not one.
        assertTrue(FloatWindowStore.hasAlert(Arrays.asList(bean("黄金盯盘", "1", false, false, false), bean("音频", "2", false, false, false))));
        assertFalse(FloatWindowStore.hasAlert(Arrays.asList(bean("黄金盯盘", "1", false, false, false))));
    }
}
