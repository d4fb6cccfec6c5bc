package com.nordevan.lgd.biz.news.report;

import android.os.Bundle;

import com.nordevan.lgd.biz.news.bean.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** A report category without subcategories: its name and one list of the category's reports, VIP ones included. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void listsTheCategorysReports() throws Exception {
        Report report = new Report();
        report.setCategory_id("81");
        report.setType("news");
        report.setName("机构报告");
        Bundle extras = new Bundle();
        extras.putParcelable("report", report);
        List<String> texts = Host.open(ReportActivity.class.getName(), extras).texts();
        assertTrue(texts.toString(), texts.contains("机构报告"));
        // the report list asks with vip -1: the VIP report is listed (its detail stays gated)
        assertTrue(texts.toString(), texts.contains("【VIP】机构持仓报告：黄金多头增仓"));
    }
}
