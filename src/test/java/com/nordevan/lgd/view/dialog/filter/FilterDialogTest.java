/*
 * Shows a FilterDialog bound to a DataFilter the caller builds, and clicks its grid rows and
 * buttons after the helpers lay the grids out. The first test checks that status and area picks
 * reach the listener through ensure, in one single completion. The second checks that reset writes
 * its defaults straight into the filter object passed in, with no ensure pressed.
 */
package com.nordevan.lgd.view.dialog.filter;

import host.Host;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.nordevan.lgd.bean.DataFilter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.view.dialog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar's filter: picks change the caller's filter, which "ensure" hands back. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

    /** What the app's application does at start: the app-wide context the skin colours are read from. */
    @Before
    public void startApp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The grid cell at position, laid out as the dialog shows it. */
    private static View cell(Activity activity, int gridId, int position) {
        // Area cells are clicked through the btn_action view inside the row, while status rows are
        // clicked whole through row().
        return row(activity, gridId, position).findViewById(R.id.btn_action);
    }

    private static View row(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // A GridView only has child views after layout. Measuring at exactly 720 pixels wide and
        // at most 2000 tall, then laying out at the measured height, creates the rows that
        // getChildAt returns.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        // getChildAt counts visible children, which matches the adapter position while the grid
        // shows position 0 first.
        return grid.getChildAt(position);
    }

    @Test
    public void picksAreWrittenIntoTheFilterThatEnsureHandsBack() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterDialog dialog = new FilterDialog(activity);
        DataFilter filter = new DataFilter();
        // The start state is status 1, areas holding only "全部", and level 0.
        filter.setStatus(1);
        filter.getCountrys().add("全部");
        filter.getLevels().add(0);
        dialog.setFilter(filter);
        final List<DataFilter> completed = new ArrayList<>();
        dialog.setOnCompleteListener(new FilterDialog.OnCompleteListener() {
            @Override
            public void onComplete(DataFilter f) {
                completed.add(f);
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Status row at position 2 must yield status 3. The reset test's first status of 1 fits
        // the same rule: status is position plus one.
        row(activity, R.id.grid_status, 2).performClick();
        // Area cells 1 and 3 are picked. The reported areas must be exactly "美国" then "中国", so the
        // initial "全部" entry is gone once areas are picked.
        cell(activity, R.id.grid_area, 1).performClick();
        cell(activity, R.id.grid_area, 3).performClick();
        activity.findViewById(R.id.btn_ensure).performClick();

        // Ensure must complete once, and the filter it reports must carry both picks.
        assertEquals(1, completed.size());
        assertEquals(3, completed.get(0).getStatus());
        assertEquals(Arrays.asList("美国", "中国"), completed.get(0).getCountrys());
    }

    @Test
    public void resetReturnsToAllAreasAndTheFirstStatus() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterDialog dialog = new FilterDialog(activity);
        DataFilter filter = new DataFilter();
        filter.setStatus(2);
        filter.getCountrys().add("美国");
        filter.getLevels().add(5);
        dialog.setFilter(filter);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Reset alone changes the caller's filter object. The test checks only that levels contain
        // 0 and does not check whether level 5 remains.
        activity.findViewById(R.id.btn_reset).performClick();

        assertEquals(1, filter.getStatus());
        assertEquals(Arrays.asList("全部"), filter.getCountrys());
        assertTrue(filter.getLevels().contains(0));
    }
}
