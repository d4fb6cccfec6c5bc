/*
 * Runs a calendar screen in which a horizontal date strip (a RecyclerView fed by DateAdapter) and
 * a ViewPager of per-date pages follow each other, with a tab row choosing a show type, a floating
 * category button, a filter dialog and a month-picker dialog on top. The presenter is created in
 * onViewCreated, loads categories and the saved filter, and calls back into showCategories and
 * showFilter. Tab, category and filter choices are posted on the activity-scoped EventBus as
 * ShowType, Category and DataFilter objects. Shared flags (suppressPageLog, pageTouched,
 * autoScrollEnabled, firstPageSelect) decide which page changes are logged and whether the strip
 * scrolls to match.
 */
package com.nordevan.lgd.biz.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.DataFilter;
import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.NetworkStatusChangedEvent;
import com.nordevan.lgd.biz.calendar.adapter.CalendarPagerAdapter;
import com.nordevan.lgd.biz.calendar.adapter.DateAdapter;
import com.nordevan.lgd.biz.calendar.bean.Category;
import com.nordevan.lgd.biz.calendar.bean.DateItem;
import com.nordevan.lgd.biz.calendar.bean.ShowType;
import com.nordevan.lgd.biz.calendar.menu.MenuDialog;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.common.fragment.BaseImmerseFragment;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.TimeUtils;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.net.socket.SessionModule;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.CalendarDialog;
import com.nordevan.lgd.view.dialog.filter.FilterDialog;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.statistics.EventReporter;

import io.github.prototypez.savestate.core.annotation.AutoRestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, receives category picks from MenuDialog and close events from
 * FilterDialog, and sends usage statistics for most user actions through sendStatistics and
 * SessionModule.
 */
public class CalendarFragment extends BaseImmerseFragment implements CalendarContract2.View2, MenuDialog.OnCategorySelectListener, FilterDialog.OnDismissListener {
    private static final String logTag = "CalendarFragment";

    /**
     * Created in onViewCreated, so any call made before the view exists would find it null;
     * onDestroyView clears its disposables.
     */
    private CalendarContract2.Presenter presenter;
    /**
     * Stays null until showCategories runs; clickSelCate returns early while it is null, and
     * onNetworkChanged reloads when it is null or empty.
     */
    private List<Category> categories;

    @BindView(R.id.avSelCate)
    ActionView avSelCate;
    @BindColor(R.color.riliColor)
    int riliColor;
    @BindColor(R.color.usColor)
    int usColor;
    @BindColor(R.color.hkColor)
    int hkColor;
    @BindColor(R.color.futureColor)
    int futureColor;

    @BindColor(R.color.cateSelColor)
    int cateSelColor;
    @BindColor(R.color.cateUnselColor)
    int cateUnselColor;

    @BindView(R.id.imgSpringBg)
    ImageView imgSpringBg;

    @BindDimen(R.dimen.space)
    int space;
    @BindDimen(R.dimen.date_height)
    int dateHeight;

    @BindView(R.id.rvDate)
    RecyclerView rvDate;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvFilter)
    SkinTextView tvFilter;
    @BindView(R.id.vpCalendar)
    ViewPager vpCalendar;
    @BindView(R.id.tabLayout)
    MessageTabLayout tabLayout;
    @BindView(R.id.ivMonth)
    ImageView ivMonth;

    /**
     * Static, so one value is shared by every instance; onActivityCreated restores saved state
     * only while it is true and a bundle exists.
     */
    private static boolean restoreEnabled = true;

    private DateAdapter dateAdapter;

    private CalendarPagerAdapter pagerAdapter;

    /**
     * When null, getCategoryCode falls back to "cj" and getCategoryName to "财经日历".
     */
    @AutoRestore
    public Category selectedCategory;

    /**
     * Holds 1, 2 or 3 for tab positions 0, 1 and 2; the default 1 matches the first tab being
     * selected.
     */
    private int showType = 1;

    private AppConfig appConfig;
    /**
     * Fetched lazily in isStatusBarDarkFont on its first call and then kept, separate from
     * appConfig, which is read in onViewCreated.
     */
    private AppConfig tabConfig;
    private MenuDialog menuDialog;

    /**
     * Both title lists are indexed by the same tab position; the report list is used when the
     * category code is "us" or "hk", the normal list otherwise.
     */
    private List<CharSequence> normalTabTitles = Arrays.asList("数据", "事件", "假期");
    private List<CharSequence> reportTabTitles = Arrays.asList("财报", "事件", "假期");

    /**
     * 标记用户是否滑动位置
     */
    public boolean userDateChanged = false;

    /**
     * Full date string of the page shown; set by date clicks and page changes, then parsed to
     * preselect the date in the month dialog.
     */
    private String selectedDate;

    /**
     * 标记是否已通知MainActivity同步页面标题
     */
    private boolean mainInitialized;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_calendar;
    }

    /**
     * Returns "cj" when no category has been chosen yet, otherwise the chosen category's code.
     */
    public String getCategoryCode() {
        if (selectedCategory == null) {
            return "cj";
        }
        return selectedCategory.getCode();
    }

    public int getShowType() {
        return showType;
    }

    public DateAdapter getDateAdapter() {
        return dateAdapter;
    }

    public String getCategoryName() {
        if (selectedCategory != null) {
            return selectedCategory.getName();
        }

        return "财经日历";
    }

    /**
     * Light status-bar icons whenever the spring_tab_2021 flag equals 1; otherwise dark icons
     * except under the night skin.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        if (tabConfig == null){
            tabConfig = JumpRouter.getAppConfig();
        }
        if (tabConfig != null && tabConfig.getSpring_tab_2021() == 1){
            return false;
        }
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearDisposables();
        if (menuDialog != null) {
            menuDialog.clearAnimations();
        }

        SkinUtils.unregisterSkinChangedListener(this);
        avSelCate.clearAnimation();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(NetworkStatusChangedEvent event) {
        // Reloads categories only after reconnecting and only if none were loaded, so an existing
        // list is not fetched again.
        if (event.isConnect()) {
            if (categories == null || categories.isEmpty()) {
                presenter.loadCategories();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation so page changes smooth-scroll the strip unless refreshPager turns
        // it off.
        autoScrollEnabled = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before loadCategories and restoreFilter below, which call back into this
        // fragment through the presenter.
        presenter = new CalendarPresenterImpl(this);

        appConfig = JumpRouter.getAppConfig();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvDate.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The adapter has to exist before refreshPager, which builds the pager from its date
        // items.
        dateAdapter = new DateAdapter();
        rvDate.setAdapter(dateAdapter);
        tabLayout.addNewTab(normalTabTitles);

        // Maps the tab position to showType, shows the filter button only on the first tab, logs
        // only when a category is set, and posts ShowType in every case.
        tabLayout.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                // Kept so page-change logging can name the tab without reading the tab layout.
                tabPosition = position;
                if (position == 0) {
                    showType = 1;
                    // 筛选
                    tvFilter.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    showType = 2;
                    tvFilter.setVisibility(View.GONE);
                } else if (position == 2) {
                    tvFilter.setVisibility(View.GONE);
                    showType = 3;
                }

                HashMap<String, Object> map = new HashMap<>();
                if (selectedCategory != null) {
                    map.put("cate", selectedCategory.getName());
                }

                if (selectedCategory != null) {
                    String categoryCode = selectedCategory.getCode();
                    if ("us".equals(categoryCode) || "hk".equals(categoryCode)) {
                        // Same position indexes the report titles here; for example position 0
                        // under "hk" reports "财报" rather than "数据".
                        sendStatistics("导航块", 1, "按钮", reportTabTitles.get(position).toString(), map);
                        SessionModule.instance().sendLogSelectGroup("点击" + reportTabTitles.get(position), reportTabTitles.get(position).toString(), Arrays.asList(getCategoryName()));
                    } else {
                        sendStatistics("导航块", 1, "按钮", normalTabTitles.get(position).toString(), map);
                        SessionModule.instance().sendLogSelectGroup("点击" + normalTabTitles.get(position), normalTabTitles.get(position).toString(), Arrays.asList(getCategoryName()));
                    }
                }

                EventBusActivityScope.getDefault(activity).post(new ShowType(showType));
            }
        });

        // Sets suppressPageLog when the tapped position differs from the pager's, because
        // setCurrentItem will fire onPageSelected and this click is already logged here.
        dateAdapter.setOnItemChildClickListener(new DateAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(DateAdapter adapter, View view, int position, DateItem dateItem) {
                /* 目的：解决页面点击切换日期与滑动切换日期的埋点 */
                suppressPageLog = vpCalendar != null && vpCalendar.getCurrentItem() != position;
                HashMap<String, Object> map = new HashMap<>();
                if (selectedCategory != null) {
                    map.put("cate", selectedCategory.getName());
                    try {
                        // Reads the tab layout's private "position" field by reflection; if that
                        // fails the exception is only printed and the "type" entry is left out.
                        int currentPosition = (int) ReflectUtils.reflect(tabLayout).field("position").get();
                        try {
                            if ("us".equals(selectedCategory.getCode()) || "hk".equals(selectedCategory.getCode())) {
                                map.put("type", reportTabTitles.get(currentPosition));
                            } else {
                                map.put("type", normalTabTitles.get(currentPosition));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Clicks are logged with operate code 1, while touch-driven swipes in
                // onPageSelected use code 2.
                sendStatistics("日期块", 1, "按钮", dateItem.getFullDate(), map);

                // Changing the page runs onPageSelected, which moves the strip selection, updates
                // the month and scrolls the strip.
                if (vpCalendar != null) vpCalendar.setCurrentItem(position);
                selectedDate = dateItem.getFullDate();
                tvMonth.setText(dateAdapter.getMonth());

                // A tap on any date marks the date as changed by the user, even if it was already
                // selected.
                userDateChanged = true;
            }
        });

        vpCalendar.addOnPageChangeListener(pageChangeListener);

        // Only records that the pager was touched and returns false, so the pager still handles
        // the gesture itself.
        vpCalendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pageTouched = true;
                return false;
            }
        });

        // Builds the pager from the adapter's dates and jumps to the adapter's selected position.
        refreshPager();

        avSelCate.setThemeColor(riliColor);

        presenter.loadCategories();

        // The restored filter arrives through showFilter, which sets currentFilter and refreshes
        // the filter label.
        presenter.restoreFilter();

        // applySkinTheme changes only the filter icon, so the text colour is set here and later by
        // updateFilterText.
        tvFilter.setTextColor(SkinUtils.getColor(R.color.base_text_color_666));
        applySkinTheme();
        SkinUtils.registerSkinChangedListener(this, new SkinUtils.OnSkinChangedListener() {
            @Override
            public void onSkinChanged(int newSkinIndex) {
                applySkinTheme();
            }
        });
    }


    /**
     * With the spring_tab_2021 flag equal to 1, tabs, underline, month text and icons turn white
     * and the background image shows; otherwise skin colours apply and the image is hidden.
     * Colours are re-read from SkinUtils on each skin change.
     */
    private void applySkinTheme() {
        if (appConfig != null && appConfig.getSpring_tab_2021() == 1){
            tabLayout.setTabTextColor(SkinUtils.getColor(R.color.white));
            tabLayout.setUnderlineColor(SkinUtils.getColor(R.color.white));
            imgSpringBg.setVisibility(View.VISIBLE);
            tvMonth.setTextColor(SkinUtils.getColor(R.color.white));
            ivMonth.setImageDrawable(SkinUtils.getDrawable(R.drawable.biz_spring_cur_month_bg));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinUtils.getDrawable(R.drawable.biz_spring_screen), null);
        }else {
            tvMonth.setTextColor(SkinUtils.getColor(R.color.base_text_color_666));
            tabLayout.setTabTextColor(SkinUtils.getColor(R.color.base_text_color_666));
            tabLayout.setUnderlineColor(SkinUtils.getColor(R.color.blue));
            ivMonth.setImageDrawable(SkinUtils.getDrawable(R.drawable.cur_month_bg));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinUtils.getDrawable(R.drawable.filter_down_arrow), null);
            imgSpringBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        map.put("cate", "财经日历");
        sendStatistics("导航块", 7, "按钮", normalTabTitles.get(0).toString(), map);

        map.clear();
        map.put("cate", "财经日历");
        map.put("type", "数据");
        sendStatistics("日期块", 7, "按钮", DateUtils.today(), map);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        GuideDisplay.showCalendarFinanceData(avSelCate, GuideUtils.dp2px(0.0F), GuideUtils.dp2px(2.0F), false);
        // Start time for the stay-duration log sent in onSupportInvisible.
        visibleSince = System.currentTimeMillis();
        if (getActivity() instanceof MainActivity) {
            // Ensures syncPageTitle runs at most once per fragment instance.
            if (!mainInitialized) {
                mainInitialized = true;
                ((MainActivity) getActivity()).syncPageTitle();
            }
        }

        // Refreshes the filter label each time the page becomes visible.
        updateFilterText();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Reports the time spent on the page since visibleSince was set in onSupportVisible.
        SessionModule.instance().sendLogSelectTimeWithCompletePaths("日历", null, null, visibleSince, Arrays.asList("底部导航"));
    }

    @Override
    public void onPageTitleSet(String title) {
    }

    private long visibleSince;

    /**
     * Both branches create a fresh CalendarPagerAdapter from the current dates; the else branch
     * also calls notifyDataSetChanged.
     */
    public void refreshPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), dateAdapter.getDateItems());
            vpCalendar.setAdapter(pagerAdapter);
        } else {
            pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), dateAdapter.getDateItems());
            vpCalendar.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }

        tvMonth.setText(dateAdapter.getMonth());

        // Turned off so the jump below does not smooth-scroll the strip; the posted runnable
        // centres it directly and turns scrolling back on.
        autoScrollEnabled = false;
        vpCalendar.setCurrentItem(dateAdapter.getSelectedPosition());

        // Posted so the work runs after the current layout pass rather than at once.
        rvDate.post(new Runnable() {
            @Override
            public void run() {
                autoScrollEnabled = true;

                View view = LayoutInflater.from(activity).inflate(R.layout.view_calendar_week_item, rvDate, false);
                // Measuring with 0, 0 passes MeasureSpec.UNSPECIFIED, giving the item's natural
                // width without a parent.
                view.measure(0, 0);
                int itemWidth = view.getMeasuredWidth();
                LinearLayoutManager layoutManager = ((LinearLayoutManager) rvDate.getLayoutManager());
                if (layoutManager != null) {
                    // Offset centres the selected item: for a 1080 px screen and a 154 px item it
                    // is (1080 - 154) / 2 = 463 px from the left edge.
                    layoutManager.scrollToPositionWithOffset(dateAdapter.getSelectedPosition(), (DensityUtil.getScreenWidth(activity) - itemWidth) / 2);
                }
            }
        });
    }

    /**
     * Scrolls a target so its centre lands on the centre of the RecyclerView instead of just
     * bringing it into view.
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: box 0..1080 has centre 540 and view 900..1054 has centre 977, giving 540 -
            // 977 = -437, so the view moves 437 px left; integer division rounds each half down.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    /**
     * 用户点击非选中的日期时，日期悬浮窗滑动到相应的位置
     */
    public void smoothScrollToDate(int position) {
        Log.i(logTag, "smoothScrollCurDate: ");
        // A new scroller is made for each call because its target position is set once before
        // starting.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(rvDate.getContext());
        smoothScroller.setTargetPosition(position);
        ((LinearLayoutManager) rvDate.getLayoutManager()).startSmoothScroll(smoothScroller);
    }

    /**
     * Picks the first category when the list is non-empty; an empty list keeps any earlier
     * selection but is still stored, so a later reconnect reloads.
     */
    @Override
    public void showCategories(List<Category> categories) {
        // 默认设置为第一个元素
        if (categories.size() != 0) {
            selectedCategory = categories.get(0);
        }
        this.categories = categories;
    }

    /**
     * Filter the dialog edits; set by showFilter and compared against a default DataFilter to
     * label the button.
     */
    private DataFilter currentFilter;
    /**
     * Copy of currentFilter taken when the dialog opens, used on dismissal to see whether anything
     * changed.
     */
    private DataFilter previousFilter;
    private FilterDialog filterDialog;

    @Override
    public void showFilter(DataFilter filter) {
        this.currentFilter = filter;

        updateFilterText();
    }

    /**
     * A filter counts as custom when it differs from a newly constructed DataFilter.
     */
    private boolean hasCustomFilter() {
        DataFilter defaultFilter = new DataFilter();
        return isFilterDifferent(defaultFilter);
    }

    private boolean isFilterDifferent(DataFilter filter) {
        // Compares four fields: the important-only flag, the status, and the country and level
        // collections through equals.
        if (currentFilter.isOnlyImportant() != filter.isOnlyImportant()
                || currentFilter.getStatus() != filter.getStatus()
                || !currentFilter.getCountrys().equals(filter.getCountrys())
                || !currentFilter.getLevels().equals(filter.getLevels())) {
            return true;
        }

        return false;
    }

    public DataFilter getFilter() {
        return currentFilter;
    }

    @OnClick(R.id.tvFilter)
    public void clickFilter() {
        // A second tap while the dialog is open closes it instead of opening another one.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
            return;
        }

        sendStatistics("功能块", 1, "按钮", "筛选", null);

        // Deep copy by a Gson round trip; the dialog receives currentFilter itself, so onDismissed
        // finds changes by comparing it against this copy.
        previousFilter = new Gson().fromJson(new Gson().toJson(currentFilter), DataFilter.class);

        filterDialog = new FilterDialog(activity);
        filterDialog.setFilter(currentFilter);
        filterDialog.setOnDismissListener(this);
        filterDialog.setOnSendLogListener(new FilterDialog.OnLogListener() {
            @Override
            public void onLog(String countryName) {
                // Every country label is logged except the "取消地区全部" one.
                if (!countryName.equals("取消地区全部")) {
                    SessionModule.instance().sendLog(countryName, null, (byte) 13, Arrays.asList("筛选页面"));
                }
            }
        });

        SessionModule.instance().sendLogSelectFunc("点击筛选");
        filterDialog.show();
    }

    /**
     * Builds and sends one event for the page "日历页"; params may be null, as the function-button
     * calls pass.
     */
    private void sendStatistics(String modelName, int operateName, String operateType, String operateObject, HashMap<String, Object> params) {
        EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
        builder.setPageName("日历页");
        builder.setModuleName(modelName);
        builder.setOperateName(operateName);
        //按钮
        builder.setOperateType(operateType);
        builder.setOperateObject(operateObject);
        builder.setOperateParams(params);
        builder.send();
    }

    @OnClick(R.id.tvMonth)
    public void clickMonth() {
        sendStatistics("功能块", 1, "按钮", "日历", null);

        // The dialog is built once and its top margin is the tab layout's visible bottom edge
        // measured at that moment, so later layout changes do not move it.
        if (datePickerDialog == null) {
            final Rect rect = new Rect();
            tabLayout.getGlobalVisibleRect(rect);
            CalendarDialog.Builder builder = new CalendarDialog.Builder(activity)
                    .setMargins(0, rect.bottom, 0, 0)
                    .setInitialDate(new Date());

            datePickerDialog = builder.build();

            datePickerDialog.setOnDateSelectedListener(new CalendarDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(@Nullable Date date, boolean isToday) {
                    if (isToday) {
                        SessionModule.instance().sendLogSelectFunc("点击回到今天", Arrays.asList("日期选择弹窗"));
                    } else {
                        SessionModule.instance().sendLogSelectFunc("点击确定", Arrays.asList("日期选择弹窗"));
                    }
                    // Moves the adapter to the picked date, then refreshPager below rebuilds the
                    // pager and recentres the strip around it.
                    dateAdapter.setDate(date);
                    HashMap<String, Object> map = new HashMap<>();
                    if (selectedCategory != null) {
                        map.put("cate", selectedCategory.getName());
                        try {
                            int currentPosition = (int) ReflectUtils.reflect(tabLayout).field("position").get();
                            if ("us".equals(selectedCategory.getCode()) || "hk".equals(selectedCategory.getCode())) {
                                map.put("type", reportTabTitles.get(currentPosition));
                            } else {
                                map.put("type", normalTabTitles.get(currentPosition));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sendStatistics("日历块", 1, "按钮", "" + DateUtils.formatDate(date.getTime()), map);
                    refreshPager();
                }
            });
        }


        // Preselects the date currently shown each time the dialog is toggled, not only when it is
        // first built.
        if (selectedDate != null) {
            datePickerDialog.setSelectedDate(TimeUtils.parseDate(selectedDate));
        }
        // Tapping the month text again while the dialog is open closes it.
        if (datePickerDialog.isShowing()) {
            SessionModule.instance().sendLogSelectFunc("点击日历返回", Arrays.asList("日期选择弹窗"));
            datePickerDialog.dismiss();
        } else {
            SessionModule.instance().sendLogSelectFunc("点击日期选择");
            datePickerDialog.show();
        }
    }

    private CalendarDialog datePickerDialog;

    @OnClick(R.id.avSelCate)
    public void clickSelCate() {

        // Logged before the null check, so a tap is counted even while categories are still
        // loading.
        sendStatistics("功能块", 1, "按钮", "分类", null);

        if (categories == null) return;

        // The button shrinks away here and grows back in onCategorySelected once the menu reports
        // a choice.
        animateSelCateHide();

        // The menu is built once with the list at hand then; a later showCategories call does not
        // rebuild it.
        if (menuDialog == null) {
            menuDialog = new MenuDialog(activity, categories, this);
        }

        menuDialog.show();

        SessionModule.instance().sendLogSelectFunc("点击悬浮窗");
    }

    /**
     * 分类图标消失
     */
    public void animateSelCateHide() {
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        avSelCate.startAnimation(animation);
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }


    /**
     * 当用户在{@link MenuDialog}中点击切换分类时，页面切换分类并刷新对应的页面
     */
    @Override
    public void onCategorySelected(Category category, boolean forbidCalendarUploadEvent) {
        if (category != null) {
            selectedCategory = category;
            sendStatistics("分类块", 1, "按钮", category.getName() + "", null);
            if ("qh".equals(category.getCode())) {
                avSelCate.setThemeColor(futureColor);
                avSelCate.setText("期");
            } else if ("hk".equals(category.getCode())) {
                avSelCate.setThemeColor(hkColor);
                avSelCate.setText("港");
            } else if ("cj".equals(category.getCode())) {
                avSelCate.setThemeColor(riliColor);
                avSelCate.setText("财");
            } else if ("us".equals(category.getCode())) {
                avSelCate.setThemeColor(usColor);
                avSelCate.setText("美");
            }
            if (selectedCategory.getCode().equals("us")
                    || selectedCategory.getCode().equals("hk"))
                tabLayout.refreshAllTabs(reportTabTitles);
            else {
                tabLayout.refreshAllTabs(normalTabTitles);
            }

            // The calendar-group view log is sent only when the caller does not suppress it.
            if (!forbidCalendarUploadEvent){
                SessionModule.instance().sendLogViewCalenderGroup(category.getName());
            }
            // Lets the pages in the same activity react to the new category.
            EventBusActivityScope.getDefault(activity).post(selectedCategory);
        }

        animateSelCateShow();
    }

    /**
     * 分类图标显示
     */
    public void animateSelCateShow() {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        animation.setFillAfter(true);
        avSelCate.startAnimation(animation);
    }

    /**
     * 根据是否设置了筛选条件改变tvFilter的文字和颜色
     */
    private void updateFilterText() {
        if (hasCustomFilter()) {
            tvFilter.setText("已筛选");
            if (appConfig != null && appConfig.getSpring_tab_2021() == 1){
                tvFilter.setTextColor(SkinUtils.getColor(R.color.white));
            }else {
                tvFilter.setTextColor(SkinUtils.getColor(R.color.app_theme_color_blue));
            }
        } else {
            tvFilter.setText("筛选");
            if (appConfig != null && appConfig.getSpring_tab_2021() == 1){
                tvFilter.setTextColor(SkinUtils.getColor(R.color.white));
            }else {
                tvFilter.setTextColor(SkinUtils.getColor(R.color.base_text_color_666));
            }
        }
    }

    @Override
    public void onDismissed(boolean userClickClose) {
        SessionModule.instance().sendLogSelectFunc("点击关闭按钮", Arrays.asList("筛选页面"));

        if (isFilterDifferent(previousFilter)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("important", currentFilter.isOnlyImportant() ? "开" : "关");
            // Status 3 maps to "未公布", 2 to "已公布" and every other value to "全部".
            map.put("status", currentFilter.getStatus() == 3 ? "未公布" : currentFilter.getStatus() == 2 ? "已公布" : "全部");
            map.put("region", currentFilter.getCountrys() != null ? currentFilter.getCountrys() : new ArrayList<>());
            if (currentFilter.getLevels() != null) {
                Iterator<Integer> iterator = currentFilter.getLevels().iterator();
                ArrayList<String> levels = new ArrayList<>();
                while (iterator.hasNext()) {
                    Integer next = iterator.next();
                    // Level 0 is logged as "全部" and others as their numbers, so levels [0, 2]
                    // become ["全部", "2"].
                    if (next == 0) {
                        levels.add("全部");
                    } else {
                        levels.add(next.toString());
                    }
                }

                map.put("level", levels);
            } else {
                map.put("level", new ArrayList<>());
            }
            sendStatistics("筛选块", 1, "按钮", null, map);

            EventBusActivityScope.getDefault(activity).post(currentFilter);

            presenter.saveFilter(currentFilter);
            SessionModule.instance().sendLogCalendarFilter(currentFilter.isOnlyImportant()?1:0, currentFilter.getStatus(), currentFilter.getCountrys(), currentFilter.getLevels());

            updateFilterText();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // State is restored before calling super, and only when restoring is enabled and a bundle
        // exists.
        if (restoreEnabled && savedInstanceState != null) {
            CalendarStateHelper.restoreState(this, savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves through the helper before calling super.
        CalendarStateHelper.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 页面切换后让日期悬浮窗与页面同步刷新；首次选中之后的每次切换都会将{@link #userDateChanged}置为true。
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the strip, month label and selectedDate in step with the pager, logs only
            // touch-driven swipes, and smooth-scrolls the strip when allowed.
            super.onPageSelected(position);
            // One date click skips exactly one page-selection log; the flag is cleared here so the
            // next swipe is logged again.
            if (suppressPageLog) {
                suppressPageLog = false;
            } else {
                // Needs a category and a prior touch; pageTouched is cleared so later programmatic
                // changes are not logged as swipes.
                if (selectedCategory != null && pageTouched) {
                    pageTouched = false;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("cate", selectedCategory.getName());

                    if (selectedCategory != null) {
                        String categoryCode = selectedCategory.getCode();
                        if ("us".equals(categoryCode) || "hk".equals(categoryCode)) {
                            map.put("type", reportTabTitles.get(tabPosition));
                        } else {
                            map.put("type", normalTabTitles.get(tabPosition));
                        }
                    }
                    // selectedDate has not been updated for this page yet, so the event takes
                    // the date of the newly selected page.
                    sendStatistics("日期块", 2, "按钮", dateAdapter.getDateItem(position).getFullDate(), map);
                }
            }

            // The first selection after setup is not counted as a user change; every later one is.
            if (!firstPageSelect) {
                userDateChanged = true;
            }
            dateAdapter.setSelection(position, dateAdapter.getDateItem(position).getFullDate());
            tvMonth.setText(dateAdapter.getMonth());

            selectedDate = dateAdapter.getDateItem(position).getFullDate();

            // Stays false while refreshPager jumps the pager, whose runnable centres the strip
            // directly instead.
            if (autoScrollEnabled) {
                smoothScrollToDate(position);
            }

            firstPageSelect = false;
        }
    };

    /**
     * 用做用户判定是否是用户手动滑动的监听
     */
    private boolean pageTouched = false;
    /**
     * True until the first onPageSelected call finishes, then false for the rest of the fragment's
     * life.
     */
    private boolean firstPageSelect = true;
    /**
     * 为true时，页面切换后日期悬浮窗平滑滚动到对应位置
     */
    private boolean autoScrollEnabled = true;

    /**
     * Last tab position picked, used to choose the "type" value in swipe logs.
     */
    private int tabPosition = 0;
    /**
     * 点击日期后，触发{@link #pageChangeListener}的{@link ViewPager.OnPageChangeListener#onPageSelected(int)}
     * 不需要进行统计
     */
    private boolean suppressPageLog = false;

}
