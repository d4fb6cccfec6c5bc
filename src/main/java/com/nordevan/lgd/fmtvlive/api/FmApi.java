/*
 * Static helpers that wrap a Retrofit service for radio, chat and advertising endpoints. They turn
 * responses into ready-to-use values. Most helpers pass the raw response through
 * HttpTransformers.handleApiResult to unwrap the ResponseData envelope. Some then reshape the
 * result: picking the first anchor, finding the program on air now in GMT+8, filtering chat
 * messages, or choosing a float ad by key and time window. Two helpers also route their results
 * through CacheTransformer under keys built from this class name.
 */
package com.nordevan.lgd.fmtvlive.api;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.fmtvlive.bean.ResponseData;
import com.nordevan.lgd.fmtvlive.bean.fm.ChatMessage;
import com.nordevan.lgd.fmtvlive.bean.fm.FloatAdParent;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmColumn;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.fmtvlive.bean.fm.Mc;
import com.nordevan.lgd.fmtvlive.bean.fm.Program;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.CacheTransformer;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.view.videoplayer.bean.FloatAd;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class FmApi {
    private static final String FLOAT_AD_KEY = "a";

    public interface FmApiService {
        String BANNER = "https://api.radio.example/";
        String ITEM_PAGE = "https://static.radio.example/assets/apis/";
        String ANCHOR_INFO = "https://static.radio.example/json/";
        String SCHEDULE = "https://community.radio.example/static/configs/";
        String COLUMN_PAGE = "https://static.radio.example/assets/apis/";

        /**
         * Chat endpoints use relative paths and carry a BaseUrl header; the others give absolute
         * URLs built from the constants above.
         */
        @Headers("BaseUrl:api-chat")
        @GET("getChatHistory")
        Observable<ResponseData<List<ChatMessage>>> getChatHistoryPage(@Query("room_id") int roomId, @Query("prev_flag") int pageIndex);

        @GET(BANNER + "api/anchor-sysmsg.json")
        Observable<ResponseData<JsonObject>> getAnchorSysMsg();

        @GET(SCHEDULE + "chat_config.js")
        Observable<String> getChatConfig();

        @GET(BANNER + "api/program-weekdays.json")
        Observable<ResponseData<List<List<Program>>>> getWeekdayPrograms();

        @GET(ANCHOR_INFO + "aname/{name}.json")
        Observable<String> getAnchorInfo(@Path("name") String name);

        @GET(ITEM_PAGE + "{type}/{type}P{page}.json ")
        Observable<ResponseData<List<FmItem>>> getItemPage(@Path("type") String type, @Path("page") int page);

        @GET(COLUMN_PAGE + "programa/programa.json")
        Observable<ResponseData<List<FmColumn>>> getColumnList();

        @GET(ITEM_PAGE + "book/booksP{page}.json")
        Observable<ResponseData<List<FmBook>>> getBookPage(@Path("page") int page);

        @GET(ITEM_PAGE + "book/{bookId}/catesP{page}.json ")
        Observable<ResponseData<List<FmBookChapter>>> getBookChapterPage(@Path("bookId") int bookId, @Path("page") int page);

        @Headers("BaseUrl:api-chat")
        @GET("adlist")
        Observable<ResponseData<Map<String, FloatAdParent>>> getAdList();

        @Headers("BaseUrl:api-chat")
        @GET("socket_list?platform=app")
        Observable<ResponseData<List<String>>> getSocketList();
    }

    /**
     * Only the first element of the "anchors" array is parsed; an empty array throws, and the
     * observable then emits an error.
     */
    public static Observable<Mc> getAnchor() {
        return RetrofitClient.getInstance().create(FmApiService.class).getAnchorSysMsg()
                .compose(HttpTransformers.handleApiResult())
                .flatMap(new Function<JsonObject, ObservableSource<Mc>>() {
                    @Override
                    public ObservableSource<Mc> apply(JsonObject jsonObject) throws Exception {
                        return Observable.just(JsonUtils.<Mc>fromJson(jsonObject.getAsJsonArray("anchors").get(0).toString(), Mc.class));
                    }
                });
    }

    public static Observable<List<List<Program>>> getWeekPrograms() {
        return RetrofitClient.getInstance().create(FmApiService.class).getWeekdayPrograms()
                .compose(HttpTransformers.<List<List<Program>>>handleApiResult());
    }

    /**
     * Falls back to a fixed default program when the week list is empty or no program of today's
     * list matches the current time.
     */
    public static Observable<Program> getCurrentProgram() {
        return getWeekPrograms()
                .flatMap(new Function<List<List<Program>>, ObservableSource<Program>>() {
                    @Override
                    public ObservableSource<Program> apply(List<List<Program>> lists) throws Exception {
                        Program defaultProgram = new Program("星河广播", "星河广播", "播音时段：周一至周五8:00~24:00");
                        if (lists.isEmpty()) {
                            return Observable.just(defaultProgram);
                        }

                        // The difference of raw offsets shifts the current instant so that its
                        // local clock fields read GMT+8 wall time. On a GMT+0 device, for example,
                        // 10:00 becomes 18:00. Daylight saving is not included in raw offsets.
                        long timeOffset = TimeZone.getTimeZone("GMT+8:00").getRawOffset()
                                - TimeZone.getDefault().getRawOffset();

                        Date dateTime = new Date(System.currentTimeMillis() + timeOffset);

                        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        // Year, month and day are forced to the same values on this date and on
                        // every parsed time, so before and after compare only the time of day.
                        dateTime.setYear(0);
                        dateTime.setMonth(0);
                        dateTime.setDate(0);
                        for (List<Program> list : lists) {
                            if (list.size() == 0) continue;
                            Program program = list.get(0);
                            // Only the day list whose first entry's broadcast date equals
                            // DateUtils.today() is searched.
                            if (!DateUtils.today().equals(program.getBrocastDate())) continue;

                            for (Program item : list) {
                                // Each program time must read "from-to" in HH:mm; a value without
                                // a dash throws, and the stream ends with an error.
                                String[] arr = item.getProgramTime().split("-");
                                String from = arr[0];
                                String to = arr[1];

                                Date fromDate = format.parse(from);
                                Date toDate = format.parse(to);

                                fromDate.setYear(0);
                                fromDate.setMonth(0);
                                fromDate.setDate(0);
                                toDate.setYear(0);
                                toDate.setMonth(0);
                                toDate.setDate(0);
                                // A slot crossing midnight, such as 22:00-01:00, has its end moved
                                // one day forward so that late-night times still fall inside it.
                                if (toDate.before(fromDate)) {
                                    toDate.setDate(toDate.getDate() + 1);
                                }

                                // Both bounds are strict, so the exact start and end instants do
                                // not match.
                                if (dateTime.after(fromDate) && dateTime.before(toDate)) {
                                    return Observable.just(item);
                                }
                            }
                            // With no slot containing now, this finds the first program that
                            // starts later and returns the one before it. The match needs an index
                            // above 0, so a time before the first program of the day matches
                            // nothing here.
                            for (Program item : list) {
                                String[] arr = item.getProgramTime().split("-");
                                String from = arr[0];

                                Date fromDate = format.parse(from);
                                fromDate.setYear(0);
                                fromDate.setMonth(0);
                                fromDate.setDate(0);

                                // indexOf uses equals, so two equal programs in the list resolve
                                // to the first one's index.
                                int i = list.indexOf(item);
                                if (dateTime.before(fromDate) && i > 0) {
                                    return Observable.just(list.get(i - 1));
                                }
                            }
                        }
                        return Observable.just(defaultProgram);
                    }
                });
    }

    public static Observable<String> getExpressionJson() {
        return RetrofitClient.getInstance().create(FmApiService.class).getChatConfig()
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // Drops everything before the first '{', so a script such as "var x =
                        // {...}" yields "{...}". With no '{', indexOf returns -1, substring
                        // throws, and the stream emits an error.
                        return Observable.just(s.substring(s.indexOf('{')));
                    }
                })
                .compose(CacheTransformer.<String>cacheTransformer(FmApi.class.getName() + "_getExpressionJson", String.class));
    }

    public static Observable<List<ChatMessage>> getChatHistory(int roomId, int page) {
        return RetrofitClient.getInstance().create(FmApiService.class).getChatHistoryPage(roomId, page)
                .compose(HttpTransformers.<List<ChatMessage>>handleApiResult())
                .map(new Function<List<ChatMessage>, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> apply(List<ChatMessage> chatMessages) throws Exception {
                        List<ChatMessage> messages = new ArrayList<>();
                        for (ChatMessage message : chatMessages) {
                            // Messages with a null type or the type "hongbao" are dropped; every
                            // other message keeps its order.
                            if ((message.getMessage_type() != null && !"hongbao".equals(message.getMessage_type()))) {
                                messages.add(message);
                            }
                        }
                        return messages;
                    }
                });
    }

    public static Observable<String> getDescription(String name) {
        return RetrofitClient.getInstance().create(FmApiService.class).getAnchorInfo(name)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // The response body is parsed as a JSON object. A missing "desc" key
                        // throws a JSONException, which surfaces as a stream error.
                        JSONObject jsonObject = new JSONObject(s);
                        return Observable.just(jsonObject.getString("desc"));
                    }
                });
    }

    public static Observable<List<FmItem>> getFmItems(String type, int page) {
        return RetrofitClient.getInstance().create(FmApiService.class).getItemPage(type, page)
                .compose(HttpTransformers.<List<FmItem>>handleApiResult());
    }

    public static Observable<List<FmBook>> getBooks(int page) {
        return RetrofitClient.getInstance().create(FmApiService.class).getBookPage(page)
                .compose(HttpTransformers.<List<FmBook>>handleApiResult());
    }

    public static Observable<List<FmBookChapter>> getBookChapters(int bid, int page) {
        return RetrofitClient.getInstance().create(FmApiService.class).getBookChapterPage(bid, page)
                .compose(HttpTransformers.<List<FmBookChapter>>handleApiResult());
    }

    public static Observable<List<FmColumn>> getColumns() {
        return RetrofitClient.getInstance().create(FmApiService.class).getColumnList()
                .compose(HttpTransformers.<List<FmColumn>>handleApiResult());
    }

    public static Observable<FloatAd> getFloatAd(final String adKey) {
        return RetrofitClient.getInstance().create(FmApiService.class).getAdList()
                .compose(HttpTransformers.<Map<String, FloatAdParent>>handleApiResult())
                .map(new Function<Map<String, FloatAdParent>, FloatAd>() {

                    @Override
                    public FloatAd apply(Map<String, FloatAdParent> stringFloatAdParentMap) throws Exception {
                        // An ad is used only if the key exists and now falls strictly between its
                        // start and end timestamps. These timestamps are multiplied by 1000, so
                        // they are treated as seconds.
                        FloatAdParent floatAdParent = stringFloatAdParentMap.get(adKey);
                        if (floatAdParent != null) {
                            FloatAd floatAd = floatAdParent.getData();
                            long now = System.currentTimeMillis() + DateUtils.timezoneOffset();
                            if (now > floatAd.getStart_timestamp() * 1000L && now < floatAd.getEnd_timestamp() * 1000L) {
                                return floatAd;
                            }
                        }

                        // Without a matching ad, a new FloatAd with room id "-1" is emitted
                        // instead of an error, so each response yields exactly one value.
                        FloatAd floatAd = new FloatAd();
                        floatAd.setRoom_id("-1");
                        return floatAd;
                    }
                });
    }

    public static Observable<List<String>> getChatSocketList() {
        return RetrofitClient.getInstance().create(FmApiService.class).getSocketList()
                .compose(CacheTransformer.<ResponseData<List<String>>>cacheTransformer(FmApi.class.getName() + "_getChatSocketList",
                        new TypeToken<ResponseData<List<String>>>(){}.getType()))
                .compose(HttpTransformers.<List<String>>handleApiResult());
    }
}
