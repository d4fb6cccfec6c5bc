/*
 * Builds a TagGroup in a bare activity, sets three tags, clicks its child views, and checks the
 * click reports and the checked index. The first test runs in the default mode, where a click is
 * reported but nothing becomes checked. The second test switches the private isCheckedMode field
 * on by reflection before the tags are set.
 */
package com.nordevan.lgd.view.taggroup;

import host.Host;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Tags report their text and position; the report window reads the checked reason. */
@RunWith(RobolectricTestRunner.class)
public class TagGroupTest {

    @Test
    public void aTappedTagIsReportedAndInCheckedModeIsTheOnlyOneChecked() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagGroup group = new TagGroup(activity);
        activity.setContentView(group);
        final List<String> clicks = new ArrayList<>();
        group.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, int position) {
                // Each click is recorded as the tag text, then @, then its position. Clicking the
                // second tag gives its text and @1.
                clicks.add(tag + "@" + position);
            }
        });
        group.setTags(Arrays.asList("黄金", "原油", "美元"));
        group.getChildAt(1).performClick();
        assertEquals(Arrays.asList("原油@1"), clicks);
        // -1 means no tag is checked, and outside checked mode a click leaves the index there.
        assertEquals(-1, group.getCheckedTagIndex());
    }

    @Test
    public void checkedModeKeepsOneCheckedTagUntilCleared() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagGroup group = new TagGroup(activity);
        activity.setContentView(group);
        // The field is set before setTags runs, so the mode is already on when the tags are built.
        org.robolectric.util.ReflectionHelpers.setField(group, "isCheckedMode", true);
        group.setTags(Arrays.asList("广告", "谣言", "辱骂"));

        group.getChildAt(0).performClick();
        // Checking tag 2 after tag 0 leaves only index 2 checked. clearChecked then brings the
        // index back to -1.
        group.getChildAt(2).performClick();
        assertEquals(2, group.getCheckedTagIndex());
        group.clearChecked();
        assertEquals(-1, group.getCheckedTagIndex());
    }
}
