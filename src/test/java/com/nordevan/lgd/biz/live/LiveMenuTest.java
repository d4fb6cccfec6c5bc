/*
 * Builds a LiveMenu on an opened screen and checks it through its exposed fields: the TV and FM
 * titles and statuses as updateTv and updateFm change them, the remark labels and row height after
 * a manual measure and layout, and the TV page started from the TV row or from an added TV item.
 * Started screens come from Robolectric's record of started activities.
 */
package com.nordevan.lgd.biz.live;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.nordevan.lgd.biz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's live pop-up menu: FM/TV texts by state, and a TV item's remark opening the TV page. */
@RunWith(RobolectricTestRunner.class)
public class LiveMenuTest {

    /**
     * A new menu for each test, made in setUp.
     */
    private LiveMenu menu;

    @Before
    public void setUp() throws Exception {
        // Any of the program's screens will do as the menu's host (the skin code reads the top one).
        menu = new LiveMenu(Host.open("com.nordevan.lgd.biz.market.warn.WarnListActivity", "").activity);
    }

    @Test
    public void textsFollowTheLiveStateAndFallBackToDefaults() {
        // Before any update, the texts are the defaults that the later calls fall back to.
        assertEquals("远帆TV", menu.tvTvTitle.getText().toString());
        assertEquals("暂无直播", menu.tvTvStatus.getText().toString());
        menu.updateTv(true, null, "早盘直播");
        assertEquals("早盘直播", menu.tvTvTitle.getText().toString());
        assertEquals("正在直播", menu.tvTvStatus.getText().toString());
        // Live off with an empty title restores both defaults, so the earlier 早盘直播 is not kept.
        menu.updateTv(false, null, "");
        assertEquals("远帆TV", menu.tvTvTitle.getText().toString());
        assertEquals("暂无直播", menu.tvTvStatus.getText().toString());
        // With null and empty arguments, the FM title falls back to its default while its status
        // still reads 正在直播.
        menu.updateFm(null, "", null);
        assertEquals("听远帆", menu.tvFmTitle.getText().toString());
        assertEquals("正在直播", menu.tvFmStatus.getText().toString());
    }

    @Test
    public void rowsShowTheirWordsAndTheTvRowOpensTheTvPage() throws Exception {
        View content = menu.getContentView();
        // The popup content is never attached to a window here, so it is measured (at most 720 by
        // 1440 px) and laid out by hand; without this, getHeight returns 0 and the height check
        // fails.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        assertEquals("互动", menu.avFmRemark.getText().toString());
        assertEquals("互动", menu.avTvRemark.getText().toString());
        View tvRow = content.findViewById(R.id.layout_tv);
        // a row a finger can tap: at least 48dp
        assertTrue(tvRow.getHeight() >= 48 * tvRow.getResources().getDisplayMetrics().density);
        tvRow.performClick();
        Host.settle(1000);
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.nordevan.lgd.fmtvlive.module.tvlive.TvLiveActivity", next.getComponent().getClassName());
    }

    @Test
    public void tvItemRemarkOpensTheTvPageOnItsTab() throws Exception {
        // Clearing first makes the added item child 0 of layoutTvs.
        menu.clearTvs();
        menu.addTvItem("同声传译", "https://cdn.example/tv.png", "trading");
        View item = menu.layoutTvs.getChildAt(0);
        item.findViewById(R.id.av_tv_remark).performClick();
        Host.settle(1000);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // The third argument of addTvItem reaches the started intent as its tabType extra.
        assertEquals("trading", next.getStringExtra("tabType"));
    }
}
