/*
 * Shows a report with a header (icon, name and a collapsible introduction) above a ViewPager of
 * ReportFragment pages, one page per subcategory, and keeps a scrolling row of radio-button tabs
 * in step with the pager. onCreate reads the report and referer from the intent before calling
 * super, then builds the header, the tabs and the pages, and registers a shake listener that opens
 * the add-shortcut screen. Checking a tab moves the pager and rebinds the intro. Swiping the pager
 * checks the matching tab through the subcategory's hashCode, which setupTabs also used as the
 * button id. onResume records the start time and starts shake detection; onPrePause reports the
 * time spent and onPause stops detection.
 */
package com.nordevan.lgd.biz.news.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.biz.news.bean.Subcategories;
import com.nordevan.lgd.biz.util.CategoryUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.adapter.FragmentAdapter;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报告列表页面
 */
public class ReportActivity extends AbsRefreshLoadBackActivity {
    private final String tag = getClass().getSimpleName();

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;

    /**
     * Pages in subcategory order, so a pager position, a tab tag and a subcategory index all refer
     * to the same entry.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Report report;
    private String referer;
    /**
     * Shared by bindHeader and bindIntro, so the expanded or collapsed state carries over when a
     * tab rebinds the intro.
     */
    private boolean expanded;
    private Drawable openIcon;
    private Drawable closeIcon;
    /**
     * Display width in pixels, which scrollToTab uses to centre the checked tab.
     */
    private int screenWidth;
    private ShakeDetector shakeDetector;
    /**
     * Reset on every onResume and reported by onPrePause, so each visible stretch is measured
     * separately.
     */
    private long startTime;

    /**
     * @deprecated jStatisticPath 统计信息丢失，因此需要用 startWithPath 代替
     */
    @Deprecated
    public static void start(Context context, Report report, String referer) {
        Intent starter = new Intent(context, ReportActivity.class);
        starter.putExtra("report", report);
        starter.putExtra(ReferTrack.REFERER_KEY, referer);
        context.startActivity(starter);
    }

    /**
     * Same as start, but also passes the statistics path under "JStatisticPath".
     */
    public static void startWithPath(Context context, Report report, String referer, String jStatisticPath) {
        Intent starter = new Intent(context, ReportActivity.class);
        starter.putExtra("report", report);
        starter.putExtra("JStatisticPath", jStatisticPath);
        starter.putExtra(ReferTrack.REFERER_KEY, referer);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Bounds must be set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing for a drawable without bounds.
        openIcon = ContextCompat.getDrawable(this, R.drawable.strategy_open);
        closeIcon = ContextCompat.getDrawable(this, R.drawable.strategy_close);
        openIcon.setBounds(0, 0, openIcon.getIntrinsicWidth(), openIcon.getIntrinsicHeight());
        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        screenWidth = size.x;

        // Read before super.onCreate, so report and referer are already set if the base class
        // calls overridden methods such as getReferer during it.
        report = getIntent().getParcelableExtra("report");
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        super.onCreate(bundle);

        if (report != null) {
            StatisticsReporter.reportButtonEvent(getStatisticPath(), getPageName(), report.getName(), "", report.getType());
        }

        if (report != null) {
            bindHeader();
        }

        // With subcategories, each one gets a tab and a page; otherwise one page is built from the
        // report's own category id and the tab row is hidden.
        if (report != null && report.getSubcategories() != null && report.getSubcategories().size() > 0) {
            setupTabs(report.getSubcategories());
            for (Subcategories tabsBean : report.getSubcategories()) {
                // A subcategory's category ids are collapsed into one id by
                // CategoryUtils.toCategoryId before the page is created.
                Fragment fragment = ReportFragment.newInstance(CategoryUtils.toCategoryId(tabsBean.getCategory_ids()), tabsBean.getType(), getStatisticPath());
                fragments.add(fragment);
            }
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        } else {
            scrollView.setVisibility(View.GONE);
            Fragment fragment = ReportFragment.newInstance(report.getCategory_id(), report.getType(), getStatisticPath());
            fragments.add(fragment);
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        }
        titleBar.setCenterTitle(report.getName());

        // The shortcut key is "report" followed by the category id, and the info map carries both
        // that id and the whole report.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                HashMap<String, Object> infoMap = new HashMap<>();
                infoMap.put("id", report.getCategory_id());
                infoMap.put("jsonStr", report);
                AddShortcutActivity.start(ReportActivity.this, "report" + report.getCategory_id(), 17, infoMap, report.getName());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row in step with swipes; selectSubcategory checks the tab at the
                // same index in the report's subcategory list.
                selectSubcategory(report.getSubcategories(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rebuilds the tab row from scratch: one button per subcategory, with a spacer view between
     * neighbours, and the row hidden when there is only one. After layout the first tab is
     * checked, which runs the checked-change listener and so selects page 0 and binds that
     * subcategory's intro. An empty or null list leaves the group empty and the row visible.
     */
    public void setupTabs(List<Subcategories> tabsBean) {
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setFillViewport(true);
        radioGroup.removeAllViews();
        if (tabsBean == null || tabsBean.size() == 0)
            return;
        if (tabsBean.size() == 1) {
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }
        for (Subcategories tab : tabsBean) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_list_vip_column, radioGroup, false);
            // The id is the subcategory's hashCode, so selectSubcategory can check a tab knowing
            // only its subcategory.
            radioButton.setId(tab.hashCode());
            radioButton.setText(tab.getTitle());
            // The tag holds the list position, not the child index: with three tabs the spacers
            // put the buttons at children 0, 2 and 4, while their tags are 0, 1 and 2.
            radioButton.setTag(tabsBean.indexOf(tab));
            radioGroup.addView(radioButton);
            // A spacer follows every button except the last.
            if (tabsBean.indexOf(tab) < tabsBean.size() - 1) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_list_tab_space, radioGroup, false);
                radioGroup.addView(view);
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkButton = group.findViewById(checkedId);
                scrollToTab(checkButton);
                if (checkButton == null || !checkButton.isChecked())
                    return;
                // The tag is the position used for both the pager page and the subcategory whose
                // intro is shown.
                int pos = (int) checkButton.getTag();
                viewPager.setCurrentItem(pos);
                Subcategories tabsBean1 = report.getSubcategories().get(pos);
                bindIntro(tabsBean1.getTitle(), tabsBean1.getIntro());
            }
        });
        // Posted so the buttons exist in the group first; child 0 is always a button, because each
        // spacer is added after a button.
        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(0);
                rb.setChecked(true);
                // Logs the first tab here, since later selections made by swiping are logged in
                // selectSubcategory.
                SessionModule.instance().sendLogSelectFunc(rb.getText().toString(), null);
            }
        });
    }

    /**
     * Centres the button: its midpoint minus half the screen width. For example, a button at x=600
     * that is 200 wide on a 1080-pixel screen gives 700 - 540 = 160.
     */
    public void scrollToTab(RadioButton button) {
        int scrollX = (int) (button.getX() + button.getWidth() / 2);
        int screenX = scrollX - screenWidth / 2;
        scrollView.smoothScrollTo(screenX, (int) scrollView.getY());
    }

    /**
     * Checking the tab runs the checked-change listener, which sets the pager to the page already
     * showing and rebinds the intro for this subcategory.
     */
    public void selectSubcategory(List<Subcategories> tabsBeans, int position) {
        Subcategories bean = tabsBeans.get(position);
        radioGroup.check(bean.hashCode());
        SessionModule.instance().sendLogSelectFunc(bean.getTitle(), null);
    }

    /**
     * Fills the intro area for one subcategory: the title with a "关于" prefix, the intro text, and
     * the expand toggle. Like bindHeader, it adds a new click listener and a one-shot layout
     * listener on every call.
     */
    public void bindIntro(String column, String text) {
        final TextView tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setText(text);
        TextView tv_name = findViewById(R.id.iv_name);
        tv_name.setText("关于" + column);
        final TextView tv_more = findViewById(R.id.tv_more);
        final TextView tv_top = findViewById(R.id.tv_top);
        if (expanded) {
            // 1000 lines serves as an effectively unlimited height for the expanded text.
            tv_desc.setMaxLines(1000);
            tv_more.setCompoundDrawables(null, null, closeIcon, null);
            tv_more.setText("收起");
        } else {
            tv_desc.setMaxLines(3);
            tv_more.setCompoundDrawables(null, null, openIcon, null);
            tv_more.setText("展开");
        }
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag, so a later tab switch rebinds in the same state.
                expanded = !expanded;
                if (expanded) {
                    tv_desc.setMaxLines(1000);
                    tv_more.setCompoundDrawables(null, null, closeIcon, null);
                    tv_more.setText("收起");
                } else {
                    tv_desc.setMaxLines(3);
                    tv_more.setCompoundDrawables(null, null, openIcon, null);
                    tv_more.setText("展开");
                }
            }
        });
        // The toggle is shown only when the text measured on one line is wider than three times
        // the view's width. For example, a 300-pixel view with 1000 pixels of text shows it,
        // because 1000 > 900.
        tv_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    TextPaint paint = tv_desc.getPaint();
                    paint.setTextSize(tv_desc.getTextSize());
                    int width = (int) paint.measureText(tv_desc.getText().toString());
                    if (width > tv_desc.getWidth() * 3) {
                        tv_more.setVisibility(View.VISIBLE);
                    } else {
                        tv_more.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                // The listener removes itself after the first layout; API 16 renamed the removal
                // method, so older devices use the old name.
                if (Build.VERSION.SDK_INT >= 16) {
                    tv_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tv_desc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Fills the header from the report itself: the icon is hidden when its URL is empty, and the
     * name and introduction go into the same views that bindIntro later rewrites for a
     * subcategory.
     */
    public void bindHeader() {
        ImageView iv_icon = findViewById(R.id.iv_icon);
        if (TextUtils.isEmpty(report.getIcon_url())) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            ImageLoader.load(report.getIcon_url(), iv_icon);
        }
        final TextView tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setText(report.getIntroduction());
        TextView tv_name = findViewById(R.id.iv_name);
        tv_name.setText("关于" + report.getName());
        final TextView tv_more = findViewById(R.id.tv_more);
        final TextView tv_top = findViewById(R.id.tv_top);
        if (expanded) {
            tv_desc.setMaxLines(1000);
            tv_more.setCompoundDrawables(null, null, closeIcon, null);
            tv_more.setText("收起");
        } else {
            tv_desc.setMaxLines(3);
            tv_more.setCompoundDrawables(null, null, openIcon, null);
            tv_more.setText("展开");
        }
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                if (expanded) {
                    tv_desc.setMaxLines(1000);
                    tv_more.setCompoundDrawables(null, null, closeIcon, null);
                    tv_more.setText("收起");
                } else {
                    tv_desc.setMaxLines(3);
                    tv_more.setCompoundDrawables(null, null, openIcon, null);
                    tv_more.setText("展开");
                }
            }
        });
        // Same one-shot rule as in bindIntro: the toggle appears only when the one-line text width
        // is more than three times the view width.
        tv_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    TextPaint paint = tv_desc.getPaint();
                    paint.setTextSize(tv_desc.getTextSize());
                    int width = (int) paint.measureText(tv_desc.getText().toString());
                    if (width > tv_desc.getWidth() * 3) {
                        tv_more.setVisibility(View.VISIBLE);
                    } else {
                        tv_more.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                if (Build.VERSION.SDK_INT >= 16) {
                    tv_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tv_desc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Appends the report name to the incoming referer: "home" and "Weekly" give "home/Weekly",
     * while an empty or null referer gives just "Weekly".
     */
    @Override
    protected String getReferer() {
        if (TextUtils.isEmpty(referer)) {
            return report.getName();
        } else {
            return referer + "/" + report.getName();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initImmersionBar();
        startTime = System.currentTimeMillis();
        shakeDetector.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPrePause() {
        // Reports the report's name, category id and type together with the start time recorded in
        // onResume; nothing is sent when no report was passed.
        if (report != null) {
            SessionModule.instance().sendLogSelectTime(report.getName(),  report.getCategory_id(),
                    report.getType(), startTime, null);
        }
    }

    /**
     * Dark status-bar icons are used except when the night skin is active.
     */
    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public String getPageName() {
        return "报告列表页";
    }
}
