package com.nordevan.lgd.vsplay.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordevan.lgd.vsplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The short video list shows the served videos with their dates, cards an item high with their covers. */
@RunWith(RobolectricTestRunner.class)
public class VSVideoListActivityTest {

    @Test
    public void listsTheServedVideos() throws Exception {
        Host.Screen screen = Host.open("/vsplay/list", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
        assertTrue(screen.texts().toString(), screen.texts().contains("12-14"));
        // a card is one item high, with its cover
        View card = Host.shown(screen.activity.getWindow().getDecorView(), "三分钟看懂非农数据");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        assertTrue(card.getHeight() < ((View) card.getParent()).getHeight());
        assertTrue(card.findViewById(R.id.iv_thumb).getHeight() > 0);
    }
}
