/*
 * Fetches keyword 34 from KeywordRepository, passes its first entry to KnowledgeDetailActivity
 * with sType flash, and after one second checks the shown texts for the card's name and title.
 */
package com.nordevan.lgd.biz.keyword.detail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.keyword.KeywordRepository;
import com.nordevan.lgd.biz.keyword.bean.Keyword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** A knowledge card opened on its own page, with its full text; here a figure card. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeDetailActivityTest {

    @Test
    public void showsTheWholeCard() throws Exception {
        // blockingFirst makes the fetch synchronous, and get(0) needs at least one keyword in the
        // response; an empty list throws here instead of failing an assertion.
        Keyword keyword = new KeywordRepository().fetchKeywordDetail("34").blockingFirst().getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeDetailActivity.class)
                .putExtra("keyword", keyword).putExtra("sType", "flash");
        KnowledgeDetailActivity activity = Robolectric.buildActivity(KnowledgeDetailActivity.class, intent).setup().get();
        Host.settle(1000);
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("鲍威尔"));
        assertTrue(texts.toString(), texts.contains("美联储主席"));
    }

    /**
     * Same walk as in the knowledge list test: each shown TextView's text, depth first, with
     * hidden subtrees adding nothing.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
