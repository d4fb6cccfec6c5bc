/*
 * Wraps the feedback API calls for this screen. submitFeedback packs the form fields and device
 * details into a key-value map, and fetchFbTags requests the tag list. Both observables run the
 * request on the io scheduler and deliver results on the Android main thread, so callers can
 * update views directly.
 */
package com.nordevan.lgd.feedback.editfb;

import com.nordevan.lgd.feedback.BaseResponse;
import com.nordevan.lgd.feedback.FeedbackApiProvider;
import com.nordevan.lgd.feedback.api.FeedbackApi;
import com.nordevan.lgd.feedback.detail.FbTagResultBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FeedbackRepository {

    private FeedbackApi feedbackApi;

    FeedbackRepository() {
        // The API instance comes from the shared provider singleton.
        feedbackApi = FeedbackApiProvider.getInstance().getApi();
    }

    /**
     * 提交反馈到api,如果data=null，表示不带媒体文件
     */
    public Observable<BaseResponse> submitFeedback(String type, String contacts, String text, String os,
                                          String osVersion, String brand, String model,
                                          String netType, String appVersion, String source,
                                          String data[], String mediaType, String ipv) {

        // Every call puts ten keys in the map, or twelve when media is attached.
        Map<String, Object> map = new HashMap<>(11);
        map.put("type", type);
        map.put("contacts", contacts);
        map.put("text", text);
        map.put("os", os);
        map.put("os_version", osVersion);
        map.put("brand", brand);
        map.put("model", model);
        map.put("net_type", netType);
        map.put("app_version", appVersion);
        map.put("source", source);
        // data and data_type are sent only together, and only when data is non-null.
        if (data != null) {
            map.put("data", data);
            map.put("data_type", mediaType);
        }
        map.put("ipv", ipv);

        // The request runs on an io thread, and its result is delivered on the main thread.
        return feedbackApi.submitFeedback(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取反馈标签
     */
    public Observable<FbTagResultBean> fetchFbTags() {
        return feedbackApi.fetchTagConfig()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
