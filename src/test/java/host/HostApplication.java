package host;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * The application Robolectric creates (robolectric.properties): the app's own, after the host has done what a
 * device does first. On a device ARouter finds its route classes by scanning the APK's dex files, which don't
 * exist here; so before the app's onCreate (which inits ARouter) the host seeds ARouter's cache with the route
 * classes on the class path, as that scan would.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        try {
            seedRouterCache(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot seed ARouter's route cache", e);
        }
        super.onCreate();
        // Until JinApplication comes into the build and this class extends it: the app's own start-up calls.
        com.nordevan.lgd.common.util.SpHelper.init(this);
        com.nordevan.lgd.common.AppContext.getInstance().init2(this);
        com.nordevan.lgd.login.onekey.OneKeyLoginManager.getInstance().init(this);
        com.nordevan.lgd.db.manager.DatabaseManager.setApplication(this);
        bindable(this, com.nordevan.lgd.fmplayer.FmPlayerService.class);
        com.nordevan.lgd.fmplayer.FmPlayerManager.init(this);
        try {
            com.nordevan.lgd.mediacache.CacheManager.init(this);
            com.nordevan.lgd.vsplay.cache.BitmapCacheHelper.init(this);
            // The app's own handler of a tap on the float (navigation to the screen it came from) is JinApplication's.
            com.nordevan.lgd.videofloat.VideoFloatManager.init(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.nordevan.lgd.biz.chat.privatechat.PrivateChatManager.init();
        com.nordevan.lgd.view.videoplayer.VideoPlayerManager.init(this);
        repointRouter(this);
    }

    /**
     * On a device bindService starts the bound service and hands its binder to the caller; Robolectric hands over
     * only a binder named for the service's component. The app's long-lived bound service is made so here.
     */
    static void bindable(Application app, Class<? extends android.app.Service> service) {
        android.content.Intent intent = new android.content.Intent(app, service);
        android.os.IBinder binder = org.robolectric.Robolectric.buildService(service, intent).create().get().onBind(intent);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, service), binder);
    }

    /**
     * A device runs one Application a process; the test JVM makes one a test, while ARouter (inited once)
     * keeps the first. Its context is pointed at the current one, as a new process would have it.
     */
    static void repointRouter(Context app) {
        try {
            for (String owner : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                    "com.alibaba.android.arouter.core.LogisticsCenter"}) {
                java.lang.reflect.Field context = Class.forName(owner).getDeclaredField("mContext");
                context.setAccessible(true);
                if (context.get(null) != null) {
                    context.set(null, app);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot point ARouter at this application", e);
        }
    }

    static void seedRouterCache(Context app) throws Exception {
        Set<String> routes = new HashSet<>();
        Enumeration<URL> dirs = HostApplication.class.getClassLoader().getResources("com/alibaba/android/arouter/routes");
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] names = new File(url.toURI()).list();
                for (String name : names == null ? new String[0] : names) {
                    if (name.endsWith(".class")) {
                        routes.add("com.alibaba.android.arouter.routes." + name.substring(0, name.length() - 6));
                    }
                }
            }
        }
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        SharedPreferences cache = app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        cache.edit().putStringSet("ROUTER_MAP", routes).putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode).commit();
    }
}
