/*
 * Wraps the two feedback detail API calls. Each call builds its request body as a map and returns
 * an observable that runs on the io scheduler and delivers on the Android main thread, so
 * subscribers can touch views directly.
 */
package com.nordevan.lgd.feedback.detail;

import com.nordevan.lgd.feedback.BaseResponse;
import com.nordevan.lgd.feedback.api.FeedbackApi;
import com.nordevan.lgd.feedback.FeedbackApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FbDetailModel {

    private FeedbackApi api;

    FbDetailModel() {
        this.api = FeedbackApiProvider.getInstance().getApi();
    }

    public Observable<FbDetailResultBean> fetchDetail(int id) {
        Map<String, Integer> data = new HashMap<>(1);
        data.put("id", id);
        return api.fetchFeedbackDetail(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> sendComment(int id, String comment, String commType) {
        // The keys "id", "comm" and "commType" become the request fields; the comment and type
        // strings pass through unchecked.
        Map<String, Object> data = new HashMap<>(3);
        data.put("id", id);
        data.put("comm", comment);
        data.put("commType", commType);
        return api.submitComment(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
