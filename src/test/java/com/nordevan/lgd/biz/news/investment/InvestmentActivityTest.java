package com.nordevan.lgd.biz.news.investment;

import android.content.Intent;
import android.os.Bundle;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.tag.TagActivity;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An investment block opened by its route: the block's items with their comment buttons and tags, from the news service (a tag opens its page); its bar's back arrow closes it. */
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
        // a VIP sees the list without the 开通VIP veil
        SpHelper.getInstance().putInt("userVipStatus", 1);
        Host.Screen screen = Host.open("/app/InvestmentActivity", extras);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("早间财经"));
        assertTrue(texts.toString(), texts.contains("早间财经播报"));
        assertTrue(texts.toString(), texts.contains("投资入门第一课"));
        assertTrue(texts.toString(), texts.contains("评论"));
        // an item's tags show under it, and a finger on one opens the tag's page
        assertTrue(texts.toString(), texts.contains("央行"));
        Host.tap(Host.shown(screen.activity.getWindow().getDecorView(), "美元"));
        Intent tag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(302, tag.getLongExtra("id", 0));
        // the bar's back arrow shows and a finger on it closes the screen
        android.widget.ImageView back = screen.activity.findViewById(R.id.left_img);
        assertTrue(back.getDrawable() != null);
        Host.tap(back);
        assertTrue(screen.activity.isFinishing());
    }
}
