package com.nordevan.lgd.biz.news.audio.collection;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.AudioBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** An audio block's collection, opened as the block rows open it: the block's name, count and episodes, and a row's share. */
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
        Host.Screen screen = Host.open("/app/AudioCollectionActivity", extras);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("早间财经"));
        // category 71 holds four episodes
        assertTrue(texts.toString(), texts.contains("已更新:4期"));
        assertTrue(texts.toString(), texts.contains("早间财经播报"));
        assertTrue(texts.toString(), texts.contains("投资入门第一课"));

        // a row's share shows its icon, and a tap opens the share panel, whose 复制链接 copies the audio's link
        ImageView share = screen.activity.findViewById(R.id.img_share);
        assertTrue(share.getDrawable() != null);
        Host.tap(share);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel != null && panel.isShowing());
        Host.tap(Host.shown(panel.getWindow().getDecorView(), "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) screen.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(clipboard.getText()), String.valueOf(clipboard.getText()).startsWith("https://api-jump.app.example/s/"));
    }
}
