package com.nordevan.lgd.biz.history;

import android.app.Dialog;
import android.view.View;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The recent-reads page opens from its route; with no history the edit action stays hidden; what was read (news, a video, a flash with its remark, whose link opens and closes its remark dialog, an audio, a data flash with its figures) is listed under its day. */
@RunWith(RobolectricTestRunner.class)
public class RecentReadActivityTest {

    @Test
    public void emptyHistoryHidesEditThenListsWhatWasRead() throws Exception {
        Host.Screen screen = Host.open("/app/RecentReadActivity", "");
        Host.settle(500);
        assertTrue(screen.started.toString(), screen.started.isEmpty());
        assertFalse(screen.texts().toString(), screen.texts().contains("编辑"));
        screen.activity.finish();

        // each item is left once its screen shows it (it is then kept as read)
        openUntilShown("/app/LiveDetailActivity", "id=20261216101000010", "现货黄金日内涨幅扩大至0.8%，报2680.50美元/盎司。").activity.finish();
        openUntilShown("/voice/detail", "id=1010", "本期介绍：每天五分钟，听懂市场。").activity.finish();
        screen = openUntilShown("/app/RecentReadActivity", "", "早间财经播报");
        assertTrue(screen.texts().toString(), screen.texts().contains("金价解读"));
        assertTrue(screen.texts().toString(), screen.texts().contains("早间财经播报"));
        // the flash's remark link opens its remark dialog, and its close control closes it
        View link = Host.shown(screen.activity.getWindow().getDecorView(), "金价解读");
        while (!link.isClickable()) {
            link = (View) link.getParent();
        }
        link.performClick();
        Host.settle(500);
        Dialog remark = ShadowDialog.getLatestDialog();
        assertNotNull(Host.shown(remark.getWindow().getDecorView(), "避险需求升温，金价短线走强。"));
        remark.findViewById(R.id.iv_close).performClick();
        Host.settle(500);
        assertFalse(remark.isShowing());
        screen.activity.finish();

        openUntilShown("/app/NewsDetailActivity", "id=1001", "写评论…").activity.finish();
        openUntilShown("/app/VideoDetailActivity", "id=1005", "K线形态入门：锤子线").activity.finish();
        screen = openUntilShown("/app/RecentReadActivity", "", "K线形态入门：锤子线");
        assertTrue(screen.texts().toString(), screen.texts().contains("央行开展1000亿元逆回购操作，市场流动性保持合理充裕"));
        assertTrue(screen.texts().toString(), screen.texts().contains("K线形态入门：锤子线"));
        // a data flash read is listed with its figures
        openUntilShown("/app/LiveDetailActivity", "id=20261216100500009", "中国11月社会消费品零售总额年率").activity.finish();
        screen = openUntilShown("/app/RecentReadActivity", "", "前值：4.8%");
        assertTrue(screen.texts().toString(), screen.texts().contains("前值：4.8%"));
    }

    /** Opens a screen and lets it work until it shows the words (what it was opened for), for up to ten seconds. */
    private static Host.Screen openUntilShown(String target, String extras, String words) throws Exception {
        Host.Screen screen = Host.open(target, extras);
        for (int i = 0; i < 100 && !screen.texts().contains(words); i++) {
            Host.settle(100);
        }
        return screen;
    }
}
