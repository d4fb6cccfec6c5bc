/*
 * Exercises the SpHelper singleton that SpHelper.init binds to the application in three ways:
 * typed reads with defaults, writes that PreferenceUtils and SpHelper must see in each other, and
 * Rx streams that watch keys. setUp calls init again before every test because Robolectric gives
 * each test a fresh application.
 */
package com.nordevan.lgd.common.util;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings store: typed reads with defaults, one file shared with PreferenceUtils, and watching keys. */
@RunWith(RobolectricTestRunner.class)
public class SpHelperTest {

    /**
     * Kept for the PreferenceUtils calls, each of which takes a context.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SpHelper.init(app);
    }

    @Test
    public void readsTypedValuesWithTheirDefaults() {
        SpHelper sp = SpHelper.getInstance();
        // An absent key returns the default passed in, here -1.
        assertEquals(-1, sp.getInt("userVipStatus", -1));
        assertEquals(Boolean.TRUE, sp.get("sp_first_open", true));
        sp.put("sp_first_open", false);
        sp.put("loginUid", 42);
        assertEquals(Boolean.FALSE, sp.get("sp_first_open", true));
        assertEquals(42, sp.getInt("loginUid", -1));
        // An int stored under a key reads back as its string form, so 42 becomes "42".
        assertEquals("42", sp.getString("loginUid", ""));
        // Putting null removes the key rather than storing a null value.
        sp.put("loginUid", null);
        assertFalse(sp.contains("loginUid"));
    }

    @Test
    public void preferenceUtilsWritesTheSameSettings() {
        PreferenceUtils.putInt(app, "remindSound", 3);
        assertEquals(3, SpHelper.getInstance().getInt("remindSound", 1));
        SpHelper.getInstance().putString("loginToken", "t-1");
        assertEquals("t-1", PreferenceUtils.getString(app, "loginToken", null));
        PreferenceUtils.remove(app, "loginToken");
        assertFalse(SpHelper.getInstance().contains("loginToken"));
    }

    @Test
    public void observeGivesTheValueNowThenEachChange() {
        final List<Integer> seen = new ArrayList<>();
        final List<String> keys = new ArrayList<>();
        SpHelper sp = SpHelper.getInstance();
        sp.putInt("sp_skin_theme", 0);
        // observeInt first emits the value held at subscription, 0, then one value for each later
        // write to that key.
        Disposable d1 = sp.observeInt("sp_skin_theme", 0).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer v) {
                seen.add(v);
            }
        });
        // observeKey emits the key name only for changes to that key, so the later write to other
        // must not reach it.
        Disposable d2 = sp.observeKey("sp_skin_theme").subscribe(new Consumer<String>() {
            @Override
            public void accept(String k) {
                keys.add(k);
            }
        });
        sp.putInt("sp_skin_theme", 1);
        sp.putString("other", "x");
        d1.dispose();
        d2.dispose();
        // Expected sequence: 0 from the subscription, then 1 from putInt; the putString on other
        // adds nothing, so keys holds a single entry.
        assertEquals(2, seen.size());
        assertEquals(0, (int) seen.get(0));
        assertEquals(1, (int) seen.get(1));
        assertEquals(1, keys.size());
        assertTrue(sp.contains("other"));
    }
}
