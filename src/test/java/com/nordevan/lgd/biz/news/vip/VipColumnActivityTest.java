package com.nordevan.lgd.biz.news.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.ContentModules;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.biz.news.report.ReportActivity;
import com.nordevan.lgd.common.http.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The VIP column page, opened with a column module of the VIP tab as VipAdapter opens it: the column's
 * sub columns and its articles, its back arrow in the bar above the avatar, its name readable on the header's background
 * and, collapsed, its title in the bar; a sub column opens its report list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipColumnActivityTest {

    @Test
    public void showsTheColumnAndOpensASubColumn() throws Exception {
        // the VIP tab's (nav bar 11) first module is the column, as the news service gives it
        ContentModules column = RetrofitClient.getInstance().create(NewsApi.class)
                .newsByNavBar(11, 1, 20).blockingFirst().getData().getContent_modules().get(0);
        Bundle extras = new Bundle();
        extras.putSerializable("data", column);
        Host.Screen s = Host.open("/app/VipColumnActivity", extras);
        List<String> texts = s.texts();
        assertTrue(texts.toString(), texts.contains("VIP研究报告"));
        assertTrue(texts.toString(), texts.contains("研究院每周报告"));
        assertTrue(texts.toString(), texts.contains("黄金"));
        assertTrue(texts.toString(), texts.contains("【VIP】机构持仓报告：黄金多头增仓"));

        // the back arrow sits in the bar under the status bar, above the avatar; collapsed, the bar shows the title
        View back = s.activity.findViewById(R.id.img_back);
        int[] arrow = new int[2], head = new int[2];
        back.getLocationInWindow(arrow);
        s.activity.findViewById(R.id.img_head).getLocationInWindow(head);
        assertTrue(arrow[1] + " " + head[1], arrow[1] > 0 && arrow[1] + back.getHeight() <= head[1]);
        // expanded, the header shows the column's name on its background, once the picture has come and faded in
        TextView name = s.activity.findViewById(R.id.tv_name);
        for (int i = 0; i < 50 && Host.textContrast(name) <= 3; i++) {
            Host.settle(100);
        }
        assertTrue(name.isShown() && Host.textContrast(name) > 3);
        // collapsed as a finger scrolls it, through the bar's in-between offsets
        ((AppBarLayout) s.activity.findViewById(R.id.app_bar)).setExpanded(false, true);
        Host.settle(500);
        TextView title = s.activity.findViewById(R.id.tv_title);
        assertTrue(title.isShown() && Host.textContrast(title) > 3);

        View grid = find(s.activity.getWindow().getDecorView(), "黄金");
        assertNotNull(grid);
        grid.performClick();
        Host.settle(500);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        Report report = next.getParcelableExtra("report");
        assertEquals("黄金", report.getName());
        assertEquals("81", report.getCategory_id());
    }

    /** The list row that holds the text: the nearest parent whose own parent is a list. */
    private static View find(View v, String text) {
        View t = text(v, text);
        while (t != null && !(t.getParent() instanceof RecyclerView)) {
            t = (View) t.getParent();
        }
        return t;
    }

    private static View text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
