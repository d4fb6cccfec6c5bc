/*
 * Shows a web page inside a pager tab and lets that page drive the shared FM player. onCreate
 * takes the URL from a NavBar argument or else from a plain "url" string, and registers two player
 * listeners that onDestroy removes. onViewCreated binds the views, wires long-press image saving,
 * load, retry and pull-to-refresh handling, and loads the URL through WebViewController. The page
 * then calls onData to play, onFinish to pause, onStatus to seek, onProgress to report position
 * and toJson to read playback state. playedSeconds and durationSeconds are shared by those
 * callbacks and the player listener.
 */
package com.nordevan.lgd.biz.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.skin.SkinContracts;
import com.nordevan.lgd.biz.skin.SkinThemePresenter;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.ActionSheetDialog;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.biz.web.WebListeners;
import com.nordevan.lgd.biz.web.WebViewController;
import com.nordevan.lgd.biz.web.callback.RefreshListener;
import com.nordevan.lgd.biz.web.callback.WebCallback;
import com.nordevan.lgd.biz.web.rx.RxSchedulers;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.PlayProgressStatistics;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipGroupFragment extends PagerFragment implements SkinContracts.ThemeChangeListener,
        WebListeners.ProgressListener, WebCallback, RefreshListener {

    private static final String logTag = VipGroupFragment.class.getSimpleName();

    private WebViewController webPresenter;
    private SkinThemePresenter skinHelper;
    /**
     * Set once in onCreate; it is loaded first, on pull-to-refresh and on theme change.
     */
    private String redirectUrl;
    /**
     * Package-private so the generated ARouter injector in this package can assign it;
     * playerStateListener resets it to 0.
     */
    @Autowired
    long currentPosition;
    /**
     * Holds the image-save subscriptions so onDestroyView can dispose any that are still running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Parsed from JSON sent by the page, in playAudio or toJson; buildPlaySource reads it, so it
     * must be non-null before a play.
     */
    private AudioBean currentAudio = null;
    /**
     * When non-null, toJson answers from this detail and skips the currentAudio path entirely.
     */
    private AudioDetail currentAudioDetail = null;
    private Gson gson = new Gson();
    /**
     * Position in seconds, written by onProgress, playerListener and toJson; playAudio uses it as
     * the resume point when it is above 0.
     */
    private long playedSeconds = 0L;
    private long durationSeconds = 0L;
    /**
     * Reused across toJson calls; it holds the keys payedTime, duration and paused, and defaults
     * to 0, 1000 and 1.
     */
    private Map<String, Object> statsParams = new HashMap<>();
    private NavBar navBar;
    private String savedImageUrl = "";

    /**
     * Sets only "url", so onCreate finds no "bar" and falls back to this string.
     */
    public static VipGroupFragment newInstanceWithUrl(String redirectUrl) {
        VipGroupFragment groupWebFragment = new VipGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", redirectUrl);
        groupWebFragment.setArguments(bundle);
        return groupWebFragment;
    }

    /**
     * The NavBar supplies both the URL and the statistic path suffix, and JStatisticPath is stored
     * beside it.
     */
    public static VipGroupFragment newInstance(NavBar navBar, String JStatisticPath) {
        VipGroupFragment vipGroupFragment = new VipGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bar", navBar);
        bundle.putString("JStatisticPath", JStatisticPath);
        vipGroupFragment.setArguments(bundle);
        return vipGroupFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factories call setArguments, so getArguments() is non-null when the fragment is
        // built through them.
        navBar = getArguments().getParcelable("bar");
        if (navBar != null) {
            redirectUrl = navBar.getWeb_redirect_url();
        } else {
            redirectUrl = getArguments().getString("url");
        }

        skinHelper = new SkinThemePresenter(this);
        // The player manager keeps these listener objects until onDestroy removes them, so the add
        // and remove calls must stay paired.
        FmPlayerManager.getInstance().addSourceListener(playerListener);
        FmPlayerManager.getInstance().addErrorListener(playerStateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FmPlayerManager.getInstance().removeSourceListener(playerListener);
        FmPlayerManager.getInstance().removeErrorListener(playerStateListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_group;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // A log entry with the page URL is sent each time the fragment becomes visible, not only
        // on first display.
        Map<String, String> keyMap = new HashMap<>();
        keyMap.put("type", "打开网页");
        keyMap.put("url", redirectUrl);
        SessionModule.instance().sendLog(keyMap, (byte) 3, null);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public String getStatisticSuffix() {
        // Returns the tab name for NavBar-built fragments, or an empty string for URL-only ones.
        if (navBar != null) {
            return navBar.getName();
        }
        return "";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageStarted unblocks them.
        mWebView.getSettings().setBlockNetworkImage(true);
        if (navBar != null) {
            mWebView.setExtraPath(navBar.getName() + "/网页详情页");
            mWebView.callJs(getStatisticPath(), "会员页");
        }

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                // Only image hits open the sheet; the method then returns true to consume the
                // press, and returns false for any other hit so the web view handles it.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final List<String> items = new ArrayList<>();
                    items.add("保存本地");
                    items.add("取消");
                    final ActionSheetDialog sheet = new ActionSheetDialog(getContext(), R.style.ActionSheetDialogStyle,
                            getActivity(), items);

                    sheet.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onItemClick(int index) {
                            // The last entry is the cancel entry, so with the two items index 1
                            // cancels and index 0 saves the image.
                            if (index == items.size() - 1) {
                                // 取消
                                sheet.dismiss();
                            } else {
                                // Kept in the field; saveImage takes the file name from its
                                // parameter.
                                savedImageUrl = hitTestResult.getExtra();
                                // getExtra() on an image hit holds the image URL, which saveImage
                                // downloads.
                                saveImage(savedImageUrl);
                                sheet.dismiss();
                            }
                        }
                    });
                    sheet.show();
                    return true;
                }
                return false;
            }
        });

        mWebView.setLoadListener(new JinWebView.LoadListener() {
            @Override
            public void onPageStarted(String url) {
                mWebView.getSettings().setBlockNetworkImage(false);    // 解决图片不显示
                // Any page start counts as a successful refresh and replaces the loading or error
                // view with content.
                refreshLayout.finishRefresh(true);
                loadingLayout.showContent();
            }

            @Override
            public void onPageStartedWithIcon(String url, Bitmap favicon) {

            }

            @Override
            public void onProgressChanged(int newProgress) {
            }

            @Override
            public void onPageFinished(String url) {
            }

            @Override
            public void onLoadStateChanged(int loadState) {
                // Any load-state change is treated as a failure: the spinner stops unsuccessfully
                // and the error view shows.
                refreshLayout.finishRefresh(false);
                loadingLayout.showError();
            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onTitleChanged(String title) {

            }
        });

        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads whatever page is current, while pull-to-refresh loads redirectUrl
                // again from the start.
                webPresenter.reload();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                webPresenter.loadUrl(redirectUrl);
            }
        });

        // Hands this fragment to the web view as its audio listener.
        mWebView.setAudioListener(this);

        // Created after every listener is attached, so the events of the first load reach them.
        webPresenter = new WebViewController(getContext(), mWebView);
        webPresenter.loadUrl(redirectUrl);
    }

    public void saveImage(final String imageUrl) {
        // The download, decode and write steps run inside subscribe, and results come back through
        // RxSchedulers.ioToMain; any exception thrown there goes to the error consumer.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                URL url = new URL(imageUrl);
                URLConnection conn = url.openConnection();
                // The cast needs an HTTP or HTTPS URL; any other scheme throws ClassCastException,
                // which ends in the failure toast.
                int connLength = ((HttpURLConnection) conn).getContentLength();
                conn.connect();
                InputStream is = conn.getInputStream();
                // The buffer size comes from Content-Length. A response without a length uses the
                // default buffer size.
                Bitmap bm;
                try {
                    // For example, a Content-Length of 20480 gives a 20480-byte buffer, while -1
                    // (unknown) or 0 gives the default size.
                    BufferedInputStream bis = connLength > 0 ? new BufferedInputStream(is, connLength) : new BufferedInputStream(is);
                    bm = BitmapFactory.decodeStream(bis);
                    bis.close();
                } finally {
                    is.close();
                }

                File imageFile = null;
                if (bm != null) {
                    String[] array = imageUrl.split("/");
                    String imageName = array[array.length - 1];
                    imageFile = new File(AppContext.getInstance().getAppDirPath() + File.separatorChar + "/" + imageName);
                    savedFile = imageFile;
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // The image is always written as JPEG at quality 100, whatever the source
                    // format or extension.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                }
                // Emits the new File when decoding worked; otherwise it emits the string "1", and
                // accept then uses savedFile from an earlier save.
                e.onNext(imageFile != null ? imageFile : "1");
                e.onComplete();
            }

        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        File file = o instanceof File ? (File) o : savedFile;
                        // The media-scanner broadcast adds the written file to the device media
                        // index.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Any failure, whether a bad URL, an I/O error or a failed cast, shows the
                        // same failure toast.
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) throws Exception {
                        Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so webPresenter is already set here.
        webPresenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes pending image saves before the web view is destroyed, so their callbacks do not
        // run afterwards.
        disposables.clear();

        if (webPresenter != null) {
            webPresenter.destroy();
        }
        skinHelper.clearDisposables();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onError(Object obj) {
    }

    @Override
    public void onThemeChanged() {
        // The null check covers a theme change that arrives before onViewCreated has built the
        // controller.
        if (webPresenter != null) {
            webPresenter.loadUrl(redirectUrl);
        }
    }

    /**
     * 注意：防止 refreshLayout NPE
     */
    @Override
    public void onRefresh(boolean refresh) {
        // refreshLayout stays null until ButterKnife binds it in onViewCreated.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(refresh);
        }
    }

    /**
     * The bound views are package-private so the generated ViewBinding class can assign them.
     */
    @BindView(R.id.web_view)
    JinWebView mWebView;

    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;

    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;

    @Override
    public void onFinish() {
        // Switches to the UI thread and logs a pause event from currentAudio, or else from
        // currentAudioDetail. It then pauses the player whether or not either is set, and tells
        // the float window that playback stopped.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentAudio != null) {
                    Map<String, String> keyMap = new HashMap<>();
                    keyMap.put("type", "暂停播放");
                    keyMap.put("id", String.valueOf(currentAudio.getDetail_id()));
                    keyMap.put("status", currentAudio.getAudio_status());
                    keyMap.put("source_type", currentAudio.getDetail_type());
                    SessionModule.instance().sendLog(keyMap, (byte) 3, null);
                } else if (currentAudioDetail != null) {
                    Map<String, String> keyMap = new HashMap<>();
                    keyMap.put("type", "暂停播放");
                    keyMap.put("id", String.valueOf(currentAudioDetail.getId()));
                    keyMap.put("status", currentAudioDetail.getAudio_status());
                    keyMap.put("source_type", currentAudioDetail.getType());
                    SessionModule.instance().sendLog(keyMap, (byte) 3, null);
                }

                FmPlayerManager.getInstance().pause();
                if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                    FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                }
            }
        });
    }

    @Override
    public void onData(final Object data) {
        // If text-to-speech is speaking, a confirmation dialog is shown first, because playing
        // ends that speech; only "continue" goes on to play.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextToSpeechHelper.isSpeaking()) {
                    playAudio(data);
                } else {
                    final PromptDialog dialog = new PromptDialog(getActivity());
                    dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                    dialog.setPositiveText("继续");
                    dialog.setNegativeText("取消");
                    dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            dialog.hide();
                            playAudio(data);
                        }

                        @Override
                        public void onNegativeClick(View v) {
                            dialog.hide();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * A null obj replays the current track; an obj whose JSON parses to null returns without
     * touching the player.
     */
    public void playAudio(Object obj) {
        if (obj != null) {
            Log.i(logTag, "playAudio obj: " + obj.toString());
            currentAudio = gson.fromJson(obj.toString(), AudioBean.class);
            if (currentAudio == null) {
                return;
            }
        }

        // If the same track is already loaded, the player resumes. Otherwise a known position
        // resumes from there, for example 42 s becomes resumeAt(..., 42000). With no position the
        // new source starts from the beginning.
        if (isSameSource(FmPlayerManager.getInstance().getSource(), buildPlaySource())) {
            FmPlayerManager.getInstance().resume();
        } else if (playedSeconds > 0) {
            FmPlayerManager.getInstance().resumeAt(buildPlaySource(), playedSeconds * 1000);
        } else {
            FmPlayerManager.getInstance().resumeSource(buildPlaySource());
        }

        Map<String, String> keyMap = new HashMap<>();
        keyMap.put("type", "点击播放");
        keyMap.put("id", String.valueOf(currentAudio.getDetail_id()));
        // status and source_type are added only when currentAudioDetail is set, with status taken
        // from currentAudio.
        if (currentAudioDetail != null) {
            keyMap.put("status", currentAudio.getAudio_status());
            keyMap.put("source_type", currentAudioDetail.getType());
        }
        SessionModule.instance().sendLog(keyMap, (byte) 3, null);
    }

    @Override
    public String toJson(Object obj) {
        Log.i(logTag, "getAudioInfo: " + obj);

        if (currentAudioDetail != null) {
            int paused;
            // paused is 0 only while the player is playing an AudioDetail whose id matches;
            // otherwise it is 1.
            if (FmPlayerManager.getInstance().getSource() != null && currentAudioDetail != null &&
                    FmPlayerManager.getInstance().isPlaying() &&
                    FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail &&
                    ((AudioDetail) FmPlayerManager.getInstance().getSource().getData()).getId() == currentAudioDetail.getId()) {
                paused = 0;
            } else {
                paused = 1;
            }
            long durationSecond;
            // For a detail with hasTryMore, the duration comes from the player in ms divided by
            // 1000, for example 185400 → 185. Otherwise it is the detail's own audio duration.
            if (currentAudioDetail != null && currentAudioDetail.hasTryMore() && FmPlayerManager.getInstance().getSource() != null) {
                 durationSecond = FmPlayerManager.getInstance().getSource().getDuration() / 1000;
            } else {
                durationSecond = currentAudioDetail.getAudio_duration();
            }
            Log.i(logTag, "getAudioInfo: " + playedSeconds + ", " + durationSecond);
            // A position of 0 is taken as unknown and replaced by the player's position in whole
            // seconds, then clamped so it never exceeds the duration.
            if (playedSeconds == 0) {
                playedSeconds = FmPlayerManager.getInstance().getCurrentPosition() / 1000;
            }
            if (playedSeconds > durationSecond) {
                playedSeconds = durationSecond;
            }
            String temp = "{\"payedTime\":" + playedSeconds + ", " +
                    "\"duration\":" + durationSecond + ", " + "\"paused\":" + paused + "}";
            return temp;
        }

        if (statsParams.isEmpty()) {
            statsParams.put("payedTime", 0);
            statsParams.put("duration", 1000);
            statsParams.put("paused", 1);
        }

        // The page's JSON is parsed only when no track is held yet; if parsing yields null, the
        // current statsParams are returned unchanged.
        if (currentAudio == null && obj != null) {
            currentAudio = gson.fromJson(obj.toString(), AudioBean.class);
            if (currentAudio == null) {
                return JSON.toJSONString(statsParams);
            }
        }

        int paused = 0;

        if (FmPlayerManager.getInstance().getSource() != null && currentAudio != null &&
                FmPlayerManager.getInstance().isPlaying() &&
                FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean &&
                ((AudioBean) FmPlayerManager.getInstance().getSource().getData()).getDetail_id() == currentAudio.getDetail_id()) {

        } else {
            paused = 1;
        }

        // 如果传入的字符串包含当前正在播放的url，就上报实时进度
        if (FmPlayerManager.getInstance().getSource() != null && obj != null && obj.toString().contains(FmPlayerManager.getInstance().getSource().getUrl())) {
            if (playedSeconds > durationSeconds) {
                playedSeconds = durationSeconds;
            }
            statsParams.put("payedTime", playedSeconds);
            statsParams.put("duration", durationSeconds);
            statsParams.put("paused", paused);
        } else {
            statsParams.put("payedTime", 0);
            statsParams.put("duration", 1000);
            statsParams.put("paused", 1);
        }

        return JSON.toJSONString(statsParams);
    }

    /**
     * Returns false for a null source, null data, different data classes, different URLs or
     * different detail ids. It returns true only when all of these match.
     */
    public boolean isSameSource(FmPlayerService.Source srcSource, FmPlayerService.Source newSource) {
        if (srcSource == null || newSource == null) {
            return false;
        }
        if (srcSource.getData() == null || newSource.getData() == null) {
            return false;
        }
        if (srcSource.getData().getClass() != newSource.getData().getClass()) {
            return false;
        }
        if (!TextUtils.equals(srcSource.getUrl(), newSource.getUrl())) {
            return false;
        }
        // Reached only when both data objects share a class; newSource from buildPlaySource always
        // carries the AudioBean currentAudio.
        if (((AudioBean) srcSource.getData()).getDetail_id() != ((AudioBean) newSource.getData()).getDetail_id()) {
            return false;
        }
        return true;
    }

    /**
     * Builds the source from currentAudio's title, audio URL and thumbnail, with a fixed album
     * label, false for the last flag and the current ReferTrack paths.
     */
    private FmPlayerService.Source buildPlaySource() {
        return new FmPlayerService.Source(currentAudio.getTitle(), currentAudio.getAudio_url(),
                currentAudio.getThumb(), "金十早餐", currentAudio, false).setPaths(ReferTrack.get());
    }

    @Override
    public void onStatus(final int status) {
        // status is a target in seconds, sent to seekTo in ms, so 75 becomes 75000. Progress is
        // reported before the seek, so the report carries the position from before the jump.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentAudio != null) {
                    PlayProgressStatistics.reportPlayProgress(FmPlayerManager.getInstance().getSource());
                } else if (currentAudioDetail != null) {
                    PlayProgressStatistics.reportPlayProgress(FmPlayerManager.getInstance().getSource());
                }

                FmPlayerManager.getInstance().seekTo(status * 1000);
            }
        });
    }

    @Override
    public void onProgress(double progress, long duration) {
        // progress is a percentage of duration; for example 25.0 of 240 gives 60, in the same unit
        // as duration.
        playedSeconds = (long) (progress / 100 * duration);
        durationSeconds = duration;
    }

    private File savedFile = null;

    /**
     * Updates position only while the player holds the same item as this fragment. An AudioBean
     * position is floored (61999 ms → 61), while an AudioDetail position is rounded up (61001 ms →
     * 62); when both are set, the detail branch runs last and its values win.
     */
    private FmPlayerService.ProgressListener playerListener = new FmPlayerService.ProgressListener() {
        @Override
        public void onProgress(FmPlayerService.Source source) {
            if (currentAudio != null) {
                if (FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean &&
                        ((AudioBean) FmPlayerManager.getInstance().getSource().getData()).getDetail_id() == currentAudio.getDetail_id()) {
                    playedSeconds = source.getCurrentPosition() / 1000;
                    durationSeconds = FmPlayerManager.getInstance().getDuration() / 1000;
                }
            }
            Log.i(logTag, "onPlaying: " + source.getCurrentPosition() + ", " + source.getDuration() + ", " + FmPlayerManager.getInstance().getDuration());
            if (currentAudioDetail != null) {
                if (FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail &&
                        ((AudioDetail) FmPlayerManager.getInstance().getSource().getData()).getId() == currentAudioDetail.getId()) {
                    playedSeconds = (long) Math.ceil(Double.valueOf("" + source.getCurrentPosition()) / 1000);
                    durationSeconds = FmPlayerManager.getInstance().getDuration() / 1000;
                }
            }
        }
    };

    private FmPlayerService.PlayStateListener playerStateListener = new FmPlayerService.PlayStateListener() {
        @Override
        public void onPlayStateChanged(int playState, @Nullable FmPlayerService.Source source) {
            // On any of these four states the injected currentPosition is reset to 0.
            if (playState == -1 ||
                    playState == 8 ||
                    playState == 9 ||
                    playState == 10) {
                currentPosition = 0;
            }
        }
    };

    @Override
    public <T> LifecycleTransformer<T> bindActivityEvent(@NonNull ActivityEvent event) {
        return null;
    }
}
