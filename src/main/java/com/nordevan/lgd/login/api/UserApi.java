/*
 * Retrofit declarations for account, device and message endpoints, each returning an RxJava
 * Observable. Most carry a BaseUrl header naming api-ucenter, api-device, api-message or
 * api-hero-message. getSmsCountries carries no header and uses a full URL instead.
 */
package com.nordevan.lgd.login.api;

import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.bean.AuditBean;
import com.nordevan.lgd.login.bean.MsgStatisticsData;
import com.nordevan.lgd.login.bean.MsgUnreadCount;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.bean.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

  /**
   * The show=1 query is fixed in the path, so every call sends it.
   */
  @Headers("BaseUrl:api-ucenter")
  @GET("userinfo?show=1")
  Observable<ResultBean> getUserInfo();

  @Headers("BaseUrl:api-ucenter")
  @POST("login")
  Observable<ResultBean> login(@Body RequestBody body);

  @Headers("BaseUrl:api-ucenter")
  @POST("send_sms")
  Observable<ApiResponse> sendSms(@Body RequestBody body);

  @Headers("BaseUrl:api-ucenter")
  @POST("register")
  Observable<ResultBean> register(@Body RequestBody body);

  @Headers("BaseUrl:api-ucenter")
  @POST("modify_password_mobile")
  Observable<ApiResponse> modifyPasswordByMobile(@Body RequestBody body);

  @Headers("BaseUrl:api-ucenter")
  @POST("modify_userinfo")
  Observable<ApiResponse> modifyUserInfo(@Body RequestBody body);

  @Headers("BaseUrl:api-ucenter")
  @POST("modify_password")
  Observable<ApiResponse> modifyPassword(@Body RequestBody body);

  @Headers("BaseUrl:api-ucenter")
  @POST("bind_mobile")
  Observable<ApiResponse> bindMobile(@Body RequestBody body);

  /**
   * A leading slash makes Retrofit resolve the path from the host root, while relative paths such
   * as login are appended to the base URL's path.
   */
  @Headers("BaseUrl:api-ucenter")
  @POST("/login_oc")
  Observable<ResultBean> loginOverseas(@Body Map<String, String> body);

  @Headers("BaseUrl:api-ucenter")
  @POST("/register_oc")
  Observable<ResultBean> registerOverseas(@Body Map<String, String> body);

  /**
   * An absolute URL replaces the base URL entirely, and the response is delivered as a raw String.
   */
  @GET("https://app-server.vendor.example/sms_country.json")
  Observable<String> getSmsCountries();

  @Headers("BaseUrl:api-ucenter")
  @POST("login_tp")
  Observable<ResultBean> loginThirdParty(@Body RequestBody body);

  @Headers("BaseUrl:api-ucenter")
  @POST("bind_tp")
  Observable<ApiResponse> bindThirdParty(@Body RequestBody body);

  @Headers("BaseUrl:api-ucenter")
  @POST("unbind_tp")
  Observable<ApiResponse> unbindThirdParty(@Body RequestBody body);

  @Headers("BaseUrl:api-device")
  @POST("/devices")
  Observable<ApiResponse> registerDevice(@Body Map<String, String> body);

  /**
   * Sends a POST with no body.
   */
  @Headers("BaseUrl:api-device")
  @POST("/devices/logout")
  Observable<ApiResponse> logoutDevice();

  @Headers("BaseUrl:api-message")
  @GET("/get_unread_count")
  Observable<MsgUnreadCount> getUnreadCount();

  /**
   * Deprecated; userId is sent as the sid query parameter alongside action.
   */
  @Deprecated
  @Headers("BaseUrl:api-hero-message")
  @GET("/")
  Observable<MsgStatisticsData> getMessageStatistics(@Query("action") String action, @Query("sid") String userId);

  @Headers("BaseUrl:api-ucenter")
  @GET("audit_userinfo_history")
  Observable<AuditBean> getAuditHistory();

}
