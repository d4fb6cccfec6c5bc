package com.nordevan.lgd.biz.flash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
 * A plain screen of the app's own base class hosting one tab fragment, as the main screen hosts its
 * tabs (tab fragments expect a BaseActivity on top): shown at once, or added hidden and shown later
 * as a bottom-tab switch does.
 */
public class TabHostActivity extends BaseActivity {

    private static ISupportFragment next;
    private static boolean nextHidden;
    private ISupportFragment tab;

    /** Opens a host screen showing the tab. */
    public static TabHostActivity host(ISupportFragment fragment) {
        return host(fragment, false);
    }

    /** Opens a host screen with the tab added, hidden when hidden is set (then showTab() shows it). */
    public static TabHostActivity host(ISupportFragment fragment, boolean hidden) {
        next = fragment;
        nextHidden = hidden;
        return Robolectric.buildActivity(TabHostActivity.class).setup().get();
    }

    /** Switches to the tab, as the main screen's bottom bar does. */
    public void showTab() {
        showHideFragment(tab);
    }

    /** The texts the screen shows, in layout order (as Host.Screen.texts()). */
    public List<String> texts() {
        return texts(getWindow().getDecorView());
    }

    /** The texts shown under a view; of a pager only its current page. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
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
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!(g instanceof ViewPager) || g.getChildAt(i).getLeft() == g.getScrollX()) {
                    collect(g.getChildAt(i), out);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tab = next;
        loadMultipleRootFragments(R.id.layout_container, nextHidden ? 1 : 0, tab);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_books;
    }
}
