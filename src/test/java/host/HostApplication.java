package host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The application Robolectric creates (robolectric.properties): the app's own JinApplication, after the host has
 * done what a device does first. On a device ARouter finds its route classes by scanning the APK's dex files,
 * which don't exist here; so before the app's onCreate (which inits ARouter) the host seeds ARouter's cache with
 * the route classes on the class path, as that scan would. It also gives the app what a device's system does: a
 * connected Wi-Fi network and its sticky connectivity broadcast, and a media decoder that reads each source.
 */
public class HostApplication extends com.nordevan.lgd.biz.JinApplication {

    @Override
    public void onCreate() {
        try {
            seedRouterCache(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot seed ARouter's route cache", e);
        }
        connectWifi(this);
        ShadowMediaPlayer.setMediaInfoProvider(HostApplication::mediaInfo);
        org.robolectric.Robolectric.buildContentProvider(HostCalendarProvider.class).create(android.provider.CalendarContract.AUTHORITY);
        super.onCreate();
        repointRouter(this);
    }

    /**
     * A device is on a Wi-Fi network with its type name and its DHCP lease (192.168.1.100), and its system keeps the
     * connectivity broadcast sticky, so a receiver gets it as it registers.
     */
    static void connectWifi(Application app) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        org.robolectric.Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        android.net.DhcpInfo lease = new android.net.DhcpInfo();
        lease.ipAddress = 0x6401A8C0;
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.net.wifi.WifiManager.class)).setDhcpInfo(lease);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
    }

    /**
     * What a device's decoder reads of a source the app sets: its length, from the file's own header (a WAV's frames,
     * an MP3's bit rate and size, an MP4's movie header, an HLS playlist's segments); a live stream (a playlist with
     * no end, an RTMP server that answers the handshake) has none and plays on. A source it can't open or read is
     * an error, which the player reports as it prepares (HostMediaPlayer).
     */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String uri = ReflectionHelpers.getField(source, "dataSource");
        int duration = -1;
        try {
            if (uri.startsWith("rtmp://")) {
                rtmpHandshake(java.net.URI.create(uri));
                return live();
            }
            URLConnection c = new URL(uri.contains("://") ? uri : "file:" + uri).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()))) {
                in.mark(16);
                int b0 = in.read(), b1 = in.read(), b2 = in.read();
                in.reset();
                if (b0 == 0xFF && (b1 & 0xE0) == 0xE0) {
                    int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
                    duration = (int) (c.getContentLengthLong() * 8 / kbps[b2 >> 4]);
                } else if (b0 == 'R') {
                    AudioFileFormat f = AudioSystem.getAudioFileFormat(in);
                    duration = (int) (f.getFrameLength() * 1000L / (long) f.getFormat().getFrameRate());
                } else if (b0 == '#') {
                    String playlist = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                    if (!playlist.contains("#EXT-X-ENDLIST")) {
                        return live();
                    }
                    java.util.regex.Matcher segment = java.util.regex.Pattern.compile("#EXTINF:([0-9.]+)").matcher(playlist);
                    for (duration = 0; segment.find(); ) {
                        duration += (int) (Double.parseDouble(segment.group(1)) * 1000);
                    }
                } else {
                    duration = mp4Duration(in);
                }
            }
        } catch (Exception e) {
            System.err.println("host: media " + uri + ": " + e);
        }
        return duration < 0 ? new HostMediaPlayer.Unopened() : new ShadowMediaPlayer.MediaInfo(duration, 0);
    }

    /** A live stream: no length (-1, as a device reports it) and no end. */
    static ShadowMediaPlayer.MediaInfo live() {
        ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0);
        live.duration = -1;
        return live;
    }

    /** An MP4's length, from its movie header (moov/mvhd: time scale and duration); -1 when it has none. */
    static int mp4Duration(DataInputStream in) throws java.io.IOException {
        while (true) {
            long size = in.readInt() & 0xFFFFFFFFL;
            int type = in.readInt();
            if (type == 0x6D6F6F76) { // moov: its boxes follow
                continue;
            }
            if (type == 0x6D766864) { // mvhd
                boolean wide = in.readInt() >>> 24 == 1;
                in.skipNBytes(wide ? 16 : 8);
                long scale = in.readInt() & 0xFFFFFFFFL;
                long length = wide ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return (int) (length * 1000 / scale);
            }
            if (size < 8) {
                return -1;
            }
            in.skipNBytes(size - 8);
        }
    }

    /** An RTMP server answers a player's handshake: C0 and C1 out, S0 (version 3), S1 and S2 back, C2 (S1) out. */
    static void rtmpHandshake(java.net.URI uri) throws java.io.IOException {
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new java.net.InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 2000);
            socket.setSoTimeout(2000);
            byte[] c0c1 = new byte[1 + 1536];
            c0c1[0] = 3;
            socket.getOutputStream().write(c0c1);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] s0s1 = new byte[1 + 1536];
            in.readFully(s0s1);
            in.readFully(new byte[1536]);
            if (s0s1[0] != 3) {
                throw new java.io.IOException("not an RTMP server");
            }
            socket.getOutputStream().write(s0s1, 1, 1536);
        }
    }

    /** The app's services alive now: a device's process keeps one instance of each, from its first start or bind. */
    private final java.util.Map<android.content.ComponentName, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    /** The live services whose binder has been handed over (a device asks onBind once). */
    private final Set<android.content.ComponentName> bound = new HashSet<>();
    private int startId;

    /**
     * On a device every start, stop and bind of a service reaches the system, whatever context it comes through;
     * under Robolectric an activity's or a service's context goes straight to the shared base, past this
     * application. So each activity's base (and each service's, as it is made) is wrapped to send them here. A
     * service that stops itself is destroyed once the main thread is idle, as the system does after stopSelf.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(android.app.Activity activity, android.os.Bundle state) {
                ReflectionHelpers.setField(activity, "mBase", new ServiceCalls(activity.getBaseContext()));
            }

            @Override public void onActivityCreated(android.app.Activity a, android.os.Bundle s) { }
            @Override public void onActivityStarted(android.app.Activity a) { }
            @Override public void onActivityResumed(android.app.Activity a) { }
            @Override public void onActivityPaused(android.app.Activity a) { }
            @Override public void onActivityStopped(android.app.Activity a) { }
            @Override public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle s) { }
            @Override public void onActivityDestroyed(android.app.Activity a) { }
        });
        getMainLooper().getQueue().addIdleHandler(() -> {
            for (android.content.ComponentName name : new java.util.ArrayList<>(services.keySet())) {
                if (services.containsKey(name) && org.robolectric.Shadows.shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    destroyService(name);
                }
            }
            return true;
        });
    }

    /** A context whose starts, stops and binds of services go to this application, as each reaches the system on a device. */
    class ServiceCalls extends android.content.ContextWrapper {
        ServiceCalls(Context base) {
            super(base);
        }

        @Override
        public android.content.ComponentName startService(Intent service) {
            return HostApplication.this.startService(service);
        }

        @Override
        public boolean stopService(Intent service) {
            return HostApplication.this.stopService(service);
        }

        @Override
        public boolean bindService(Intent service, android.content.ServiceConnection conn, int flags) {
            return HostApplication.this.bindService(service, conn, flags);
        }
    }

    /**
     * The live instance of one of the app's own services, made (its context's calls sent here too, and created) if
     * it is not alive; null for another's.
     */
    org.robolectric.android.controller.ServiceController<? extends android.app.Service> service(Intent intent) {
        Class<? extends android.app.Service> cls = ownService(this, intent);
        if (cls != null && !services.containsKey(intent.getComponent())) {
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> made = org.robolectric.Robolectric.buildService(cls, intent);
            ReflectionHelpers.setField(made.get(), "mBase", new ServiceCalls(made.get().getBaseContext()));
            services.put(intent.getComponent(), made);
            running();
            made.create();
        }
        return services.get(intent.getComponent());
    }

    void destroyService(android.content.ComponentName name) {
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> live = services.remove(name);
        bound.remove(name);
        if (live != null) {
            running();
            live.destroy();
        }
    }

    /** The system's list of running services (ActivityManager.getRunningServices) holds the live ones. */
    void running() {
        java.util.List<android.app.ActivityManager.RunningServiceInfo> list = new java.util.ArrayList<>();
        for (android.content.ComponentName name : services.keySet()) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = name;
            list.add(info);
        }
        org.robolectric.Shadows.shadowOf(getSystemService(android.app.ActivityManager.class)).setServices(list);
    }

    /** A bind of one of the app's own services gets its live instance (made if need be) and hands over its binder. */
    @Override
    public boolean bindService(android.content.Intent service, android.content.ServiceConnection conn, int flags) {
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> live = service(service);
        if (live != null && bound.add(service.getComponent())) {
            org.robolectric.Shadows.shadowOf(this).setComponentNameAndServiceForBindService(service.getComponent(), live.get().onBind(service));
        }
        return super.bindService(service, conn, flags);
    }

    /** A start of one of the app's own services runs its command on its live instance (made if need be), later on the main thread. */
    @Override
    public android.content.ComponentName startService(Intent service) {
        android.content.ComponentName name = super.startService(service);
        if (ownService(this, service) != null) {
            new android.os.Handler(getMainLooper()).post(() -> service(service).withIntent(service).startCommand(0, ++startId));
        }
        return name;
    }

    /** A stop of one of the app's own services destroys its live instance, later on the main thread. */
    @Override
    public boolean stopService(Intent service) {
        boolean stopped = super.stopService(service);
        new android.os.Handler(getMainLooper()).post(() -> destroyService(service.getComponent()));
        return stopped;
    }

    /** The app's own service class an intent names, or null. */
    @SuppressWarnings("unchecked")
    static Class<? extends android.app.Service> ownService(Application app, android.content.Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return android.app.Service.class.isAssignableFrom(cls) ? (Class<? extends android.app.Service>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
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
