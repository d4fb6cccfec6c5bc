/*
 * Reads a JSON object back from the forum server with the app's own OkHttp client, as another
 * client would read it.
 */
package com.nordevan.lgd.quan;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordevan.lgd.common.http.RetrofitClient;

import okhttp3.Request;
import okhttp3.Response;

/** Reads the forum stand-in back, as another client would (GET https://hero1.app.example/?action=...). */
public final class QuanForum {
    private QuanForum() {
    }

    /**
     * Appends the query after "?" and closes the response through try-with-resources. A body that
     * is not a JSON object makes getAsJsonObject throw.
     */
    public static JsonObject get(String query) throws Exception {
        Request request = new Request.Builder().url("https://hero1.app.example/?" + query).build();
        try (Response r = RetrofitClient.getInstance().getOkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }
}
