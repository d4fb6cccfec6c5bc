package com.nordevan.lgd.biz.flash;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.activity.BaseActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A plain screen of the app's own base class that hosts one tab fragment, as the main screen hosts
 * its tabs (tab fragments expect a BaseActivity on top).
 */
public class TabHostActivity extends BaseActivity {

    static ISupportFragment next;

    /** Opens a host screen showing the fragment. */
    public static Activity host(ISupportFragment fragment) {
        next = fragment;
        return Robolectric.buildActivity(TabHostActivity.class).setup().get();
    }

    /** The texts the screen shows, in layout order (as Host.Screen.texts()). */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRootFragment2(R.id.layout_container, next);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_books;
    }
}
