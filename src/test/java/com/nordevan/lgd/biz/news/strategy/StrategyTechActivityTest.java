package com.nordevan.lgd.biz.news.strategy;

import android.os.Bundle;

import com.google.gson.Gson;
import com.nordevan.lgd.biz.news.bean.AnalystBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** An analyst's page opens by its route with the analyst the strategy list hands it, and lists the analyst's videos. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTechActivityTest {

    @Test
    public void showsTheAnalystAndTheVideosOfTheirCategory() throws Exception {
        AnalystBean analyst = new Gson().fromJson(
                "{\"name\":\"王分析\",\"title\":\"首席策略师\",\"introduction\":\"专注贵金属\",\"category_id\":31}", AnalystBean.class);
        Bundle extras = new Bundle();
        extras.putParcelable("bean", analyst);
        Host.Screen screen = Host.open("/app/StrategyTechActivity", extras);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("王分析"));
        assertTrue(texts.toString(), texts.contains("首席策略师"));
        // category 31 holds two videos in the stand-in's data; the other category's video is not listed
        assertTrue(texts.toString(), texts.contains("三分钟看懂非农数据"));
        assertTrue(texts.toString(), texts.contains("K线形态入门：锤子线"));
        assertTrue(texts.toString(), !texts.contains("VIP专享：黄金周线策略"));
    }
}
