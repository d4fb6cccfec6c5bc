/*
 * Runs the app-wide floating window as a singleton that init creates from the Application, and
 * builds the window only in the app's main process. The static show and hide methods toggle the
 * view registered under layoutResId. show also registers a player-state listener so the inner VIP
 * view reloads on play and pause, and hide removes it. The audio-status listener keeps the entry
 * list in FloatWindowStore current: a new source replaces a trailing type "2" entry or is
 * appended, and starting playback drops an entry and hides the window once the list is empty. The
 * drag listener swaps backgrounds and gravity by docking side. A click either opens the current
 * audio directly or opens a list dialog. show and hide read instance, so init must run first or
 * the listener registration fails and is only logged.
 */
package com.nordevan.lgd.biz.floatwindow;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.alert.FloatWindowListDialog;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.urgentcall.ActivityUrgentCall;
import com.nordevan.lgd.fmplayer.FmPlaybackManager;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.appfloat.AudioStatusListener;
import com.nordevan.lgd.fmplayer.appfloat.FloatFmDialog;
import com.nordevan.lgd.fmplayer.floatwindow.FloatConfig;
import com.nordevan.lgd.fmplayer.floatwindow.FloatMoveListener;
import com.nordevan.lgd.fmplayer.floatwindow.FloatView;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindowMarker;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindowUtil;
import com.nordevan.lgd.fmplayer.floatwindow.ViewCreator;
import com.nordevan.lgd.net.socket.SessionModule;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class FloatWindowManager {

    private final static String TAG = "a";
    //触发的边
    private int leftGravity = Gravity.START | Gravity.BOTTOM;
    /**
     * Gravity given to the float view's FrameLayout params when onSideChanged reports the right
     * side; leftGravity is the left-side counterpart.
     */
    private int rightGravity = Gravity.END | Gravity.BOTTOM;
    /**
     * Assigned by the ViewCreator when FloatWindow inflates the layout, so it is null until then.
     * Its background follows the docking side, and it is made invisible while the list dialog is
     * open.
     */
    private View contentView;
    private FloatWindowVipViewEx vipView;
    public static boolean shouldShow = true;
    private static boolean dockedLeft;
    /**
     * Key that FloatWindow uses to find, show and hide this window's config; the ViewCreator
     * actually inflates R.layout.fragment_float_window under this key.
     */
    private static final int layoutResId = R.layout.layout_float_window_two;
    /**
     * Singleton set once by init; show and hide reach the player listener through it.
     */
    private static FloatWindowManager instance;
    private Application application;
    /**
     * One static slot, so each call to setOnDirectionListener replaces the previous listener;
     * onSideChanged notifies it.
     */
    private static DirectionListener directionListener;
    /**
     * Listens only while the window is shown: show registers it and hide removes it. Views may
     * not be inflated yet, hence the null checks.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(final FmPlayerService.Source source) {

            if (contentView != null && vipView != null) {
                vipView.reloadData();
            }
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (contentView != null && vipView != null) {
                vipView.reloadData();
            }
        }

    };
    private AudioStatusListener floatListener = new AudioStatusListener() {

        @Override
        public void onSourceChanged(FmPlayerService.Source currSource) {
            // Builds the entry for the new source, with type "2" marking it as audio. The source
            // data picks the fields: an AudioBean gives a "news" entry, an AudioDetail gives an
            // "audio" entry with VIP, elite-VIP and try-listen flags, and anything else sets only
            // the subtitle and VIP flag.
            FloatWindowBean floatWindowBean = new FloatWindowBean();
            floatWindowBean.setType("2");
            floatWindowBean.setAudioImage(currSource.getCover().toString());
            if (currSource.getData() instanceof AudioBean) {
                AudioBean data = (AudioBean) currSource.getData();
                floatWindowBean.setAlias_symbol("" + data.getDetail_id());
                floatWindowBean.setStatus(data.getAudio_status());
                floatWindowBean.setTitle(data.getTitle());
                floatWindowBean.setsType("news");
                floatWindowBean.setIsVip(currSource.isVip());
            } else if (currSource.getData() instanceof AudioDetail) {
                AudioDetail data = (AudioDetail) currSource.getData();
                floatWindowBean.setAlias_symbol("" + data.getId());
                // When the book name equals this fixed string, the plain title is shown; any other
                // book shows its name with periods.
                if ("\u4ea4\u6613\u5934\u6761".equals(data.getBook_name())) {
                    floatWindowBean.setTitle(data.getTitle());
                } else {
                    floatWindowBean.setTitle(data.getBookNameAndPeriods());

                }
                floatWindowBean.setStatus(data.getAudio_status());
                floatWindowBean.setsType("audio");
                floatWindowBean.setIsVip(data.getVip() == 1);
                floatWindowBean.setIsVipLite(data.getElite_vip() == 1);
                floatWindowBean.setTryListen(data.hasTryMore());
            } else {
                floatWindowBean.setTitle(currSource.getSubTitle());
                floatWindowBean.setIsVip(currSource.isVip());
            }

            // Trace: a stored [type "1", type "2" old] becomes [type "1", type "2" new], while
            // [type "1"] becomes [type "1", type "2" new]. The list is saved back to the store
            // before the window is shown.
            List<FloatWindowBean> list = FloatWindowStore.getVisibleList();

            if (list.size() > 0 && list.get(list.size() - 1).getType().equals("2")) {
                //类型是音频 替换成新的音频
                FloatWindowBean removed = list.remove(list.size() - 1);
                list.remove(removed);
                list.add(floatWindowBean);
            } else {
                //不是音频类型  视为追加
                list.add(floatWindowBean);
            }
            FloatWindowStore.saveList(list);
            show();

        }

        @Override
        public void onPlayStopped() {
            show();
        }

        @Override
        public void onPlayStarted() {
            // The store drops its first non-trade entry. The window hides only when the list it
            // returns is empty, so other entries keep it visible.
            List<FloatWindowBean> floatWindowBeans = FloatWindowStore.removeFirstNonTrade();
            Log.i(TAG, "hide: " + floatWindowBeans.size());
            if (floatWindowBeans.size() == 0) {
                FloatWindowManager.hide();
            }
        }
    };
    private int screenWidth;
    /**
     * Makes sure the move log is sent once per drag: the first position change sets it, and
     * docking on a side clears it.
     */
    private boolean movedLogged = false;
    private FloatMoveListener dragListener = new FloatMoveListener() {
        @Override
        public void onPositionChanged(int x, int y, boolean left) {

            // While dragging, the centered background is used. onSideChanged puts back the left or
            // right one when the view docks.
            contentView.setBackgroundResource(R.drawable.biz_vip_dingpang_center);
            if (!movedLogged) {

                SessionModule.instance().sendLogCustom("\u79fb\u52a8\u60ac\u6d6e\u7a97", Arrays.asList(new String[]{"\u76ef\u76d8\u97f3\u9891\u60ac\u6d6e\u7a97"}));
                movedLogged = true;
            }

        }

        @Override
        public void onSideChanged(boolean left) {
            movedLogged = false;
            // The side is stored and the external listener told before background and gravity are
            // updated.
            dockedLeft = left;
            if (directionListener != null) {
                directionListener.onDirectionChanged(left);
            }
            if (left) {

                contentView.setBackgroundResource(R.drawable.biz_vip_dingpang_left);
            } else {
                contentView.setBackgroundResource(R.drawable.biz_vip_dingpang_right);
            }
            FloatView floatView = getFloatView();
            // Assumes the float view sits in a FrameLayout; the cast fails for any other parent
            // layout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatView.getLayoutParams();
            if (left) {
                params.gravity = leftGravity;
                floatView.setLayoutParams(params);
            } else {
                params.gravity = rightGravity;
                floatView.setLayoutParams(params);

            }
        }
    };

    /**
     * Only the first call has any effect; later calls, even with another Application, keep the
     * existing instance.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new FloatWindowManager(application);
        }

    }

    /**
     * Outside the main process the instance exists but no window is built.
     */
    private FloatWindowManager(Application application) {
        this.application = application;
        initIfMainProcess();
    }

    public static FloatView getFloatView() {
        return FloatWindow.findView(layoutResId);
    }

    /**
     * Removing before adding keeps repeated show calls from registering the same listener twice.
     * Any exception, such as a null instance, is logged and not thrown.
     */
    public static void show() {
        try {
            FloatWindow.showView(layoutResId);
            FmPlayerManager.getInstance().removePlayStateListener(instance.playerListener);
            FmPlayerManager.getInstance().addPlayStateListener(instance.playerListener);
        } catch (Exception e) {
            Logger.e("浮窗显示", e.getMessage());
        }
    }


    public static boolean isShowing() {
        return FloatWindow.isViewVisible(layoutResId);
    }

    /**
     * Sets shouldShow back to true, hides the view, then unregisters the player listener, ignoring
     * any failure from that step.
     */
    public static void hide() {
        shouldShow = true;

        FloatWindow.hideView(layoutResId);
        try {
            FmPlayerManager.getInstance().removePlayStateListener(instance.playerListener);

        } catch (Exception e) {
        }
    }

    private void initIfMainProcess() {
        if (isMainProcess()) {
            createFloatWindow();
        }

    }

    /**
     * The main process is the one whose name equals the package name, compared ignoring case. A
     * null name, a failed lookup, or the "" fallback from getCurrentProcessName all give false.
     */
    private boolean isMainProcess() {
        try {
            String processName = getCurrentProcessName();
            if (processName != null && processName.equalsIgnoreCase(application.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Scans the running app processes for this pid and returns its name. It returns "" when no
     * entry matches. A null process list throws inside the loop header, and isMainProcess catches
     * that.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * Initial visibility comes from the sanitized list, which first drops a trailing audio entry
     * from earlier: a stored [type "1", type "2"] starts visible with one entry, and a stored
     * [type "2"] starts hidden.
     */
    private void createFloatWindow() {
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        screenWidth = display.getWidth();
        List<FloatWindowBean> list = getSanitizedFloatList();

        FloatWindow
                .builder(application)
                .setMoveListener(dragListener)
                .setAudioStatusListener(floatListener)
                .addConfig(FloatConfig.builder()
                        .setViewId(layoutResId)
                        .setViewCreator(new ViewCreator() {
                            @Override
                            public View createView(LayoutInflater inflater, ViewGroup parent) {
                                // Caches the VIP view and content container here so the player,
                                // drag and click handlers can reach them after inflation.
                                View inflate = inflater.inflate(R.layout.fragment_float_window, parent, false);
                                vipView = (FloatWindowVipViewEx) inflate.findViewById(R.id.float_window_vip);
                                contentView = inflate.findViewById(R.id.ly_content);
                                return inflate;
                            }
                        })
                        .setGravity(Gravity.START | Gravity.BOTTOM)
                        .setMargins(FloatWindowUtil.dpToPx(0), FloatWindowUtil.dpToPx(0), FloatWindowUtil.dpToPx(0), FloatWindowUtil.dpToPx(160))
                        .setVisible(list.size() > 0)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Walks from the float view's parent context to its Activity.
                                // Clicks do nothing unless that activity is an AppCompatActivity,
                                // because both dialogs need one.
                                View parentView = (View) FloatWindow.findView(layoutResId).getParent();
                                Activity activity = findActivity(parentView);

                                if (activity instanceof AppCompatActivity) {
                                    AppCompatActivity activity1 = (AppCompatActivity) activity;
                                    List<FloatWindowBean> list = FloatWindowStore.getVisibleList();

                                    // Exactly one audio entry is opened directly. Several entries,
                                    // or a single non-audio entry, open the list dialog.
                                    if (list.size() == 1 && list.get(0).getType().equals("2")) {
                                        //点击音频

                                        if (list.get(0).isTrade()) {
                                            // A trade audio entry opens the urgent-call page, with
                                            // its alias symbol as the call content and its title
                                            // as the push title.
                                            PushData pushData = new PushData();
                                            PushData.Extra extra = new PushData.Extra();
                                            extra.setTrading_call_content(list.get(0).getAlias_symbol());
                                            pushData.setExtras(extra);
                                            pushData.setTitle(list.get(0).getTitle());
                                            ActivityUrgentCall.start(activity1, pushData);

                                        } else {
                                            // A non-trade audio entry opens the FM dialog for the
                                            // current playback source and logs the click with the
                                            // entry's symbol, type and status.
                                            showFmDialog(activity1);

                                            SessionModule.instance().sendLogCustom("\u70b9\u51fb\u97f3\u9891\u60ac\u6d6e\u6309\u94ae", list.get(0).getAlias_symbol(), list.get(0).getsType(), list.get(0).getStatus(), Arrays.asList(new String[]{"\u76ef\u76d8\u97f3\u9891\u60ac\u6d6e\u7a97"}));
                                        }


                                    } else {

                                        // The dialog is anchored to contentView, which is made
                                        // invisible once the dialog is shown. The callback makes
                                        // it visible again and hides the whole window if the store
                                        // is empty after the dialog closes.
                                        FloatWindowListDialog floatWindowListDialog = new FloatWindowListDialog(activity1, contentView);
                                        floatWindowListDialog.setCallback(new FloatWindowListDialog.FloatWindowListCallback() {
                                            @Override
                                            public void onResult(Object result) {
                                                List<FloatWindowBean> displayedList = FloatWindowStore.getVisibleList();
                                                contentView.setVisibility(View.VISIBLE);
                                                if (displayedList.size() == 0) {
                                                    hide();
                                                }
                                            }
                                        });
                                        SessionModule.instance().sendLogCustom("\u70b9\u51fb\u60ac\u6d6e\u6309\u94ae", Arrays.asList(new String[]{"\u76ef\u76d8\u97f3\u9891\u60ac\u6d6e\u7a97"}));
                                        floatWindowListDialog.show();
                                        contentView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                        })
                        .build())
                .addActivityNames("com.nordevan.lgd.splash.SplashActivity", "com.nordevan.lgd.splash.advert.AdvertActivity",
                        "com.nordevan.lgd.biz.SurveyActivity", "com.nordevan.lgd.view.imagegallery.ImageGallery", "com.nordevan.lgd.biz.download.FullscreenVideoActivity", "com.nordevan.lgd.update.UpdateActivity"
                        , "com.nordevan.lgd.login.login.LoginActivity", "com.nordevan.lgd.biz.urgentcall.ActivityUrgentCall", "com.mobile.auth.gatewayauth.LoginAuthActivity", "com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity", "com.cmic.sso.sdk.activity.LoginAuthActivity")
                .build();
    }

    /**
     * Shows nothing when no source is currently loaded in the playback manager.
     */
    public static void showFmDialog(AppCompatActivity activity) {
        FmPlayerService.Source source = FmPlaybackManager.getInstance().getCurrentSource();
        if (source != null) {
            FloatFmDialog floatFmDialog = FloatFmDialog.newInstance(source);
            floatFmDialog.show(activity.getSupportFragmentManager(), "");

        }
    }

    /**
     * Removes a trailing type "2" entry and saves the shortened list. Example: [type "1", type
     * "2"] is stored and returned as [type "1"]; a list that does not end in audio is returned
     * unchanged and not saved.
     */
    public static List<FloatWindowBean> getSanitizedFloatList() {
        List<FloatWindowBean> list = FloatWindowStore.getVisibleList();
        if (list.size() > 0 && "2".equals(list.get(list.size() - 1).getType())) {
            list.remove(list.size() - 1);
            FloatWindowStore.saveList(list);
        }
        return list;
    }

    /**
     * Receives true when the window docks on the left edge and false for the right.
     */
    public interface DirectionListener {
        void onDirectionChanged(boolean left);
    }

    /**
     * Unwraps ContextWrapper base contexts until an Activity is found. It returns null for a null
     * view or when the chain ends without one.
     */
    private Activity findActivity(View v) {
        if (v != null) {
            Context context = v.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    public static void setOnDirectionListener(DirectionListener directionListener) {
        FloatWindowManager.directionListener = directionListener;
    }

    /**
     * @deprecated 无用
     */
    @Deprecated
    public static void setOnStatusChangedListener(FloatWindowMarker floatWindowMarker) {


    }

}
