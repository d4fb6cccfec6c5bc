/*
 * Checks that TypefaceApplier, walking a view tree with FontSettings.typefaceMode off, rewrites an
 * EditText's traditional characters to simplified ones. An ImageSpan on its trailing space must be
 * kept at the same offset.
 */
package uk.co.chrisjenx.calligraphy.font;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The script conversion the app runs over its lists and menus (text mode, simplified script). */
@RunWith(RobolectricTestRunner.class)
public class TypefaceApplierTest {

    @Test
    public void anImageOnTheLastCharacterStaysOnTheConvertedText() {
        // A static flag, set before the walk, so the conversion runs instead of typeface setting.
        FontSettings.typefaceMode = false;
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        SpannableString text = new SpannableString("價格 ");
        // Offsets 2 to 3 cover the trailing space, the last of the three characters.
        text.setSpan(new ImageSpan(new ColorDrawable()), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        input.setText(text);
        // The parent, not the EditText, is given to the applier, so the walk must reach the child.
        root.addView(input);

        TypefaceApplier.applyTypefaceRecursively(root, null);

        Spanned shown = input.getText();
        assertEquals("价格 ", shown.toString());
        // Exactly one span must survive, neither dropped nor copied.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        // The length stays 3, so the span must still start at offset 2.
        assertEquals(2, shown.getSpanStart(shown.getSpans(0, shown.length(), ImageSpan.class)[0]));
    }
}
