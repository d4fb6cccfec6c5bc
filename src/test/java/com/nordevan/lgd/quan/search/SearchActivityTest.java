/*
 * Opens the search screen with empty extras after the QuanStart set-up and checks its visible
 * texts. One test looks for a hot word shown before any typing. The other looks for a post found
 * after the keyboard's search action.
 */
package com.nordevan.lgd.quan.search;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The community search offers the hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void offersHotWords() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.search.SearchActivity", "");
        // The failure message is the whole text list, so a miss shows what the screen did contain.
        assertTrue(screen.texts().toString(), screen.texts().contains("非农"));
    }

    @Test
    public void keyboardSearchKeyRunsTheSearch() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.search.SearchActivity", "");
        EditText words = screen.activity.findViewById(R.id.et_words);
        words.setText("社区活动");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait gives the search started by the key press time to fill the screen before the
        // texts are read.
        Host.settle(1500);
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("社区活动的几张现场照片"));
    }
}
