package com.nordevan.lgd.biz.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;

import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Signs the shipped accounts in at the account stand-in, and calls the chat stand-in as another client would. */
final class ChatUsers {
    static final String ME_MOBILE = "13800138000";   // uid 10001
    static final String ME_PASSWORD = "abc12345";
    static final String FRIEND_MOBILE = "13900139000"; // uid 10002
    static final String FRIEND_PASSWORD = "pass4321";

    private ChatUsers() {
    }

    /** Signs in and returns the session token. */
    static String signIn(String mobile, String password) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", md5);
        JsonObject reply = call("https://api-ucenter.app.example/login", null, body);
        return reply.getAsJsonObject("data").get("token").getAsString();
    }

    /** Signs the app in as the first account (uid 10001), as the login screen would store it. */
    static String signInApp() throws Exception {
        String token = signIn(ME_MOBILE, ME_PASSWORD);
        SpHelper.getInstance().putInt("loginUid", 10001);
        SpHelper.getInstance().putString("loginToken", token);
        return token;
    }

    /** A POST (body) or GET (null body) to the stand-in, as the client holding token. */
    static JsonObject call(String url, String token, JsonObject body) throws Exception {
        Request.Builder b = new Request.Builder().url(url);
        if (token != null) {
            b.header("x-token", token);
        }
        if (body != null) {
            b.post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        }
        try (Response r = RetrofitClient.getInstance().getOkHttpClient().newCall(b.build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }
}
