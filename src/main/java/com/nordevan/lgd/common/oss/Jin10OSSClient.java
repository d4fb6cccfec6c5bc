/*
 * Uploads a local file to OSS storage and reports progress, success and failure to every
 * registered UploadCallback and UploadListener. One shared instance holds the registered
 * receivers, the client configuration and a CompositeDisposable of running uploads. Each upload
 * first asks the server for a token through OssTokenApi. It then builds an OSSClient from that
 * token and puts the file into the returned bucket and object name, turning the SDK callbacks into
 * a Flowable of PutOSSResult. Receivers must be added before calling upload; removing the last
 * callback while no listener remains clears the disposables, which cancels uploads still running.
 */
package com.nordevan.lgd.common.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.api.OssTokenApi;
import com.nordevan.lgd.common.bean.OSSTokenData;
import com.nordevan.lgd.common.bean.PutOSSResult;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.orhanobut.logger.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OSS客户端的封装
 */

public class Jin10OSSClient {
	
	/**
	 * Every upload notifies all entries in both lists, so a receiver tells uploads apart only by
	 * the filePath it is given.
	 */
	private List<UploadCallback> callbacks = new ArrayList<>();		// 上传回调接口
	/**
	 * Listeners also receive the extras map passed to uploadWithExtras, unchanged.
	 */
	private List<UploadListener> listeners = new ArrayList<>();		// 上传事件监听器
	private String defaultSuffix = "jpg";							// 文件默认后缀
	private CompositeDisposable disposables = new CompositeDisposable();			// 管理RxJava事件，在不需要的时候回收
	private ClientConfiguration clientConfiguration;				// OSS客户端配置

	// 设置文件夹
	@Retention(RetentionPolicy.SOURCE)
	public @interface OSSFolder {}

	/**
	 * Private so that getInstance is the only way to get the client. Every OSSClient built later
	 * reuses this configuration: 20-second connection and socket timeouts, at most 5 concurrent
	 * requests and 2 retries on error.
	 */
	private Jin10OSSClient() {
		clientConfiguration = new ClientConfiguration();
		clientConfiguration.setConnectionTimeout(20000);
		clientConfiguration.setSocketTimeout(20000);
		clientConfiguration.setMaxConcurrentRequest(5);
		clientConfiguration.setMaxErrorRetry(2);
	}

	public void addUploadCallback(UploadCallback callback) {
		callbacks.add(callback);
	}

	public void removeUploadCallback(UploadCallback callback) {
		callbacks.remove(callback);
		// Clearing disposes every upload in the set, and each one's cancellable then cancels its
		// OSS task. Listeners are checked as well, so remaining listeners keep receiving events.
		if (callbacks.isEmpty() && listeners.isEmpty()) {
			disposables.clear();
		}
	}

	public void addUploadListener(UploadListener listener) {
		listeners.add(listener);
	}

	/**
	 * The holder class is only loaded on the first getInstance call, so the class loader creates
	 * the instance lazily and once.
	 */
	private static class SingletonHolder {
		private static Jin10OSSClient INSTANCE = new Jin10OSSClient();
	}

	public static Jin10OSSClient getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void upload(String filePath, @OSSFolder String path) {
		// Listeners receive an empty mutable map as extras.
		uploadWithExtras(filePath, path, new HashMap<>());
	}

	public void uploadWithExtras(
			String filePath,
			@OSSFolder String path,
			Map<Object, Object> extras) {

		// An empty path or a missing file fails at once on the caller's thread, without any
		// network request.
		if (StringUtils.isEmpty((CharSequence) filePath) || !new File(filePath).exists()) {
			if (callbacks.size() != 0) {
				for (UploadCallback callback : callbacks) {
					callback.onFailure(filePath, "选择的图片不存在");
				}
			}

			if (listeners.size() != 0) {
				for (UploadListener listener : listeners) {
					listener.onFailure(filePath, "选择的图片不存在", extras);
				}
			}
			return;
		}

		OssTokenApi tokenApi = RetrofitClient.getInstance().create(OssTokenApi.class);

		// The suffix is the text after the last dot, e.g. "/a/b.png" gives "png". With no dot
		// (index 0) or a trailing dot ("/a/b.", index equal to the length), the default "jpg" is
		// sent instead.
		int index = filePath.lastIndexOf(".") + 1;
		String defaultSuffix = this.defaultSuffix;
		String suffix = index != 0 && index < filePath.length() ? filePath.substring(index) : defaultSuffix;

		Map<String, String> map = new HashMap<>();
		map.put("suffix", suffix);
		map.put("path", path);

		// The token request runs on the io scheduler. The status check and all receiver
		// notifications run on the main thread, and the upload setup runs on io again.
		Disposable disposable =
				tokenApi.applyUploadToken(map)		// 申请token
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.filter(new Predicate<OSSTokenData>() {
							@Override
							public boolean test(OSSTokenData data) throws Exception {
								// A non-200 status reports the server message as a failure and
								// drops the item. The stream then completes with no upload and no
								// further events.
								if (data.getStatus() != 200) {
									if (callbacks.size() != 0) {
										for (UploadCallback callback : callbacks) {
											callback.onFailure(filePath, data.getMessage());
										}
									}

									if (listeners.size() != 0) {
										for (UploadListener listener : listeners) {
											listener.onFailure(filePath, data.getMessage(), extras);
										}
									}
								}
								return data.getStatus() == 200;
							}
						})
						.observeOn(Schedulers.io())
						.flatMap(new Function<OSSTokenData, Flowable<PutOSSResult>>() {	// 上传图片
							@Override
							public Flowable<PutOSSResult> apply(OSSTokenData data) throws Exception {
								// Bridges the SDK's callback API: progress becomes onNext, success
								// becomes a marker item followed by onComplete, and failure
								// becomes onError. LATEST backpressure keeps only the newest
								// pending item when the main thread falls behind.
								return Flowable.create(new FlowableOnSubscribe<PutOSSResult>() {
									@Override
									public void subscribe(final FlowableEmitter<PutOSSResult> emitter)
											throws Exception {

										TokenCredentialProvider provider = new TokenCredentialProvider(data.getData());
										PutObjectRequest request =
												new PutObjectRequest(
														data.getData().getBucket(),
														data.getData().getName(),
														filePath);

										request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
											@Override
											public void onProgress(PutObjectRequest request,
											                       long currentSize, long totalSize) {
												publishProgress(request, currentSize, totalSize);
											}

											public void publishProgress(
													PutObjectRequest request, long currentSize, long totalSize) {
												// Each progress tick carries the final URL from the
												// token together with the current and total byte
												// counts.
												emitter.onNext(
														new PutOSSResult(
																filePath,
																data.getData().getUrl(),
																currentSize, totalSize));
											}
										});

										OSSClient client = new OSSClient(
												AppContext.getInstance().getApplication(),
												"http://oss-cn-hangzhou.aliyuncs.com",
												provider,
												clientConfiguration);

										// The observeOn after flatMap moves every item and error
										// this task produces to the main thread before dispatch.
										final OSSAsyncTask<PutObjectResult> task = client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

											@Override
											public void onFailure(PutObjectRequest request,
											                      ClientException clientException,
											                      ServiceException serviceException) {
												onUploadFailure(request, clientException, serviceException);
											}

											@Override
											public void onSuccess(PutObjectRequest request, PutObjectResult result) {
												onUploadSuccess(request, result);
											}

											public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
												// 当前大小与总大小均为该标记值时表示上传完成
												emitter.onNext(
														new PutOSSResult(
																filePath, data.getData().getUrl(),
																-2147483648L,
																-2147483648L));				// 转发图片上传完成的事件
												emitter.onComplete();
											}

											public void onUploadFailure(PutObjectRequest request,
											                            ClientException clientException,
											                            ServiceException serviceException) {
												// A task cancelled through the cancellable below may
												// still report failure; returning here keeps that
												// error from reaching a subscriber that is already
												// disposed.
												if (emitter.isCancelled()) {
													return;
												}
												// The client exception takes precedence when both
												// are present. When neither is present, a generic
												// error is raised.
												if (clientException != null) {
													emitter.onError(clientException);
												} else if (serviceException != null) {
													emitter.onError(serviceException);
												} else {
													emitter.onError(new Exception("上传出错"));
												}
											}
										});
										// Disposing the subscription, for example through
										// disposables.clear(), cancels the running OSS task.
										emitter.setCancellable(new Cancellable() {
											@Override
											public void cancel() throws Exception {
												task.cancel();
											}
										});
									}
								}, BackpressureStrategy.LATEST);
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<PutOSSResult>() {
							@Override
							public void accept(PutOSSResult result) throws Exception {
								dispatchResult(result);
							}

							public void dispatchResult(PutOSSResult result) throws Exception {
								if (callbacks.size() != 0) {
									// Success is reported only when both sizes equal the marker
									// sent by onUploadSuccess; every other item is a progress
									// tick, so real byte counts never trigger success.
									if (result.getCurrentSize() == result.getTotalSize()
											&& result.getCurrentSize() == -2147483648L) {
										for (UploadCallback callback : callbacks) {
											callback.onSuccess(filePath, result.getUrl());
										}
									} else {
										for (UploadCallback callback : callbacks) {
											callback.onProgress(
													filePath,
													result.getCurrentSize(),
													result.getTotalSize());
										}
									}
								}

								// Listeners get the same split between success and progress, plus
								// this upload's extras.
								if (listeners.size() != 0) {
									if (result.getCurrentSize() == result.getTotalSize()
											&& result.getCurrentSize() == -2147483648L) {
										for (UploadListener listener : listeners) {
											listener.onSuccess(filePath, result.getUrl(), extras);
										}
									} else {
										for (UploadListener listener : listeners) {
											listener.onProgress(
													filePath,
													result.getCurrentSize(),
													result.getTotalSize(), extras);
										}
									}
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								dispatchError(throwable);
							}

							public void dispatchError(Throwable e) throws Exception {
								// Handles token request errors as well as upload errors.
								// getMessage() may be null, and it is passed through unchanged.
								Logger.e(e, "上传图片出错");
								if (callbacks.size() != 0) {
									for (UploadCallback callback : callbacks) {
										callback.onFailure(filePath, e.getMessage());
									}
								}
								if (listeners.size() != 0) {
									for (UploadListener listener : listeners) {
										listener.onFailure(filePath, e.getMessage(), extras);
									}
								}
							}
						});

		// The disposable stays in the set until it is cleared, because finished uploads are not
		// removed from it one by one.
		disposables.add(disposable); // 回收事件
	}

	/**
	 * Form without extras; implementers must provide all three methods.
	 */
	public interface UploadCallback {
		void onProgress(String filePath, long currentSize, long totalSize);
		void onSuccess(String filePath, String url);
		void onFailure(String filePath, String message);
	}

	/**
	 * Empty default methods, so subclasses override only the events they need.
	 */
	public abstract static class UploadListener {
		public void onProgress(String filePath, long currentSize, long totalSize, Map<Object, Object> extras) {}
		public void onSuccess(String filePath, String url, Map<Object, Object> extras) {}
		public void onFailure(String filePath, String message, Map<Object, Object> extras) {}
	}
}
