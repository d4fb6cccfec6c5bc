/*
 * Builds the history request from the uid, page number and page size, and returns it as an
 * Observable. The request subscribes on the io scheduler and delivers on the Android main thread,
 * so the presenter's consumers run where the views can be updated.
 */
package com.nordevan.lgd.feedback.hisotryfb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import com.nordevan.lgd.feedback.FeedbackApiProvider;
import com.nordevan.lgd.feedback.api.FeedbackApi;

import java.util.HashMap;
import java.util.Map;

public class HistoryFbRepository {

    private FeedbackApi api;

    public HistoryFbRepository() {
        api = FeedbackApiProvider.getInstance().getApi();
    }

    /**
     * 获取历史反馈列表
     *
     * @param pagesize 每页条数
     */
    public Observable<HistoryFbResultBean> fetchHistory(int uid, int current, int pagesize) {
        // Sized for the three query keys added below.
        Map<String, Integer> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("current", current);
        params.put("pagesize", pagesize);

        return api.fetchHistoryList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
