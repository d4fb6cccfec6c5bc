/*
 * Opens AddShortcutActivity by its /app route with int type 1, a ukey and an eight-character
 * title. It then checks that the name field holds only the title's first five characters and that
 * the screen shows its heading and save label.
 */
package com.nordevan.lgd.biz.drawer;

import android.widget.EditText;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The add-shortcut screen opens by its route and offers the page's title, cut to five characters, as the name. */
@RunWith(RobolectricTestRunner.class)
public class AddShortcutActivityTest {

    @Test
    public void opensByItsRouteWithTheTitleCut() throws Exception {
        Host.Screen screen = Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash42;title=今日黄金快讯速递");
        assertEquals(AddShortcutActivity.class, screen.activity.getClass());
        EditText name = screen.activity.findViewById(R.id.et_content);
        // The title 今日黄金快讯速递 has eight characters, and its first five, 今日黄金快, fill the field.
        assertEquals("今日黄金快", name.getText().toString());
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("添加快捷入口", "保存")));
    }
}
