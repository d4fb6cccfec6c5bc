/*
 * Opens the about page after Accounts.app() and checks the texts the screen collected. It expects
 * the three entries 联系我们, 检查更新 and 清除缓存, the app's name, and a line that starts with 版本 and a
 * space. Each assert prints the whole text list, so a failure shows what the screen did render.
 */
package com.nordevan.lgd.login.about;

import com.nordevan.lgd.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The about page names the app's version and its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndEntries() throws Exception {
        Accounts.app();
        Host.Screen screen = Host.open("/login/AboutActivity", "");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("联系我们") && texts.contains("检查更新") && texts.contains("清除缓存"));
        // the app's own name (strings_base.xml), not a library's
        assertTrue(texts.toString(), texts.contains("Nordevan"));
        // Only the prefix is matched, so any version number passes; the flag turns true as soon as
        // any text starts with 版本 and a space.
        boolean version = false;
        for (String t : texts) {
            version |= t.startsWith("版本 ");
        }
        assertTrue(texts.toString(), version);
    }
}
