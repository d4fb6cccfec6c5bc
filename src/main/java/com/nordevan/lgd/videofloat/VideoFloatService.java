/*
 * Shows a video in a system overlay window that floats above other apps and can be dragged.
 * Callers put the playback settings and the listener into static fields through startFloat, then
 * start the service. onCreate builds the window parameters from displayMode, and each
 * onStartCommand inflates a fresh WindowVideoFloatView, starts playback in it and adds it to the
 * WindowManager. A screen receiver saves and pauses playback when the display turns off. onDestroy
 * releases the player, removes the window and unregisters the receiver.
 */
package com.nordevan.lgd.videofloat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.example.videofloat.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.videofloat.callback.CombinedListener;

import java.util.List;

public class VideoFloatService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy. It is separate from the local variable of the same
     * name in isServiceRunning, which asks the ActivityManager instead.
     */
    public static boolean isRunning = false;
    /**
     * Compared with displayMode in onCreate. Left at 0 it matches
     * WindowVideoFloatView.MODE_LANDSCAPE, so mode 0 gets the 16:9 window size and every other
     * mode gets the 9:16 one.
     */
    public static int landscapeOrientation;
    public static int portraitOrientation = 1;

    /**
     * Playback settings passed from startFloat to the service. The start Intent carries no extras,
     * so these statics must be set before startService leads to onStartCommand.
     */
    private static String videoUrl;
    private static long startPosition;
    private static int displayMode;
    private static float playSpeed;
    private static boolean autoPlay; //是否自动
    private static boolean livingEnabled;
    private static CombinedListener listener;

    private WindowManager windowManager;
    private View floatRoot;
    private WindowManager.LayoutParams layoutParams;
    private WindowVideoFloatView floatView;

    /**
     * Stores every argument in the statics before starting the service, because onCreate and
     * addFloatView read them from there. If the service is already running, only onStartCommand
     * runs again, so a new mode changes the player's aspect but not the window size fixed in
     * onCreate. The Intent is built with AppContext's top activity as its context, not with the
     * activity passed in.
     */
    public static void startFloat(Activity activity, String videoUrl, long position, int mode, float playSpeed, boolean autoPlay, boolean livingEnabled, CombinedListener listener) {
        VideoFloatService.videoUrl = videoUrl;
        VideoFloatService.startPosition = position;
        VideoFloatService.displayMode = mode;
        VideoFloatService.playSpeed = playSpeed;
        VideoFloatService.autoPlay = autoPlay;
        VideoFloatService.livingEnabled = livingEnabled;
        VideoFloatService.listener = listener;
        activity.startService(new Intent(AppContext.getInstance().getTopActivity(), VideoFloatService.class));
    }

    /**
     * Only calls stopService when the running-services list contains this class.
     */
    public static void stopFloat(Context context) {
        if (isServiceRunning(context)) {
            context.stopService(new Intent(context, VideoFloatService.class));
        }
    }

    /**
     * Opens the system overlay-permission screen for this package. Request code 0 comes back
     * through the calling activity's onActivityResult.
     */
    public static void requestOverlayPermission(Activity context){
        context.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())), 0);
    }

    /**
     * Below KitKat it returns true without checking. Above M it returns true if
     * Settings.canDrawOverlays is true; otherwise, and on M itself, it falls back to the
     * AppOpsManager SYSTEM_ALERT_WINDOW mode for the calling uid. Any exception from checkOp falls
     * through to false. On KitKat through Lollipop neither branch applies, so it returns false.
     */
    public static boolean canDrawOverlays(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager != null) {
                try {
                    return (manager).checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                } catch (Exception ignore) {
                }
            }
        }
        return false;
    }

    /**
     * Scans every service reported by getRunningServices and matches this class's fully qualified
     * name. An empty list returns false at once.
     */
    public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (VideoFloatService.class.getName().equals(serviceList.get(i).service.getClassName())){
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Registered twice in onCreate, once per action, and unregistered once in onDestroy. On
     * ACTION_SCREEN_OFF it stores the current position through saveAndPause. floatView is null
     * until the first addFloatView, so both branches check it.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                if (floatView != null) {
                    floatView.pause();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (floatView != null) {
                    floatView.saveAndPause();
                }
            }
        }

    };


    @Override
    public void onCreate() {
        super.onCreate();

        // 配置屏幕点亮与变黑的监听
        IntentFilter screenOnFilter;
        screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenOnFilter);
        screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenOnFilter);
        isRunning = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = 1;
        // With RIGHT|TOP gravity, x is measured inward from the right edge and y down from the
        // top. That is why FloatTouchListener subtracts horizontal steps and adds vertical ones.
        // The window starts 250 px below the top.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.y = 250;
        // NOT_FOCUSABLE leaves key focus with whatever is underneath, and NOT_TOUCH_MODAL lets
        // touches outside the window pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // The height uses integer division before multiplying. A 300 px landscape width gives 300
        // / 16 = 18, times 9 = 162, not 168.75. A 360 px portrait width gives 40 * 16 = 640.
        if (displayMode == landscapeOrientation) {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.video_float_landscape_width);
            layoutParams.height = layoutParams.width / 16 * 9;
        } else {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.video_float_portrait_width);
            layoutParams.height = layoutParams.width / 9 * 16;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every startService call, so a repeated startFloat replaces the current window
        // with a new one.
        addFloatView();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Clears the static listener so the stored callback is not held after the service ends.
        // floatView is released before its root is taken out of the window.
        super.onDestroy();
        isRunning = false;
        listener = null;
        if (floatRoot != null && windowManager != null) {
            floatView.release();
            windowManager.removeView(floatRoot);
        }
        unregisterReceiver(screenReceiver);
    }


    /**
     * Drags the whole overlay window using raw screen coordinates. It shows the controls when the
     * release point equals the down point.
     */
    private class FloatTouchListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates at ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
         */
        private int downX;
        private int downY;
        private int lastX;
        private int lastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    lastX = downX;
                    lastY = downY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();
                    int dx = moveX - lastX;
                    int dy = moveY - lastY;
                    // The last point moves with each event, so dx and dy are per-event steps.
                    // ACTION_UP compares against the down position.
                    lastX = moveX;
                    lastY = moveY;
                    // Under RIGHT gravity, x grows leftward, so a drag to the right must shrink
                    // it. Example: x 100 and a 30 px move right give x 70, placing the window 70
                    // px from the right edge.
                    layoutParams.x = layoutParams.x - dx;
                    layoutParams.y = layoutParams.y + dy;
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // This is exact float equality, so any raw movement at all, even one pixel,
                    // suppresses showControls.
                    if (downX == event.getRawX() && downY == event.getRawY()) {
                        floatView.showControls();
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * 添加悬浮窗
     */
    private void addFloatView() {
        // Without overlay permission nothing is added, but a view from an earlier start still gets
        // the current listener below. An existing window is released and removed first, so this
        // service keeps one overlay at a time.
        if (Settings.canDrawOverlays(this)) {
            if (floatRoot != null) {
                floatView.release();
                windowManager.removeView(floatRoot);
            }
            floatRoot = LayoutInflater.from(this).inflate(R.layout.video_float_window_view, null);
            floatView = floatRoot.findViewById(R.id.window_video_floatview);
            floatRoot.setOnTouchListener(new FloatTouchListener());
            // The player is attached to AppContext's top activity, not to the service, and
            // playback is set up before the root is added to the window.
            floatView.play(AppContext.getInstance().getTopActivity(), videoUrl, startPosition, displayMode, playSpeed, autoPlay, livingEnabled);
            windowManager.addView(floatRoot, layoutParams);
        }
        if(floatView!=null){
            floatView.setWindowVideoFloatListener(listener);
        }
    }


}
