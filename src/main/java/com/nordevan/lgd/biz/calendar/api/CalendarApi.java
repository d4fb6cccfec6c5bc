/*
 * Retrofit interface for the calendar backend. Every call returns an RxJava Observable that issues
 * the request when subscribed. A BaseUrl header tags each call with one of three values:
 * api-calendar, api-calendar-ushk or api-calendar-qh. Holiday, data and event queries each exist
 * once per tag. The ushk variants name their range parameters start and end. The qh variants use
 * paths under /app instead of /get. Paths begin with a slash, so Retrofit resolves them from the
 * host root.
 */
package com.nordevan.lgd.biz.calendar.api;

import com.nordevan.lgd.biz.calendar.bean.CategoryList;
import com.nordevan.lgd.biz.calendar.bean.DetaiDatalList;
import com.nordevan.lgd.biz.calendar.bean.DetailEventList;
import com.nordevan.lgd.biz.calendar.bean.DetailHolidayList;
import com.nordevan.lgd.biz.calendar.bean.DetailUrl;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface CalendarApi {

    /**
     * The date travels under the query name "data", together with the two ids.
     */
    @GET("/getCalendarDetailUrl")
    @Headers({"BaseUrl:api-calendar"})
    Observable<DetailUrl> getDetailUrl(@Query("data") String date, @Query("indicator_id") long indicator_id, @Query("data_id") long data_id);

    @GET("/get/category")
    @Headers({"BaseUrl:api-calendar"})
    Observable<CategoryList> getCategories();

    /**
     * Returns holidays for one date and category, with the count capped by limit.
     */
    @GET("/get/holiday")
    @Headers({"BaseUrl:api-calendar"})
    Observable<DetailHolidayList> getHoliday(@Query("date") String date, @Query("category") String category, @Query("limit") int limit);

    /**
     * Takes a date range and a category. All three data calls also send a "type: android" header.
     */
    @GET("/get/data")
    @Headers({"BaseUrl:api-calendar", "type:android"})
    Observable<DetaiDatalList> getData(@Query("start_date") String start_date, @Query("end_date") String end_date, @Query("category") String category);

    @GET("/get/holiday")
    @Headers({"BaseUrl:api-calendar-ushk"})
    Observable<DetailHolidayList> getHolidayUshk(@Query("date") String date, @Query("category") String category, @Query("limit") int limit);

    /**
     * Same request as getData, but the range is sent as start and end rather than start_date and
     * end_date.
     */
    @GET("/get/data")
    @Headers({"BaseUrl:api-calendar-ushk", "type:android"})
    Observable<DetaiDatalList> getDataUshk(@Query("start") String start_date, @Query("end") String end_date, @Query("category") String category);

    /**
     * The qh holiday lookup lives under /app/holiday.
     */
    @GET("/app/holiday")
    @Headers({"BaseUrl:api-calendar-qh"})
    Observable<DetailHolidayList> getHolidayQh(@Query("date") String date, @Query("category") String category, @Query("limit") int limit);

    /**
     * The qh data call keeps the start_date and end_date names, but its path is under /app.
     */
    @GET("/app/data")
    @Headers({"BaseUrl:api-calendar-qh", "type:android"})
    Observable<DetaiDatalList> getDataQh(@Query("start_date") String start_date, @Query("end_date") String end_date, @Query("category") String category);

    /**
     * Events for a date range and category.
     */
    @GET("/get/event")
    @Headers({"BaseUrl:api-calendar"})
    Observable<DetailEventList> getEvent(@Query("start_date") String start_date, @Query("end_date") String end_date, @Query("category") String category);
    /**
     * Range parameters are named start and end, as in getDataUshk.
     */
    @GET("/get/event")
    @Headers({"BaseUrl:api-calendar-ushk"})
    Observable<DetailEventList> getEventUshk(@Query("start") String start_date, @Query("end") String end_date, @Query("category") String category);

    /**
     * Uses the start_date and end_date names under the /app path.
     */
    @GET("/app/event")
    @Headers({"BaseUrl:api-calendar-qh"})
    Observable<DetailEventList> getEventQh(@Query("start_date") String start_date, @Query("end_date") String end_date, @Query("category") String category);
}
