package com.nordevan.lgd.login.country;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The country list loads the stand-in's SMS countries, filters by name and hands the pick back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CountryListActivityTest {

    @Test
    public void listsSearchesAndReturnsTheChosenCountry() throws Exception {
        Accounts.app();
        Host.Screen screen = Host.open("/login/CountryListActivity", "");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("中国大陆") && texts.contains("+86"));

        ((EditText) screen.activity.findViewById(R.id.et_keyword)).setText("美");
        Host.settle(1500);
        RecyclerView list = (RecyclerView) screen.activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1200);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        Country country = (Country) shadowOf(screen.activity).getResultIntent().getSerializableExtra("country");
        assertEquals("US", country.getCode());
    }
}
