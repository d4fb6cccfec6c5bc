package com.nordevan.lgd.biz.news.investment;

import android.os.Bundle;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.AudioBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** An investment block opened by its route: the block's items with their comment buttons, from the news service; its bar's back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentActivityTest {

    @Test
    public void listsTheBlocksItems() throws Exception {
        AudioBlock block = new AudioBlock();
        block.setCategory_id("71");
        block.setType("audio");
        block.setName("早间财经");
        Bundle extras = new Bundle();
        extras.putParcelable("bean", block);
        Host.Screen screen = Host.open("/app/InvestmentActivity", extras);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("早间财经"));
        assertTrue(texts.toString(), texts.contains("早间财经播报"));
        assertTrue(texts.toString(), texts.contains("投资入门第一课"));
        assertTrue(texts.toString(), texts.contains("评论"));
        // the bar's back arrow shows and a finger on it closes the screen
        android.widget.ImageView back = screen.activity.findViewById(R.id.left_img);
        assertTrue(back.getDrawable() != null);
        Host.tap(back);
        assertTrue(screen.activity.isFinishing());
    }
}
