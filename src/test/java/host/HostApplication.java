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
 * The application Robolectric creates (robolectric.properties): the app's own JinApplication, after the host has
 * done what a device does first. On a device ARouter finds its route classes by scanning the APK's dex files,
 * which don't exist here; so before the app's onCreate (which inits ARouter) the host seeds ARouter's cache with
 * the route classes on the class path, as that scan would.
 */
public class HostApplication extends com.nordevan.lgd.biz.JinApplication {

    @Override
    public void onCreate() {
        try {
            seedRouterCache(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot seed ARouter's route cache", e);
        }
        super.onCreate();
        repointRouter(this);
    }

    /** A bind of one of the app's own services gets the service made and its binder handed over, as on a device. */
    @Override
    public boolean bindService(android.content.Intent service, android.content.ServiceConnection conn, int flags) {
        bindable(this, service);
        return super.bindService(service, conn, flags);
    }

    /**
     * On a device bindService starts the bound service and hands its binder to the caller; Robolectric hands over
     * only a binder named for the service's component. The app's bound service is made so here.
     */
    @SuppressWarnings("unchecked")
    static void bindable(Application app, android.content.Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return;
        }
        Class<?> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return;
        }
        if (!android.app.Service.class.isAssignableFrom(cls)) {
            return;
        }
        android.os.IBinder binder = org.robolectric.Robolectric
                .buildService((Class<? extends android.app.Service>) cls, intent).create().get().onBind(intent);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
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
