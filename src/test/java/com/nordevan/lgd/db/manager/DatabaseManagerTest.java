/*
 * Runs DatabaseManager on Robolectric's SQLite with the search-history table. Inserting the same
 * keyword twice leaves one row, a second keyword adds another row, and a delete by keyword removes
 * exactly one.
 */
package com.nordevan.lgd.db.manager;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The app's tables on SQLite: a row with a unique key that is inserted again replaces the old one. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void aSearchKeywordIsKeptOnce() {
        DatabaseManager.setApplication(RuntimeEnvironment.getApplication());
        DatabaseManager db = DatabaseManager.getInstance();
        ContentValues gold = new ContentValues();
        gold.put("keyword", "黄金");
        db.insert("tb_searchhis", gold);
        db.insert("tb_searchhis", gold);
        ContentValues oil = new ContentValues();
        oil.put("keyword", "原油");
        db.insert("tb_searchhis", oil);

        // query gives an Observable; blockingFirst takes its first item, and run() yields the
        // Cursor, which the test closes itself.
        Cursor c = db.query("tb_searchhis", "select keyword from tb_searchhis order by _id").blockingFirst().run();
        // Two rows, not three: the repeated 黄金 replaced its earlier row, and ordering by _id still
        // puts it before 原油.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("黄金", c.getString(0));
        c.close();

        // delete returns the number of rows removed, here 1 for the single 原油 row.
        assertEquals(1, db.delete("tb_searchhis", "keyword = ?", "原油"));
        Cursor after = db.query("tb_searchhis", "select keyword from tb_searchhis").blockingFirst().run();
        assertEquals(1, after.getCount());
        after.close();
    }
}
