package com.nordevan.lgd.biz.news.investment;

import android.os.Bundle;

import com.nordevan.lgd.biz.news.bean.AudioBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** An investment block opened by its route: the block's items with their comment buttons, from the news service. */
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
        List<String> texts = Host.open("/app/InvestmentActivity", extras).texts();
        assertTrue(texts.toString(), texts.contains("早间财经"));
        assertTrue(texts.toString(), texts.contains("早间财经播报"));
        assertTrue(texts.toString(), texts.contains("投资入门第一课"));
        assertTrue(texts.toString(), texts.contains("评论"));
    }
}
