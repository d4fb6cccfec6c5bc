/*
 * Registers one floating view for push messages with PushDialogManager when the app runs in its
 * main process, and offers static calls that reveal, show, toggle and fill it. init builds the
 * single instance, whose constructor adds the float at once. After that the static methods reach
 * the float through PushDialogManager by its layout id, not through the instance. The static
 * floatAdded flag lets the inner PushFloatView (id push) be switched from GONE to VISIBLE and
 * reset at most once, by whichever of showPush or showView gets there first.
 */
package com.nordevan.lgd.biz.pushfloat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.push_dialog.PushDialogConfig;
import com.nordevan.lgd.push_dialog.PushDialogListener;
import com.nordevan.lgd.push_dialog.PushDialogManager;
import com.nordevan.lgd.push_dialog.PushDialogUtils;
import com.nordevan.lgd.push_dialog.ViewFactory;
import com.orhanobut.logger.Logger;

public class PushFloatManager {

    public static boolean visible = false;

    private static PushFloatManager instance;

    private static final int layoutId = R.layout.layout_bia_push_float;
    /**
     * Becomes true the first time the inner view is switched from GONE to VISIBLE; it is never set
     * back, so later calls skip that step.
     */
    private static boolean floatAdded = false;

    private final Application app;

    PushDialogListener listener = new PushDialogListener() {
        @Override
        public void onAttached(Activity activity, View view) {
        }

        @Override
        public void onShown(View view) {
        }

        @Override
        public void onDetached(View view) {
        }
    };


    /**
     * Only the first call creates the manager; later calls, even with another Application, are
     * ignored. The float is only registered from the constructor, so this must run before the
     * static methods have a float to look up.
     */
    public static void init(Application app) {
        if (instance == null) {
            instance = new PushFloatManager(app);
        }
    }

    private PushFloatManager(Application app) {
        this.app = app;
        setup();
    }

    private void setup() {
        if (isMainProcess()) {
            addFloatWindow();
        }
    }

    private void addFloatWindow() {
        // Anchors the float at the top-start corner with zero margins and dragging off. The config
        // is keyed by layoutId, which findView, toggle, show and isShowing use later.
        PushDialogManager
                .createBuilder(app)
                .setListener(listener)
                .addConfig(PushDialogConfig
                        .builder()
                        .setViewId(layoutId)
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View createView(LayoutInflater inflater, ViewGroup container) {
                                // attachToRoot is false, so the root comes back unattached and
                                // adding it is left to PushDialogManager.
                                return inflater.inflate(R.layout.layout_bia_push_float, container, false);
                            }
                        })
                        .setGravity(Gravity.START | Gravity.TOP)
                        .setMargins(PushDialogUtils.dpToPx(0.0F), PushDialogUtils.dpToPx(0.0F), PushDialogUtils.dpToPx(0.0F), PushDialogUtils.dpToPx(0.0F))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setDraggable(false)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .build())
                .addActivityNames("com.nordevan.lgd.splash.SplashActivity",
                        "com.nordevan.lgd.splash.advert.AdvertActivity",
                        "com.nordevan.lgd.biz.SurveyActivity",
                        "com.nordevan.lgd.view.imagegallery.ImageGallery",
                        "com.nordevan.lgd.biz.download.FullscreenVideoActivity",
                        "com.nordevan.lgd.update.UpdateActivity",
                        "com.mobile.auth.gatewayauth.LoginAuthActivity",
                        "com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity",
                        "com.cmic.sso.sdk.activity.LoginAuthActivity")
                .build();
    }

    /**
     * The comparison ignores case; when no running process matches, the name is empty and the
     * check fails, so no float is added.
     */
    private boolean isMainProcess() {
        String processName = getCurrentProcessName();

        return null != processName && processName.equalsIgnoreCase(app.getPackageName());
    }

    /**
     * Walks the running processes for the entry whose pid equals this process's pid and returns
     * its name. It returns an empty string when the ActivityManager or its list is null, or when
     * no entry matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        if (null != activityManager && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                try {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    public static View getFloatView() {
        return PushDialogManager.findView(layoutId);
    }

    /**
     * First reveals the inner view once if it is still GONE. When isShowing is false, the float is
     * toggled before binding, because bindPushData only acts while PushDialogManager reports the
     * float shown. An exception in either step is logged and the call returns.
     */
    public static void showPush(PushData pushData) {
        if (!floatAdded && getFloatView() != null) {
            PushFloatView view = (PushFloatView) getFloatView().findViewById(R.id.push);

            if ((view != null) && (view.getVisibility() == View.GONE)) {
                view.setVisibility(View.VISIBLE);
                view.reset();
                floatAdded = true;
            }
        }

        if (isShowing()) {
            bindPushData(pushData);
        } else {
            try {
                PushDialogManager.toggle(layoutId);

                bindPushData(pushData);
            } catch (Exception ex) {
                Logger.e("推送浮窗", ex.getMessage());
            }
        }
    }

    /**
     * Returns quietly when the float or the inner view cannot be found. Otherwise it calls toggle
     * only while the inner view reports isViewShow, and logs a failing toggle.
     */
    public static void stopAudio() {
        if (getFloatView() == null) {
            return;
        }

        PushFloatView view = (PushFloatView) getFloatView().findViewById(R.id.push);

        if (view == null) {
            return;
        }

        try {
            if (view.isViewShow()) {
                PushDialogManager.toggle(layoutId);
            }
        } catch (Exception e) {
            Logger.e("音频浮窗失败", e.getMessage());
        }
    }

    /**
     * True only when PushDialogManager reports the float shown and the inner push view is VISIBLE;
     * for example, a shown float whose inner view is still GONE gives false. When the manager
     * reports it hidden, that false is returned.
     */
    public static boolean isShowing() {
        boolean isShowing = PushDialogManager.isShowing(layoutId);

        if (PushDialogManager.isShowing(layoutId)) {
            View floatView = getFloatView().findViewById(R.id.push);

            return (floatView != null) && (floatView.getVisibility() == View.VISIBLE);
        }

        return isShowing;
    }

    /**
     * Does nothing while the float is hidden or the inner view is missing, so the float has to be
     * shown first, as showPush does.
     */
    public static void bindPushData(PushData pushData) {
        if (PushDialogManager.isShowing(layoutId)) {
            PushFloatView view = (PushFloatView) getFloatView().findViewById(R.id.push);

            if (view != null) {
                view.show(pushData);
            }
        }
    }

    public static void showFloat() {
        visible = true;
        PushDialogManager.show(layoutId);
    }

    /**
     * Repeats the one-time reveal from the start of showPush without showing the float or binding
     * data. It returns early when no float is found.
     */
    public static void showView() {
        if (!floatAdded) {
            if (getFloatView() == null) {
                return;
            }

            PushFloatView view = (PushFloatView) getFloatView().findViewById(R.id.push);

            if ((view != null) && (view.getVisibility() == View.GONE)) {
                view.setVisibility(View.VISIBLE);
                floatAdded = true;
                view.reset();
            }
        }
    }
}
