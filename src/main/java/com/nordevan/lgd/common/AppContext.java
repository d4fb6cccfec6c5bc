/*
 * Holds process-wide app state behind a lazily created singleton: the Application passed to init,
 * a list of live BaseActivity instances, and helpers that read package meta-data, version data and
 * storage paths from that Application. BaseActivity adds itself to the list in onCreate and
 * removes itself in onDestroy. init stores the Application first and then sets up routing, the
 * image loader and logging, all of which read it.
 */
package com.nordevan.lgd.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.common.util.CpuUtil;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. init must run before getApplication, getChannel, the path lookups or
 * the version lookups, since they all read the application field.
 */
public class AppContext {
  private Application application;
  /**
   * Kept in registration order, so the last element is the most recently added activity not yet
   * removed; duplicates are not prevented.
   */
  private List<BaseActivity> activityStack = new ArrayList<>();

  private AppContext() {
  }

  public void addActivity(BaseActivity activity) {
    activityStack.add(activity);
  }

  public BaseActivity getTopActivity() {
    // Returns null rather than throwing when no activity is registered.
    if (activityStack.size() != 0) {
      return activityStack.get(activityStack.size() - 1);
    }
    return null;
  }

  public void removeActivity(BaseActivity activity) {
    // List.remove(Object) drops only the first equal entry; an activity that was never added is
    // ignored.
    activityStack.remove(activity);
  }

  public String getImageCachePath() {
    // Builds the path as an images folder beside the external cache directory, under the same
    // parent, and creates it on first use.
    String path = application.getExternalCacheDir().getParent() + File.separatorChar + "images";
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    return path;
  }

  public String getAppDirPath() {
    // Resolves a fixed-name folder at the root of shared external storage and creates it if
    // missing.
    File file = new File(Environment.getExternalStorageDirectory(), "Jin10");
    if (!file.exists()) {
      file.mkdirs();
    }
    return file.getAbsolutePath();
  }


  /**
   * Reads the channel from the manifest meta-data; when the entry is absent or the package lookup
   * fails it returns the literal no channel, which BaseActivity treats as a non-google channel.
   */
  public String getChannel() {
    try {
      ApplicationInfo appInfo = application.getPackageManager()
              .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);

      Object ch = appInfo.metaData.get("UMENG_CHANNEL");
      if (ch != null) {
        return ch.toString();
      }
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(e, "获取渠道名失败");
    }
    return "no channel";
  }

  public String getAppVersion() {
    try {
      PackageManager manager = application.getPackageManager();
      if (manager != null) {
        PackageInfo info = manager.getPackageInfo(application.getPackageName(),
                0);
        if (info != null) {
          // Any package name containing the substring pro gets the pro prefix: versionName 2.1
          // with versionCode 45 gives android_pro_2.1.45, otherwise android_base_2.1.45.
          if (info.packageName != null && info.packageName.contains("pro")) {
            return "android_pro_" + info.versionName + "." + info.versionCode;
          }
          return "android_base_" + info.versionName + "." + info.versionCode;
        }
      }
      return "无法获取";
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(e, "获取渠道名失败");
    }
    return "无法获取";
  }

  public String getVersionCode() {
    try {
      PackageManager manager = application.getPackageManager();
      if (manager != null) {
        PackageInfo packageInfo = manager.getPackageInfo(application.getPackageName(),
                0);
        if (packageInfo != null) {
          // Packs the first three dotted parts of versionName into a two-two-three digit string:
          // 3.12.5-beta splits into 3, 12 and 5-beta, parses to 3, 12 and 5, and formats as
          // 0312005; missing parts and a null versionName count as zero, and a part wider than its
          // slot is not cut, so 100.1.1 gives 10001001.
          int[] versionCodeSegment = new int[3];
          if (packageInfo.versionName != null) {
            String[] segment = packageInfo.versionName.split("\\.");
            versionCodeSegment[0] = segment.length > 0 ? parseLeadingDigits(segment[0]) : 0;
            versionCodeSegment[1] = segment.length > 1 ? parseLeadingDigits(segment[1]) : 0;
            versionCodeSegment[2] = segment.length > 2 ? parseLeadingDigits(segment[2]) : 0;
          }
          return String.format("%02d%02d%03d",
                  versionCodeSegment[0],
                  versionCodeSegment[1],
                  versionCodeSegment[2]);
        }
      }
      return "0000000";
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(e, "获取渠道名失败");
    }
    return "0000000";
  }

  /**
   * Parses only the run of ASCII digits at the start of a part: 5-beta gives 5, while rc1 and the
   * empty string give 0.
   */
  private static int parseLeadingDigits(String segment) {
    int end = 0;
    while (end < segment.length() && segment.charAt(end) >= '0' && segment.charAt(end) <= '9') {
      end++;
    }
    return end == 0 ? 0 : Integer.parseInt(segment.substring(0, end));
  }

  public void init(Application application) {
    // The field is set before the helpers below because initArouter and initImageLoader both read
    // it.
    this.application = application;
    // Debug mode comes from the installed app's FLAG_DEBUGGABLE bit, and here it only decides how
    // the log adapter behaves.
    boolean isDebug = application.getApplicationInfo() != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    initArouter();
    initImageLoader();
    // Each call registers one more adapter with Logger, so calling init again would print every
    // message twice.
    initLogger(isDebug);
  }

  /**
   * 是否为可调试版本
   */
  public static boolean isDebuggable(Context context) {
    // Any exception while reading the flags, including one from a null context, yields false.
    boolean isDebug = false;
    try {
      if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        isDebug = true;
      }
    } catch (Exception e) {
    }
    return isDebug;
  }

  private void initLogger(boolean isDebug) {
    Logger.addLogAdapter(new LogPrinter(isDebug));
  }

  private void initImageLoader() {
    // Pool size comes from CpuUtil, the memory cache is capped at 20 MB (20 * 1024 * 1024 bytes),
    // and LIFO order loads the most recently queued images first.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
            .threadPoolSize(CpuUtil.getThreadPoolSize())
            .memoryCacheSize(20 * 1024 * 1024)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build();
    ImageLoader.getInstance().init(config);
  }

  private void initArouter() {
    // Router logging and stack traces are switched on before init in every build, not only in
    // debuggable ones.
    ARouter.openLog();
    ARouter.printStackTrace();
    ARouter.init(application);
  }


  public Application getApplication() {
    // Unlike the other methods here, which read the field directly, this one throws a descriptive
    // RuntimeException when init has not run.
    if (application == null) {
      throw new RuntimeException("必须先在当前application 中调用init初始化");
    }
    return application;
  }

  public Application getContext() {
    return getApplication();
  }

  public String getVersionName() {
    try {
      return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(e, "获取版本名失败");
    }
    return "";
  }

  /**
   * The instance is built when getInstance first touches this holder class, and JVM class
   * initialization runs that only once.
   */
  private static class SingletonHolder {
    private static AppContext instance = new AppContext();
  }

  public static AppContext getInstance() {
    return SingletonHolder.instance;
  }

  public String getDeviceInfo() {
    // Returns width*height in pixels as reported by DensityUtil, e.g. 1080*1920.
    return DensityUtil.getScreenWidth(application)
            + "*"
            + DensityUtil.getScreenHeight(application);
  }

}
