package com.nordevan.lgd.biz.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.TabHostActivity;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.guide.view.MaskLayout;
import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The calendar tab's first-visit guide, drawn as the screen shows it (its own class: drawn pixels need the native
 * graphics, which a class runs for all its tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarGuideTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The first visit's guide lights the category badge, and the lit hole keeps its size when the screen lays out again. */
    @Test
    public void theGuideHoleKeepsItsSizeThroughALayout() throws Exception {
        SpHelper.getInstance().putBoolean("sp_app_guide_calendar_finance_data", false);
        TabHostActivity activity = TabHostActivity.host(new CalendarFragment(), true);
        Host.settle(1000);
        activity.showTab();
        Host.settle(2000);
        MaskLayout mask = mask(activity.getWindow().getDecorView());
        int hole = holeWidth(mask, activity.findViewById(R.id.av_sel_cate));
        assertTrue("" + hole, hole > 0);
        mask.requestLayout();
        Host.settle(500);
        assertEquals(hole, holeWidth(mask, activity.findViewById(R.id.av_sel_cate)));
    }

    /** The clear pixels of the mask's row through the target's middle. */
    private static int holeWidth(MaskLayout mask, View target) {
        Bitmap shot = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        mask.draw(new Canvas(shot));
        int[] at = new int[2];
        int[] maskAt = new int[2];
        target.getLocationInWindow(at);
        mask.getLocationInWindow(maskAt);
        int y = at[1] - maskAt[1] + target.getHeight() / 2;
        int clear = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            if (Color.alpha(shot.getPixel(x, y)) == 0) {
                clear++;
            }
        }
        return clear;
    }

    private static MaskLayout mask(View v) {
        if (v instanceof MaskLayout) {
            return (MaskLayout) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MaskLayout found = mask(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
