/*
 * Starts KnowledgeActivity with a one-element keyword list under the data extra, lets it settle,
 * then gathers the shown texts of its views to check the card loaded for id 12, the page counter
 * and the close button's image.
 */
package com.nordevan.lgd.biz.keyword.activity;

import android.content.Intent;

import com.nordevan.lgd.biz.keyword.bean.Keyword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The knowledge cards of the keywords a text holds, loaded from the keyword service by id. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    @Test
    public void showsTheCardsOfThePassedKeywords() throws Exception {
        ArrayList<Keyword> keywords = new ArrayList<>();
        Keyword one = new Keyword();
        // Only the id is set, so the name and text asserted below can only come from the lookup by
        // id.
        one.setId(12);
        keywords.add(one);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeActivity.class)
                .putParcelableArrayListExtra("data", keywords);
        KnowledgeActivity activity = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
        // Three seconds of settling gives the load time to fill the card before the view tree is
        // read.
        Host.settle(3000);
        java.util.List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("非农"));
        assertTrue(texts.toString(), texts.contains("美国非农业部门新增就业人数，每月第一个周五公布，是观察美国经济和美联储政策的重要指标。"));
        // the counter reads 1/1, and the close button shows its mark
        texts.clear();
        collect(activity.findViewById(com.nordevan.lgd.biz.R.id.layout_indicator), texts);
        // The indicator's texts are joined with no separator, so the counter still reads 1/1 even
        // if it is split over several TextViews.
        assertEquals("1/1", String.join("", texts));
        // A non-null drawable means the close ImageView has an image, not just a blank click
        // target.
        assertNotNull(((android.widget.ImageView) activity.findViewById(com.nordevan.lgd.biz.R.id.iv_close)).getDrawable());
    }

    /**
     * Depth-first walk in child order, adding the text of each TextView whose isShown is true;
     * children of a hidden group are still visited but add nothing, since isShown also checks
     * ancestors.
     */
    private static void collect(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
