package com.nordevan.lgd.feedback;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.feedback.api.FeedbackApi;

/**
 * The one FeedbackApi of the app, made through the shared Retrofit client on first use.
 */
public class FeedbackApiProvider {

    private static volatile FeedbackApiProvider instance;

    private final FeedbackApi api;

    private FeedbackApiProvider() {
        api = RetrofitClient.getInstance().create(FeedbackApi.class);
    }

    public static FeedbackApiProvider getInstance() {
        if (instance == null) {
            synchronized (FeedbackApiProvider.class) {
                if (instance == null) {
                    instance = new FeedbackApiProvider();
                }
            }
        }
        return instance;
    }

    public FeedbackApi getApi() {
        return api;
    }
}
