/*
 * Sends ad statistics to the server without blocking the caller. Each call builds a body holding
 * the ad id, gets an AdService from the shared Retrofit client and subscribes to the request. Show
 * and close go to the read-close endpoint. Single clicks and clicks on one picture go to the raw
 * click endpoint with a JSON body, and extra data goes to the map-based click endpoint. No result
 * is returned; a failed response or an error is only logged or printed.
 */
package com.nordevan.lgd.biz.util;

import com.nordevan.lgd.biz.AdService;
import com.nordevan.lgd.biz.bean.AdExtras;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.wealthstory.entity.ResponseData;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AdReporter {

	public static void reportAdShow(String adId){
		JSONObject jsonObject = new JSONObject();
		try {
			// A null adId removes the key, so the body becomes an empty JSON object.
			jsonObject.put("ad_id",adId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The JSON text is sent with an application/json content type.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
		RetrofitClient.getInstance().create(AdService.class)
				.reportReadClose(requestBody)
				.compose(HttpTransformers.applySchedulers())
				.subscribe(new Consumer<ResponseData>() {
					@Override
					public void accept(ResponseData responseData) throws Exception {
						// A reply that arrives but reports failure is only logged; callers are
						// never told.
						if(!responseData.isSuccess()){
							Logger.e("广告统计失败");
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Network and parsing errors end here; passing an error consumer keeps
						// RxJava from routing them to its global error handler.
						throwable.printStackTrace();
					}
				});
	}

	public static void reportAdClick(String adId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ad_id",adId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
		RetrofitClient.getInstance().create(AdService.class)
				.reportAdClickRaw(requestBody)
				.compose(HttpTransformers.applySchedulers())
				.subscribe(new Consumer<ResponseData>() {
					@Override
					public void accept(ResponseData responseData) throws Exception {
						if(!responseData.isSuccess()){
							Logger.e("广告统计失败");
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * Unlike the other methods, the fields go in a map with an AdExtras object, and the service
	 * method decides how they are serialized.
	 */
	public static void reportAdExtras(String adId, String extras){
		HashMap<String,Object> map = new HashMap<>();
		map.put("ad_id",adId);
		map.put("extras",new AdExtras(extras));

		RetrofitClient.getInstance().create(AdService.class)
				.reportAdClick(map)
				.compose(HttpTransformers.applySchedulers())
				.subscribe(new Consumer<ResponseData>() {
					@Override
					public void accept(ResponseData responseData) throws Exception {
						if(!responseData.isSuccess()){
							Logger.e("广告统计失败");
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * The user closed the ad: it is marked read and closed, as a shown one is.
	 */
	public static void reportAdClose(String adId){
		// Sends exactly the same request as reportAdShow, so the server cannot tell a close from a
		// show.
		reportAdShow(adId);
	}

	/**
	 * A click on one picture of a multi-picture ad: the ad's click, with the picture's id.
	 */
	public static void reportClick(String adId, String itemId){
		// Same endpoint as reportAdClick, with item_id added beside ad_id; a null itemId leaves
		// that key out.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ad_id",adId);
			jsonObject.put("item_id",itemId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
		RetrofitClient.getInstance().create(AdService.class)
				.reportAdClickRaw(requestBody)
				.compose(HttpTransformers.applySchedulers())
				.subscribe(new Consumer<ResponseData>() {
					@Override
					public void accept(ResponseData responseData) throws Exception {
						if(!responseData.isSuccess()){
							Logger.e("广告统计失败");
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				});
	}
}
