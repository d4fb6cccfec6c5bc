package com.nordevan.lgd.biz.nav;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.nav.bean.NewNav;
import com.nordevan.lgd.common.util.SpHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The channel editor opens from its route with the channels it is handed, keeps its locked places, and on
 * closing hands the new order on; for the market bar (usage 2) it also sets the rise/fall colours.
 */
@RunWith(RobolectricTestRunner.class)
public class NavEditActivityTest {

    private final List<NewNav> posted = new ArrayList<>();

    @Subscribe
    public void onNewNav(NewNav nav) {
        posted.add(nav);
    }

    private static Bundle navs(int usage, String... names) {
        ArrayList<NavMenu> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            NavMenu menu = new NavMenu();
            menu.setId(i + 1);
            menu.setName(names[i]);
            list.add(menu);
        }
        Bundle b = new Bundle();
        b.putParcelableArrayList("navs", list);
        b.putInt("usage", usage);
        b.putString("type", "app");
        return b;
    }

    private static List<String> order(NavEditActivity edit) {
        List<String> names = new ArrayList<>();
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) edit.rvNavs.getAdapter()).getData()) {
            names.add(((NavMenu) o).getName());
        }
        return names;
    }

    /** Asks the drag callback to move the item at from onto to, as ItemTouchHelper does while dragging. */
    private static void move(NavEditActivity edit, int from, int to) {
        RecyclerView.ViewHolder a = edit.rvNavs.findViewHolderForAdapterPosition(from);
        RecyclerView.ViewHolder b = edit.rvNavs.findViewHolderForAdapterPosition(to);
        assertNotNull(a);
        assertNotNull(b);
        edit.dragCallback.onMove(edit.rvNavs, a, b);
    }

    /** Closes the screen as the system does after its finish(). */
    private static void close(NavEditActivity edit) throws InterruptedException {
        edit.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(edit);
        Host.settle(200);
    }

    @Test
    public void editsTheNewsChannelsAndTheMarketColours() throws Exception {
        EventBus.getDefault().register(this);
        // the news tab's editor (usage 1): the first two places are locked
        Host.Screen screen = Host.open("/app/NavEditActivity", navs(1, "要闻", "精选", "视频", "交易学堂", "财富故事"));
        NavEditActivity edit = (NavEditActivity) screen.activity;
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("视频") && texts.contains("财富故事"));
        assertFalse(texts.toString(), texts.contains(edit.getString(R.string.start_nav_red_green)));
        // the push settings: the subscriptions the nav bar answer carries (news/categories.json)
        assertTrue(texts.toString(), texts.contains("推送设置") && texts.contains("宏观资讯"));

        move(edit, 3, 1);
        assertEquals("[要闻, 精选, 视频, 交易学堂, 财富故事]", order(edit).toString());
        move(edit, 4, 2);
        assertEquals("[要闻, 精选, 财富故事, 视频, 交易学堂]", order(edit).toString());
        Host.settle(200);
        assertTrue(screen.texts().toString(), screen.texts().indexOf("财富故事") < screen.texts().indexOf("视频"));

        close(edit);
        assertEquals(1, posted.size());
        assertEquals(1, posted.get(0).getUsage());
        assertEquals("财富故事", posted.get(0).getNavMenus().get(2).getName());

        // the market's editor (usage 2): only the first place is locked; the rise/fall colours are chosen here
        posted.clear();
        screen = Host.open("/app/NavEditActivity", navs(2, "自选", "外汇商品", "A股"));
        edit = (NavEditActivity) screen.activity;
        assertTrue(screen.texts().toString(), screen.texts().contains(edit.getString(R.string.start_nav_red_green)));
        move(edit, 2, 0);
        assertEquals("[自选, 外汇商品, A股]", order(edit).toString());
        edit.findViewById(R.id.vg_green_red).performClick();
        assertEquals(1, SpHelper.getInstance().getInt("rise_fall_settings", 0));
        Host.settle(100);
        edit.findViewById(R.id.vg_red_green).performClick();
        assertEquals(0, SpHelper.getInstance().getInt("rise_fall_settings", 0));
        close(edit);
        // nothing moved: no new order is handed on
        assertTrue(posted.isEmpty());
        EventBus.getDefault().unregister(this);
    }
}
