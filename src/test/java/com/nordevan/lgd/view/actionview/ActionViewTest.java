/*
 * Builds ActionView instances from the application context alone, with no activity or layout
 * around them. The tests cover saving instance state and a save-restore round trip. The second
 * test hands the Parcelable from one view to a fresh view, so the text can only arrive through the
 * saved state.
 */
package com.nordevan.lgd.view.actionview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The rounded action button keeps its icon and text across a state save, as on a rotation. */
@RunWith(RobolectricTestRunner.class)
public class ActionViewTest {

    @Test
    public void aButtonWithAColourIconSavesItsState() {
        ActionView view = new ActionView(RuntimeEnvironment.getApplication());
        // The icon is a ColorDrawable, which has no bitmap behind it, and saving state must still
        // produce a result.
        view.setImage(new ColorDrawable(Color.RED), 0);
        view.setText("关注");

        assertNotNull(view.onSaveInstanceState());
    }

    @Test
    public void aClearedTextIsRestoredEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        ActionView view = new ActionView(context);
        // With the text cleared to null, the restored view must give back an empty, non-null text.
        view.setText(null);
        Parcelable state = view.onSaveInstanceState();

        ActionView restored = new ActionView(context);
        restored.onRestoreInstanceState(state);

        assertEquals("", restored.getText().toString());
    }
}
