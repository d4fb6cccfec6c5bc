package com.nordevan.lgd.biz.news.audio.collection;

import android.os.Bundle;

import com.nordevan.lgd.biz.news.bean.AudioBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** An audio block's collection, opened as the block rows open it: the block's name, count and episodes. */
@RunWith(RobolectricTestRunner.class)
public class AudioCollectionActivityTest {

    @Test
    public void listsTheBlocksEpisodes() throws Exception {
        AudioBlock block = new AudioBlock();
        block.setCategory_id("71");
        block.setType("audio");
        block.setName("早间财经");
        Bundle extras = new Bundle();
        extras.putParcelable("bean", block);
        extras.putBoolean("isSendLog", false);
        List<String> texts = Host.open("/app/AudioCollectionActivity", extras).texts();
        assertTrue(texts.toString(), texts.contains("早间财经"));
        // category 71 holds four episodes
        assertTrue(texts.toString(), texts.contains("已更新:4期"));
        assertTrue(texts.toString(), texts.contains("早间财经播报"));
        assertTrue(texts.toString(), texts.contains("投资入门第一课"));
    }
}
