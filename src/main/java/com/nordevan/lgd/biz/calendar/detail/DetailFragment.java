/*
 * Shows one calendar page listing data, events or holidays, choosing the list from the show type
 * (1, 2 or 3) taken from the parent CalendarFragment. The parent supplies the date, category code,
 * filter and analytics names. A CalendarDetailPresenter loads lists and calls back showDataList,
 * showEventList or showHolidayList, which put one adapter into the AdapterWrapper or show an empty
 * state. Category, filter, type, live-update, date and reconnect events arrive over the
 * activity-scoped and global EventBus. Both are registered in onViewCreated and released in
 * onDestroyView. Becoming visible reuses the current type's loaded items or requests fresh ones.
 */
package com.nordevan.lgd.biz.calendar.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nordevan.lgd.bean.DataFilter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.adapter.EmptyAdapter;
import com.nordevan.lgd.biz.bean.NetReConnect;
import com.nordevan.lgd.biz.calendar.CalendarFragment;
import com.nordevan.lgd.biz.calendar.adapter.DateAdapter;
import com.nordevan.lgd.biz.calendar.adapter.DetailAdapter;
import com.nordevan.lgd.biz.calendar.adapter.DetailDataAdapter;
import com.nordevan.lgd.biz.calendar.adapter.DetailEventAdapter;
import com.nordevan.lgd.biz.calendar.adapter.DetailHolidayAdapter;
import com.nordevan.lgd.biz.calendar.bean.Category;
import com.nordevan.lgd.biz.calendar.bean.DateChanged;
import com.nordevan.lgd.biz.calendar.bean.DateItem;
import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.calendar.bean.DetailEvent;
import com.nordevan.lgd.biz.calendar.bean.DetailHoliday;
import com.nordevan.lgd.biz.calendar.bean.ShowType;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.framework.fragment.AbsRefreshLoadFragment;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.view.dialog.ClockedWheelDialog;
import com.nordevan.lgd.view.dialog.calendar.sync.CalendarEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailFragment extends AbsRefreshLoadFragment implements DetailContract.View {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;
    private String tag = getClass().getSimpleName();

    private String startDate;
    private String endDate;
    /**
     * The three adapters are fields that outlive the view, so loaded items survive onDestroyView
     * and a recreated view refreshes them rather than rebuilding them.
     */
    private DetailDataAdapter dataAdapter;
    private DetailEventAdapter eventAdapter;
    private DetailHolidayAdapter holidayAdapter;
    private AdapterWrapper wrapper;
    private DetailContract.Presenter presenter;
    private Category category;
    private ClockedWheelDialog dialog;
    /**
     * Cleared the first time a data list arrives while today is selected, so only that load
     * auto-scrolls. A first load on another day leaves it set.
     */
    private boolean firstLoad = true;
    private ShowType showType;
    /**
     * Index into the parent's DateAdapter that picks this page's date.
     */
    private int pos;
    /**
     * Holds the last non-idle scroll state seen, or 0 (SCROLL_STATE_IDLE) between gestures. It
     * decides when the parent's category selector hides and shows.
     */
    private int scrollState = 0;

    /**
     * showType is stored only when non-null. onViewCreated later replaces the start date, end date
     * and show type read in onCreate with the parent's current values.
     */
    public static DetailFragment newInstance(ShowType showType, String startDate, String endDate, int pos) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        if (showType != null) {
            args.putSerializable("showType", showType);
        }
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showType = (ShowType) getArguments().getSerializable("showType");
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");
            Log.i(tag, "onCreate: " + startDate + ", " + this);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_calendar_fragment_detail;
    }

    //分类切换时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCateChanged(Category category) {
        // Pushes the new category code into each adapter that exists, but only the data adapter
        // re-filters at once. A visible page reloads or redraws through refreshData. A hidden page
        // just redraws whatever is already loaded.
        this.category = category;
        if (dataAdapter != null) {
            dataAdapter.setDate(category.getCode());
            dataAdapter.applyFilter();
        }
        if (eventAdapter != null) {
            eventAdapter.setDate(category.getCode());
        }
        if (holidayAdapter != null) {
            holidayAdapter.setDate(category.getCode());
        }
        Log.i(tag, "onEventCateChanged: " + category.getName());
        if (isSupportVisible()) {
            refreshData(false);
        } else {
            updateEmptyState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFilterChanged(DataFilter filter) {
        // The filter is kept in the data adapter whatever type is showing. Only a page currently
        // in type 1 redraws now.
        if (dataAdapter != null) {
            dataAdapter.setFilter(filter);
            if (showType.getType() == 1) {
                showAdapter(dataAdapter, "暂无数据");
            }
        }
    }

    //数据类型切换时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTypeChanged(ShowType showType) {
        // Uses the same visible/hidden split as a category change. The new type decides which
        // adapter refreshData and updateEmptyState work with.
        this.showType = showType;
        if (isSupportVisible()) {
            refreshData(false);
        } else {
            updateEmptyState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataChanged(Live data) {
        // Live values patch the data adapter in place, with no reload.
        if (dataAdapter != null) {
            dataAdapter.applyLiveUpdate(data);
        }
    }

    private boolean isTodaySelected() {
        // True only when startDate equals DateUtils.today() as a string, so both must use one
        // format. A range that starts today also counts.
        String today = DateUtils.today();
        if (today.equals(startDate)) {
            return true;
        }
        return false;
    }

    /**
     * Order matters here: pos and the parent's DateAdapter must be read before the adapters are
     * built, because the adapters take startDate and endDate, which are both set to the same
     * single day. Both buses are registered here and released in onDestroyView, since EventBus
     * throws if the same subscriber registers twice.
     */
    @Nullable
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusActivityScope.getDefault(activity).register(this);
        pos = getArguments().getInt("pos");
        DateAdapter dateAdapter = getCalendarFragment().getDateAdapter();
        showType = new ShowType(getCalendarFragment().getShowType());
        startDate = dateAdapter.getDateItem(pos).getFullDate();
        endDate = dateAdapter.getDateItem(pos).getFullDate();
        // A new presenter is made with each view. Its disposables are cleared in onDestroyView.
        presenter = new CalendarDetailPresenter(this);
        presenter.start();

        EventBus.getDefault().register(this);
        // On a recreated view, existing adapters only get the parent's current category code and
        // this page's query, so their loaded items are kept.
        if (dataAdapter == null) {
            dataAdapter = new DetailDataAdapter(startDate, endDate, getCalendarFragment().getCategoryCode(), getCalendarFragment());
        } else {
            dataAdapter.setDate(getCalendarFragment().getCategoryCode());
            dataAdapter.setQuery(startDate, endDate);
            dataAdapter.applyFilter();
        }
        if (eventAdapter == null) {
            eventAdapter = new DetailEventAdapter(startDate, endDate, getCalendarFragment().getCategoryCode(), getCalendarFragment());
        } else {
            eventAdapter.setDate(getCalendarFragment().getCategoryCode());
            eventAdapter.setQuery(startDate, endDate);
        }
        if (holidayAdapter == null) {
            holidayAdapter = new DetailHolidayAdapter(startDate, endDate, getCalendarFragment().getCategoryCode(), getCalendarFragment());
        } else {
            holidayAdapter.setDate(getCalendarFragment().getCategoryCode());
            holidayAdapter.setQuery(startDate, endDate);
        }
        // Each alarm tap builds a fresh dialog in the shared field, so the permission callback
        // always shows the latest one. The dialog opens only after the CALENDAR permission is
        // granted.
        dataAdapter.setListener(new DetailDataAdapter.OnStatusClickListener() {
            @Override
            public void onStatusClick(View view, DetailData data, DetailDataAdapter.DetailViewHolder holder) {
                dataAdapter.trackDetailClick(data, "添加提醒");
                dialog = new ClockedWheelDialog(activity);
                dialog.setOnSlideListener(new ClockedWheelDialog.OnSlideListener() {
                    @Override
                    public void onSlide() {
                        logSelectFunc("滑动选择提醒时间");
                    }
                });
                dialog.setOnEventsListener(new ClockedWheelDialog.OnEventsListener() {
                    @Override
                    public void onEvents(List<CalendarEvent> events) {
                        // If any calendar events were saved, the row's actual status becomes 2,
                        // otherwise 3. The full notify then redraws the row.
                        if (events != null && events.size() > 0) {
                            data.setActualStatus(2);
                        } else {
                            data.setActualStatus(3);
                        }
                        dataAdapter.notifyDataSetChanged();
                    }
                });
                dialog.setContent(data.getCountry() + data.getTime_period() + data.getIndicator_name());
                dialog.setRank(data.getStar());
                dialog.setItemId(data.getData_id() + "");
                dialog.setFlagImage(data.getFlag_url());
                dialog.setPublishTime(data.getPub_time());
                // The log path is set only when the parent is a CalendarFragment.
                if (getParentFragment() instanceof CalendarFragment) {
                    CalendarFragment parent = (CalendarFragment) getParentFragment();
                    dialog.setLogExtra("数据/" + parent.getCategoryName()
                            + "/设置闹钟提醒弹窗");
                }

                logClickAlarm(String.valueOf(data.getData_id()));

                PermissionHelper.requestWithResult(getActivity(), new PermissionHelper.PermissionResultCallback() {
                    @Override
                    public void onGranted(Activity activity, List<String> granted) {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onDenied(Activity activity, List<String> granted, List<String> denied) {
                        // A denial is passed to PermissionHelper's shared callback when one is
                        // set. Otherwise nothing else happens and no dialog appears.
                        if (PermissionHelper.getCallback() != null) {
                            PermissionHelper.getCallback().onDenied(activity, granted, denied);
                        }
                    }
                }, "CALENDAR");

            }

        });
        // Follows the same flow as a data row, but the event itself is not changed when the dialog
        // reports back; the adapter is only redrawn.
        eventAdapter.setListener(new DetailEventAdapter.RemindClickListener() {
            @Override
            public void onRemindClick(View view, DetailEvent event, DetailEventAdapter.DetailViewHolder holder) {
                dialog = new ClockedWheelDialog(activity);
                logClickAlarm(String.valueOf(event.getId()));

                dialog.setOnEventsListener(new ClockedWheelDialog.OnEventsListener() {
                    @Override
                    public void onEvents(List<CalendarEvent> events) {
                        if (events != null) {
                            events.size();
                        }
                        eventAdapter.notifyDataSetChanged();
                    }
                });

                eventAdapter.trackEventClick(event, "添加提醒");
                dialog.setOnSlideListener(new ClockedWheelDialog.OnSlideListener() {
                    @Override
                    public void onSlide() {
                        logSelectFunc("滑动选择提醒时间");
                    }
                });
                dialog.setContent(event.getEvent_content());
                dialog.setRank(event.getStar());
                dialog.setFlagImage(event.getFlag_url());
                dialog.setPublishTime(event.getEvent_time());
                dialog.setItemId(event.getId() + "");
                if (getParentFragment() instanceof CalendarFragment) {
                    CalendarFragment parent = (CalendarFragment) getParentFragment();
                    dialog.setLogExtra("事件/" + parent.getCategoryName()
                            + "/设置闹钟提醒弹窗");
                }

                PermissionHelper.requestWithResult(getActivity(), new PermissionHelper.PermissionResultCallback() {
                    @Override
                    public void onGranted(Activity activity, List<String> granted) {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onDenied(Activity activity, List<String> granted, List<String> denied) {
                        if (PermissionHelper.getCallback() != null) {
                            PermissionHelper.getCallback().onDenied(activity, granted, denied);
                        }
                    }
                }, "CALENDAR");
            }
        });
        pos = getArguments().getInt("pos");
        // VirtualLayoutManager lets the AdapterWrapper lay out sub-adapters. Every show path
        // clears the wrapper before adding one, so it holds at most one list at a time.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rvDetail.setLayoutManager(layoutManager);
        // A private pool keeps up to 10 recycled views of view type 0.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        rvDetail.setRecycledViewPool(pool);
        wrapper = new AdapterWrapper(layoutManager);
        rvDetail.setAdapter(wrapper);

        // Pull-to-refresh and the retry button both go straight to requestData. They skip the
        // loaded check and the loading view that refreshData uses. onNetworkStateChanged ends the
        // refresh animation.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();
            }
        });
        // 滚动时隐藏分类选择，停止滚动后再显示
        rvDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Trace from idle: DRAGGING sets scrollState to 1 and hides the selector once;
                // SETTLING then matches neither branch; returning to IDLE resets it to 0 and shows
                // the selector. So each gesture gives one hide and one show, however many states
                // pass in between.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollState = 0;
                    getCalendarFragment().animateSelCateShow();
                } else if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollState = newState;
                    getCalendarFragment().animateSelCateHide();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                updateEmptyState();
            }
        });
        Log.i(tag, "onViewCreated: " + startDate + ", " + this);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

    }

    /**
     * A single day (start equals end) sets adapter position 0, and a range sets 1. Unlike category
     * or type changes, this always reloads, visible or not. The event's start date must be
     * non-null, and the wrapper must already exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateChanged(DateChanged event) {
        startDate = event.getStartDate();
        endDate = event.getEndDate();
        if (dataAdapter != null) {
            if (startDate.equals(endDate)) {
                dataAdapter.setPosition(0);
            } else {
                dataAdapter.setPosition(1);
            }
            dataAdapter.setQuery(startDate, endDate);
        }
        if (eventAdapter != null) {
            if (startDate.equals(endDate)) {
                eventAdapter.setPosition(0);
            } else {
                eventAdapter.setPosition(1);
            }
            eventAdapter.setQuery(startDate, endDate);
        }
        if (holidayAdapter != null) {
            if (startDate.equals(endDate)) {
                holidayAdapter.setPosition(0);
            } else {
                holidayAdapter.setPosition(1);
            }
            holidayAdapter.setQuery(startDate, endDate);
        }
        wrapper.clear();
        refreshData(false);
    }

    /**
     * Sends the analytics path of category name, section and dialog name. For type 1, the category
     * codes us and hk log under a different section from other codes. Type values other than 1, 2
     * and 3 send nothing.
     */
    public void logSelectFunc(String type) {
        if (showType.getType() == 1) {
            if (getCalendarFragment().getCategoryCode().equals("us") || getCalendarFragment().getCategoryCode().equals("hk")) {
                SessionModule.instance().sendLogSelectFunc(type,
                        Arrays.asList(getCalendarFragment().getCategoryName(), "财报", "设置闹钟提醒弹窗"));
            } else {
                SessionModule.instance().sendLogSelectFunc(type,
                        Arrays.asList(getCalendarFragment().getCategoryName(), "数据", "设置闹钟提醒弹窗"));
            }
        } else if (showType.getType() == 2) {
            SessionModule.instance().sendLogSelectFunc(type,
                    Arrays.asList(getCalendarFragment().getCategoryName(), "事件", "设置闹钟提醒弹窗"));
        } else if (showType.getType() == 3) {
            SessionModule.instance().sendLogSelectFunc(type,
                    Arrays.asList(getCalendarFragment().getCategoryName(), "假期", "设置闹钟提醒弹窗"));
        }
    }

    /**
     * Picks the section the same way as logSelectFunc, but logs an alarm click with the item id
     * and no dialog name.
     */
    private void logClickAlarm(String data_id) {
        if (showType.getType() == 1) {
            //数据
            if (getCalendarFragment().getCategoryCode().equals("us") || getCalendarFragment().getCategoryCode().equals("hk")) {
                SessionModule.instance().sendLogCalendarNao(
                        String.valueOf(data_id),
                        "点击闹钟",
                        Arrays.asList(getCalendarFragment().getCategoryName(), "财报")
                );
            } else {
                SessionModule.instance().sendLogCalendarNao(
                        String.valueOf(data_id),
                        "点击闹钟",
                        Arrays.asList(getCalendarFragment().getCategoryName(), "数据")
                );
            }
        } else if (showType.getType() == 2) {//事件
            SessionModule.instance().sendLogCalendarNao(
                    String.valueOf(data_id),
                    "点击闹钟",
                    Arrays.asList(getCalendarFragment().getCategoryName(), "事件")
            );
        } else if (showType.getType() == 3) {//假期
            SessionModule.instance().sendLogCalendarNao(
                    String.valueOf(data_id),
                    "点击闹钟",
                    Arrays.asList(getCalendarFragment().getCategoryName(), "假期")
            );
        }
    }

    /**
     * Fetches the list for the current type. Holidays ignore endDate and ask for 30 days from
     * startDate. The presenter answers through the matching show*List method. Other type values do
     * nothing.
     */
    private void requestData() {
        int type = showType.getType();
        if (type == 1) {
            presenter.loadData(startDate, endDate, getCalendarFragment().getCategoryCode());
        } else if (type == 2) {
            presenter.loadEvents(startDate, endDate, getCalendarFragment().getCategoryCode());
        } else if (type == 3) {
            presenter.loadHolidays(startDate, getCalendarFragment().getCategoryCode(), 30);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public int getPos() {
        return pos;
    }

    /**
     * Moves only the start date; endDate and the adapter queries stay as they were. A hidden page
     * waits for onSupportVisible to reload.
     */
    @Deprecated
    public void setNewData(DateItem dateItem) {
        startDate = dateItem.getFullDate();
        Log.i(tag, "setNewData: " + startDate + ", " + this);
        dataAdapter.setLegacyKey(startDate);
        holidayAdapter.setLegacyKey(startDate);
        eventAdapter.setLegacyKey(startDate);
        wrapper.clear();
        if (isSupportVisible()) {
            refreshData(false);
        }
    }

    /**
     * Clears the presenter's disposables, the scroll listener and both bus registrations made in
     * onViewCreated, so a recreated view can register again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearDisposables();
        rvDetail.clearOnScrollListeners();
        EventBusActivityScope.getDefault(activity).unregister(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs every time the page becomes visible. It requests only if the current type's adapter is
     * not loaded; otherwise the loaded items are redrawn.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshData(true);
    }

    /**
     * True when the adapter has not loaded yet, which means a request is needed. The three helpers
     * share this meaning.
     */
    private boolean hasDayData() {
        return dataAdapter.isNotLoaded();
    }

    private boolean hasEventData() {
        return eventAdapter.isNotLoaded();
    }

    private boolean hasHolidayData() {
        return holidayAdapter.isNotLoaded();
    }

    /**
     * A pending user date change on the parent is logged once, with hyphens stripped from
     * startDate, and the flag is then cleared so later refreshes don't log it again. An adapter
     * that is not loaded shows the loading view and requests. A loaded one redraws, and type 1
     * re-filters first.
     */
    private void refreshData(boolean isResumed) {
        String date = startDate.replace("-", "");
        if (showType.getType() == 1) {
            if (getCalendarFragment().userDateChanged) {
                SessionModule.instance().sendLogCalendarSelectGroup("切换日期", date,
                        Arrays.asList(getCalendarFragment().getCategoryName(), "数据"));
                getCalendarFragment().userDateChanged = false;
            }
            if (hasDayData()) {
                loadingLayout.showLoading();
                requestData();
            } else {
                dataAdapter.applyFilter();
                showAdapter(dataAdapter, "暂无数据日历");
            }
        } else if (showType.getType() == 2) {
            if (getCalendarFragment().userDateChanged) {
                SessionModule.instance().sendLogCalendarSelectGroup("切换日期", date,
                        Arrays.asList(getCalendarFragment().getCategoryName(), "事件"));
                getCalendarFragment().userDateChanged = false;
            }
            if (hasEventData()) {
                loadingLayout.showLoading();
                requestData();
            } else {
                showAdapter(eventAdapter, "暂无事件日历");
            }
        } else if (showType.getType() == 3) {
            if (getCalendarFragment().userDateChanged) {
                SessionModule.instance().sendLogCalendarSelectGroup("切换日期", date,
                        Arrays.asList(getCalendarFragment().getCategoryName(), "假期"));
                getCalendarFragment().userDateChanged = false;
            }
            if (hasHolidayData()) {
                loadingLayout.showLoading();
                requestData();
            } else {
                showAdapter(holidayAdapter, "");
            }
        }

    }

    /**
     * Redraws without any request: it clears the list and shows the current type's items only if
     * they are already loaded. Otherwise the list stays empty until a load arrives.
     */
    private void updateEmptyState() {
        wrapper.clear();
        if (showType.getType() == 1) {
            if (!hasDayData()) {
                showAdapter(dataAdapter, "暂无数据日历");
            }
        } else if (showType.getType() == 2) {
            if (!hasEventData()) {
                showAdapter(eventAdapter, "暂无事件日历");
            }
        } else if (showType.getType() == 3) {
            if (!hasHolidayData()) {
                showAdapter(holidayAdapter, "暂无假期日历");
            }
        }
    }

    /**
     * Only redraws the data adapter; the code itself is not stored here.
     */
    @Override
    public void onCodeChanged(String code) {
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }

    //显示适配器内容，无数据时显示空布局
    public void showAdapter(DetailAdapter adapter, String msg) {
        // An adapter with no items shows the LoadingLayout empty state with a fixed image and
        // text. Otherwise the adapter becomes the wrapper's only child and is redrawn.
        List items = adapter.getItems();
        wrapper.clear();
        if (items.size() == 0) {
            loadingLayout.setEmptyImage(R.drawable.ic_common_no_data)
                    .setEmptyText("暂无数据")
                    .showEmpty();
        } else {
            loadingLayout.showContent();
            wrapper.addAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * After a reconnect, the current type's list is fetched again, visible or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashReConnect(NetReConnect event) {
        requestData();
    }

    @Override
    public void showDataList(List<DetailData> dates) {
        // Emptiness here is judged on the filtered items, while showEventList checks the raw list.
        wrapper.clear();
        dataAdapter.setDataWithFilter(getCalendarFragment().getCategoryCode(), getCalendarFragment().getFilter(), dates);
        //数据过滤后可能为空
        if (dataAdapter.getItems().size() == 0) {
            loadingLayout.setEmptyImage(R.drawable.ic_common_no_data)
                    .setEmptyText("暂无数据")
                    .showEmpty();
        } else {
            loadingLayout.showContent();
            wrapper.addAdapter(dataAdapter);
        }

        dataAdapter.notifyDataSetChanged();
        // Only the first list loaded for today auto-scrolls, to the first row whose actual status
        // isn't 1. If every row is 1, nothing scrolls. Later loads keep the scroll position.
        if (isTodaySelected() && firstLoad) {
            firstLoad = false;
            List<DetailData> allData = dataAdapter.getItems();
            for (int i = 0; i < allData.size(); i++) {
                if (allData.get(i).getActualStatus() != 1) {
                    rvDetail.scrollToPosition(i);
                    return;
                }
            }
        }


    }

    @Override
    public void showEventList(List<DetailEvent> events) {
        // The adapter is added to the wrapper before its items are set. Emptiness is judged on the
        // raw events list.
        wrapper.clear();
        if (events.size() == 0) {
            loadingLayout.setEmptyImage(R.drawable.ic_common_no_data)
                    .setEmptyText("暂无数据")
                    .showEmpty();
        } else {
            loadingLayout.showContent();
            wrapper.addAdapter(eventAdapter);
        }
        eventAdapter.setItems(getCalendarFragment().getCategoryCode(), events);

    }

    @Override
    public void showHolidayList(List<DetailHoliday> holidays) {
        // Holidays show emptiness as an EmptyAdapter row inside the list, while the LoadingLayout
        // stays in content mode.
        loadingLayout.showContent();
        wrapper.clear();
        if (holidays.isEmpty()) {
            // Before the first measure the height is 0, so the row falls back to MATCH_PARENT.
            int height = loadingLayout.getMeasuredHeight() > 0 ? loadingLayout.getMeasuredHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
            wrapper.addAdapter(new EmptyAdapter("暂无数据", 0, height));
        } else {
            wrapper.addAdapter(holidayAdapter);
            holidayAdapter.setItems(getCalendarFragment().getCategoryCode(), holidays);
        }
    }

    /**
     * Needs this fragment to be a child of a CalendarFragment, since any other parent fails the
     * cast.
     */
    private CalendarFragment getCalendarFragment() {
        return (CalendarFragment) getParentFragment();
    }

    /**
     * Ends a pull-to-refresh, marking it successful only when the network is available.
     */
    @Override
    public void onNetworkStateChanged(boolean available) {
        refreshLayout.finishRefresh(available);
    }


}
