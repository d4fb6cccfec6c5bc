/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * the external one. Both public methods return Observables that do the file work on the IO
 * scheduler and deliver on the main thread; nothing runs until someone subscribes. One lazily
 * created instance is shared, and it keeps no state.
 */
package com.nordevan.lgd.login.onekey;

import android.content.Context;
import android.os.Environment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;

/**
 * 描述: 清理缓存工具类
 */
public class CacheManager {

	private CacheManager() {

	}

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and JVM class
	 * initialisation makes that happen once.
	 */
	private static class CacheHolder {
		private static CacheManager instance = new CacheManager();
	}

	public static CacheManager getInstance() {
		return CacheHolder.instance;
	}

	/**
	 * Emits one readable total such as "1.50K"; a missing external cache directory adds 0 because
	 * getFolderSize swallows the failure.
	 */
	public Observable<String> getCacheSize(final Context context) {
		return Observable.create(new ObservableOnSubscribe<String>() {

			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				long totalSize = getFolderSize(context.getCacheDir());
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					totalSize += getFolderSize(context.getExternalCacheDir());
				}
				emitter.onNext(formatSize(totalSize));
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Subscribers get "success" or an error; the external cache is not touched when deleting the
	 * internal one fails.
	 */
	public Observable<String> clearCache(final Context context) {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				if (!deleteRecursive(context.getCacheDir())) {
					emitter.onError(new Throwable("删除失败"));
					return;
				}
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					if (!deleteRecursive(context.getExternalCacheDir())) {
						emitter.onError(new Throwable("删除失败"));
						return;
					}
				}
				emitter.onNext("success");
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}


	/**
	 * Depth-first delete that stops at the first failure and then removes the directory itself, so
	 * the cache directory goes too; null counts as success, an unlistable directory as failure.
	 */
	private boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory == null)
			return true;
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			if (children == null)
				return false;
			for (String aChildren : children) {
				if (!deleteRecursive(new File(fileOrDirectory, aChildren)))
					return false;

			}
		}
		return fileOrDirectory.delete();
	}

	// 获取文件大小
	private long getFolderSize(File file) {
		// A null file or one that cannot be listed throws inside the try; the catch keeps whatever
		// was summed so far, 0 at the top level.
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (File aFileList : fileList) {
				// 如果下面还有文件
				if (aFileList.isDirectory()) {
					size = size + getFolderSize(aFileList);
				} else {
					size = size + aFileList.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化单位
	 *
	 * @param size 大小
	 * @return 文件大小
	 */
	private String formatSize(double size) {
		// Divides by 1024 per step and rounds half-up to two places: 1536 bytes gives "1.50K",
		// 5242880 gives "5.00M", anything under 1024 bytes is "0K".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}
}
