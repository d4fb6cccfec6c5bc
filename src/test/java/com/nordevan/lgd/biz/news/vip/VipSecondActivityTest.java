package com.nordevan.lgd.biz.news.vip;

import android.os.Bundle;

import com.nordevan.lgd.biz.news.bean.NavBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/**
 * The VIP second page, opened with a nav bar as VipAdapter builds it from a "nav_bar" module: a
 * "normal" nav bar shows the VIP list of that tab, its modules and their articles from the news service.
 */
@RunWith(RobolectricTestRunner.class)
public class VipSecondActivityTest {

    @Test
    public void showsTheNavBarsModules() throws Exception {
        NavBar nav = new NavBar();
        nav.setDisplay_type("normal");
        nav.setName("VIP资讯");
        nav.setId(11);
        Bundle extras = new Bundle();
        extras.putParcelable("navBar", nav);
        List<String> texts = Host.open("/app/VipSecondActivity", extras).texts();
        assertTrue(texts.toString(), texts.contains("VIP资讯"));
        // nav bar 11's modules: the column and its VIP article
        assertTrue(texts.toString(), texts.contains("VIP研究报告"));
        assertTrue(texts.toString(), texts.contains("【VIP】机构持仓报告：黄金多头增仓"));
    }
}
