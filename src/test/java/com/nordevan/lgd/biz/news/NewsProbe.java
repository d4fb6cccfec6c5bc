package com.nordevan.lgd.biz.news;

import android.os.Bundle;

import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Scratch probe (not a test): opens the part's screens one after the other and prints what they show. */
@RunWith(RobolectricTestRunner.class)
public class NewsProbe {

    private static void probe(String target, Bundle b) {
        System.out.println("##### " + target);
        try {
            Host.Screen s = Host.open(target, b);
            System.out.println("texts: " + s.texts());
            System.out.println("started: " + s.started);
            if (Boolean.getBoolean("tree")) dump(s.activity.getWindow().getDecorView(), "");
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    private static void dump(android.view.View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView.Adapter a = ((android.support.v7.widget.RecyclerView) v).getAdapter();
            t = " adapter=" + (a == null ? null : a.getClass().getSimpleName() + " n=" + a.getItemCount());
        }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() != 0 ? " vis=" + v.getVisibility() : "") + t);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    private static Bundle b(String extras) {
        Bundle b = new Bundle();
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(";")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].endsWith(":long")) b.putLong(kv[0].substring(0, kv[0].length() - 5), Long.parseLong(kv[1]));
            else if (kv[0].endsWith(":int")) b.putInt(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
            else b.putString(kv[0], kv[1]);
        }
        return b;
    }

    @Test
    public void probe() {
        String only = System.getProperty("only", "");
        AudioBlock block = new AudioBlock();
        block.setCategory_id("71");
        block.setType("audio");
        block.setName("早间财经");
        Report report = new Report();
        report.setCategory_id("81");
        report.setType("news");
        report.setName("机构报告");
        Bundle withBlock = new Bundle();
        withBlock.putParcelable("bean", block);
        Bundle withReport = new Bundle();
        withReport.putParcelable("report", report);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeString("71");
        parcel.writeString("财经");
        parcel.setDataPosition(0);
        java.util.ArrayList<com.nordevan.lgd.bean.SubNavBar> navs = new java.util.ArrayList<>();
        navs.add(com.nordevan.lgd.bean.SubNavBar.CREATOR.createFromParcel(parcel));
        Bundle withNavs = new Bundle();
        withNavs.putParcelableArrayList("subNavBar", navs);
        Bundle withModule = new Bundle();
        if (only.contains("Vip")) {
            withModule.putSerializable("data", com.nordevan.lgd.common.http.RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.news.api.NewsApi.class).newsByNavBar(11, 1, 20).blockingFirst().getData().getContent_modules().get(0));
        }
        Bundle withNav = new Bundle();
        com.nordevan.lgd.biz.news.bean.NavBar nav = new com.nordevan.lgd.biz.news.bean.NavBar();
        nav.setDisplay_type("normal");
        nav.setName("VIP资讯");
        nav.setId(11);
        withNav.putParcelable("navBar", nav);
        Object[][] all = {
            {"/app/TagActivity", b("id:long=302;name=美元")},
            {"/app/AuthorActivity", b("id:long=8;nick=分析师老周;intro=研究院分析师")},
            {"/app/NewsTopicActivity", b("id=401;title=美元走势")},
            {"/app/VideoTopicActivity", b("id=401;title=美元走势")},
            {"/app/VipColumnActivity", withModule},
            {"/app/VipSecondActivity", withNav},
            {"com.nordevan.lgd.biz.news.audio.FreeBooksActivity", b("cateIds=71")},
            {"/app/LatestAudioActivity", withNavs},
            {"/app/AudioCollectionActivity", withBlock},
            {"/app/InvestmentActivity", withBlock},
            {"com.nordevan.lgd.biz.news.report.ReportActivity", withReport},
            {"com.nordevan.lgd.biz.news.detail.VideoDetailActivityOld", b("id=1004")},
            {"com.nordevan.lgd.biz.news.video.channel.VideoChannelActivityOld", b("cate_id=31;type=video;name=交易课堂")},
            {"com.nordevan.lgd.biz.news.NewsFragment", b("")},
            {"com.nordevan.lgd.biz.news.comment.list.NewsCommentActivity", b("id:long=5001;type:int=1")},
        };
        for (Object[] o : all) {
            boolean hit = only.isEmpty();
            for (String w : only.split(",")) hit |= !w.isEmpty() && ((String) o[0]).contains(w);
            if (hit) {
                probe((String) o[0], (Bundle) o[1]);
            }
        }
    }
}
