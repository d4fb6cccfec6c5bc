package com.nordevan.lgd.common.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit of the app. An API method picks its service with the header "BaseUrl: api-xxx";
 * the header is taken off and the request goes to https://api-xxx.app.example (the host that
 * stubs/hosts points at the backend stand-in). Requests without it go to https://api.app.example,
 * and full URLs in an annotation are used as they are.
 */
public class RetrofitClient {

    public static final String BASE_URL = "https://api.app.example/";
    static final String HEADER = "BaseUrl";
    static final String SERVICE_DOMAIN = ".app.example";

    private static volatile RetrofitClient instance;
    private static Context appContext;

    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor());
        if (appContext != null) {
            builder.cache(new Cache(new File(appContext.getCacheDir(), "http"), 10L * 1024 * 1024));
        }
        okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) instance = new RetrofitClient();
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Sends a request that names a service in its BaseUrl header to that service's host. */
    static final class BaseUrlInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String service = request.header(HEADER);
            if (service == null) return chain.proceed(request);
            Request.Builder builder = request.newBuilder().removeHeader(HEADER);
            service = service.trim();
            if (!service.isEmpty()) {
                HttpUrl url = request.url().newBuilder().scheme("https").host(service + SERVICE_DOMAIN).port(443).build();
                builder.url(url);
            }
            return chain.proceed(builder.build());
        }
    }
}
