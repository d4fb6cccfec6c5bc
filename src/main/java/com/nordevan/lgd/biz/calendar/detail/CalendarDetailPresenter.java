/*
 * Loads three kinds of calendar detail lists (data releases, events and holidays) from a remote
 * data source, reshapes each record for display, and hands the lists to the view. Each load method
 * passes its source observable through the same pipeline: a matching transform overload in map,
 * then RefreshTransformer bound to the view, then a PageConsumer with page size 20 and a logging
 * ErrorConsumer. Separately, start() listens to the stored "affectTarget" preference and forwards
 * non-empty values to PriceEffectHelper and the view. Every subscription is added to the inherited
 * disposables, so the subscriptions live only as long as DisposableHost keeps them.
 */
package com.nordevan.lgd.biz.calendar.detail;

import com.nordevan.lgd.biz.calendar.CalendarContract2;
import com.nordevan.lgd.biz.calendar.CalendarRemoteDataSource;
import com.nordevan.lgd.biz.calendar.bean.DetaiDatalList;
import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.calendar.bean.DetailEvent;
import com.nordevan.lgd.biz.calendar.bean.DetailEventList;
import com.nordevan.lgd.biz.calendar.bean.DetailHoliday;
import com.nordevan.lgd.biz.calendar.bean.DetailHolidayList;
import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.view.dialog.util.CalendarEventStore;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Presenter for the detail screen; the view given to the constructor is used by every subscriber,
 * so it must be set before start() or any load call.
 */
public class CalendarDetailPresenter extends DisposableHost implements DetailContract.Presenter {


    private DetailContract.View view;
    /**
     * Created eagerly with the remote implementation; all three load methods fetch through this
     * one instance.
     */
    private CalendarContract2.DataSource2 model=new CalendarRemoteDataSource();

    @Override
    public void start() {
        // Observes the preference key for its whole lifetime; an error is only logged, and under
        // RxJava rules that error also ends this subscription, so later changes are no longer
        // seen.
        disposables.add(SpHelper.getInstance().observe("affectTarget")
                .subscribe(affectTarget -> onAffectTarget(affectTarget), e -> Logger.e(e, "监听影响对象失败")));
    }

    /**
     * Null or empty values are ignored, so the helper and the view keep the previous target;
     * otherwise the shared helper is updated first and then the view is told about the new code.
     */
    private void onAffectTarget(String affectTarget)  throws Exception{
        if(StringUtils.isNotEmpty(affectTarget)){
            PriceEffectHelper.getInstance().setAffectTarget(affectTarget);
            view.onCodeChanged(affectTarget);
        }
    }


    public CalendarDetailPresenter(DetailContract.View view) {
        this.view = view;
    }


    //yyyy-MM-dd HH:mm -> yyyy-MM-dd HH:mm:ss
    public static String toFullDateTime(String time) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String outTime = null;
        try {
            // DateFormat.parse reads only the leading part it can match, so input that already has
            // seconds still parses, but those seconds are dropped and come out as ":00".
            outTime = parser.format(inFormat.parse(time));
        } catch (ParseException e) {
            // A parse failure is only printed; the method then returns null rather than throwing.
            e.printStackTrace();
        }
        return outTime;
    }

    //formatted as HH:mm
    public static String toShowTime(String time) {
        // The text is first passed through DateUtils.formatInGmt8, and the result, not the
        // original, is what gets parsed with the minute pattern and cut down to hours and minutes.
        String time8 = DateUtils.formatInGmt8(time);
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
        String outTime = null;
        try {
            outTime = parser.format(inFormat.parse(time8));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when the converted text cannot be parsed.
        return outTime;
    }

    /**
     * transform runs inside map, so an exception it throws reaches the ErrorConsumer below instead
     * of the page consumer.
     */
    private void subscribeDailyData(Observable<DetaiDatalList> source) {
        disposables.add(source
                .map(detaiDatalList -> transform(detaiDatalList))
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<DetaiDatalList>(view) {

                    @Override
                    protected int getPageSize() {
                        // Fixed page size reported to PageConsumer, alongside the item count from
                        // countItems.
                        return 20;
                    }

                    @Override
                    protected void handleData(DetaiDatalList model) {
                        showData(model);
                    }

                    protected void showData(DetaiDatalList model) {
                        view.showDataList(model.getData());
                    }

                    @Override
                    protected int countItems(DetaiDatalList model) {
                        return countOf(model);
                    }

                    protected int countOf(DetaiDatalList arrayList) {
                        return arrayList.getData().size();
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        // Base error handling for the view runs first; logging is added after it.
                        super.handleError(throwable);
                        Logger.e(throwable, "请求日历失败");
                    }
                })
        );
    }

    @Override
    public void loadData(String category, String startDate, String endDate) {
        // Arguments go to the data source unchanged; the result is reshaped by the DetaiDatalList
        // transform overload.
        subscribeDailyData(model.fetchDetailData(category, startDate, endDate));
    }

    @Override
    public void loadEvents(String categoryCode, String startDate, String endDate) {
        // Same pipeline as loadData, but using the event overload of transform and showEventList.
        subscribeEventData(model.fetchEvents(categoryCode, startDate, endDate));
    }

    private void subscribeEventData(Observable<DetailEventList> source) {

        disposables.add(source
                .map(detaiDatalList -> transform(detaiDatalList))
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<DetailEventList>(view) {

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                    @Override
                    protected void handleData(DetailEventList model) {
                        showEvents(model);
                    }

                    protected void showEvents(DetailEventList model) {
                        view.showEventList(model.getData());
                    }

                    @Override
                    protected int countItems(DetailEventList model) {
                        return countOf(model);
                    }

                    protected int countOf(DetailEventList arrayList) {
                        return arrayList.getData().size();
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        super.handleError(throwable);
                        Logger.e(throwable, "日历get event api 失败");
                    }
                })
        );
    }

    /**
     * Runs only for status 200 with a non-null list, and it changes the items in place. A
     * non-empty time_status text is shown as is; otherwise event_time goes through toFullDateTime
     * and then toShowTime, so the displayed value is an HH:mm clock time.
     */
    private DetailEventList transform(DetailEventList detailEventList) throws Exception {
        if (detailEventList.getStatus() == 200 && detailEventList.getData() != null) {
            for (DetailEvent detaiDatalList : detailEventList.getData()) {
                if(StringUtils.isNotEmpty(detaiDatalList.getTime_status())){
                    detaiDatalList.setShowTime(detaiDatalList.getTime_status());
                }else{
                    detaiDatalList.setShowTime(toShowTime(toFullDateTime(detaiDatalList.getEvent_time())));
                }
            }
        }
        return detailEventList;
    }

    /**
     * Runs only for status 200 with a non-null list, and it changes each item in place. The show
     * time comes from pub_time. When actual is empty, the status is 2 if CalendarEventStore has an
     * event stored under the item's id, otherwise 3, and a fixed pending label is set. When actual
     * is present, the status is 1 and the affect text is left untouched.
     */
    private DetaiDatalList transform(DetaiDatalList detaiDatalList) throws Exception {
        if (detaiDatalList.getStatus() == 200 && detaiDatalList.getData() != null) {
            ListIterator<DetailData> iterator=detaiDatalList.getData().listIterator();
            while (iterator.hasNext()) {
                DetailData data=iterator.next();
                data.setShowTime(toShowTime(toFullDateTime(data.getPub_time())));
                //影响
                if(StringUtils.isEmpty(data.getActual())){
                    // The numeric id is turned into a string so it can be looked up in the event
                    // store, which is keyed by string.
                    data.setActualStatus(CalendarEventStore.hasEvent(String.valueOf(data.getData_id()))?2:3);
                    data.setStrAffect("未公布");
                }else{
                    data.setActualStatus(1);
                }
            }

        }
        return detaiDatalList;
    }

    /**
     * Same pipeline shape as the other two, using the holiday overload of transform and
     * showHolidayList.
     */
    private void subscribeHolidayData(Observable<DetailHolidayList> source, String month) {
        disposables.add(source
                .map(listData -> transform(listData))
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<DetailHolidayList>(view) {

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                    @Override
                    protected void handleData(DetailHolidayList model) {
                        showHolidays(model);
                    }

                    protected void showHolidays(DetailHolidayList model) {
                        view.showHolidayList(model.getData());
                    }

                    @Override
                    protected int countItems(DetailHolidayList model) {
                        return countOf(model);
                    }

                    protected int countOf(DetailHolidayList arrayList) {
                        return arrayList.getData().size();
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        super.handleError(throwable);
                        Logger.e(throwable, "日历get holiday api失败");
                    }
                })
        );
    }

    /**
     * Builds a new list that puts a date header, from createDateInstance(date, true), before each
     * run of adjacent holidays with the same date. For example, dates A,A,B,A become
     * hA,A,A,hB,B,hA,A. Only neighbours are compared, so an unsorted list gets repeated headers.
     * equals is called on getDate(), so every date must be non-null.
     */
    private DetailHolidayList transform(DetailHolidayList detailHolidayList) throws Exception {
        if (detailHolidayList.getStatus() == 200 && detailHolidayList.getData() != null) {
            List<DetailHoliday> oldHolidays = detailHolidayList.getData();
            List<DetailHoliday> newHolidays = new ArrayList();
            for (int i = 0; i < oldHolidays.size(); i++) {
                DetailHoliday holiday = oldHolidays.get(i);
                if (i == 0) {
                    newHolidays.add(DetailHoliday.createDateInstance(holiday.getDate(), true));
                } else {
                    DetailHoliday previous = oldHolidays.get(i - 1);
                    if (!holiday.getDate().equals(previous.getDate())) {
                        newHolidays.add(DetailHoliday.createDateInstance(holiday.getDate(), true));
                    }
                }
                newHolidays.add(holiday);
            }
            // The original list is replaced, so the view receives the headers mixed in with the
            // holidays, and the count passed to PageConsumer includes the headers.
            detailHolidayList.setData(newHolidays);
        }
        return detailHolidayList;
    }

    @Override
    public void loadHolidays(String categoryCode, String month, int type) {
        subscribeHolidayData(model.fetchHolidays(categoryCode, month, type),month);
    }
}
