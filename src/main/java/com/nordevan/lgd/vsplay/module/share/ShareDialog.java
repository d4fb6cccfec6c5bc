/*
 * A bottom dialog that shares one short video. It shows a horizontal row of share platforms, with
 * a header in front that holds the download and copy-link entries. Picking a platform or copy-link
 * first asks the server for a share link. The link then goes to the share manager together with
 * the video thumbnail loaded as a bitmap, or to the clipboard. Download checks login and
 * membership, then starts a new download task or resumes the one for the video URL, and finished
 * VIP downloads are encrypted. Link requests are held in one composite that onDestroy disposes.
 */
package com.nordevan.lgd.vsplay.module.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.dialog.OnItemClickListener;
import com.nordevan.lgd.jshare.dialog.PlatformAdapter;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.jshare.util.BitmapUtils;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.base.BaseBottomDialog;
import com.nordevan.lgd.vsplay.cache.CacheFileEncryptor;
import com.nordevan.lgd.vsplay.entity.ShareReq;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享视频dialog
 */
public class ShareDialog extends DialogFragment {

    /**
     * Read from the "video" argument in onCreate. The view setup, the click handlers and the
     * request builders all read it after that.
     */
    private SmallVideo video;

    /**
     * Holds every share-link subscription, so onDestroy can cancel replies that would otherwise
     * reach a dialog that is gone.
     */
    private CompositeDisposable disposables;

    private PlatformAdapter platformAdapter = new PlatformAdapter();

    public static ShareDialog newInstance(SmallVideo video) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("video", video);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = (SmallVideo) getArguments().getSerializable("video");
        disposables = new CompositeDisposable();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new BaseBottomDialog(getContext());
        // A dim amount of zero keeps the content behind fully visible, and ADJUST_NOTHING keeps
        // the soft keyboard from resizing or moving the window.
        dialog.getWindow().setDimAmount(0f);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jshare_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        RecyclerView rv = view.findViewById(R.id.rv);
        // The close view's id comes from another module's R class. The null check means a layout
        // without it simply has no close button.
        TextView tvClose = view.findViewById(com.nordevan.lgd.jshare.R.id.tv_close);
        if (tvClose != null) {
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        platformAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(PlatformType type) {
                // A platform tap starts a link request. The dialog closes only after the thumbnail
                // has loaded and the share has been handed off.
                share(type);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(platformAdapter);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header_video, rv, false);
        final ViewGroup vgDownload = headerView.findViewById(R.id.vg_download);
        final ViewGroup vgCopyLink = headerView.findViewById(R.id.vg_copy_link);

        //VIP视频仅在配置允许下载时显示下载入口
        if ((this.video.getElite_vip() == 1 || this.video.getVip() == 1) && canDownloadVipVideo() == 0) {
            // Hidden only when the video is VIP or elite VIP and the config does not allow VIP
            // downloads. Free videos always show the entry, and a missing or blank config counts
            // as not allowed.
            vgDownload.setVisibility(View.GONE);
        } else {
            vgDownload.setVisibility(View.VISIBLE);
        }

        vgDownload.setOnClickListener(clickListener);
        vgCopyLink.setOnClickListener(clickListener);

        // The header goes in at index 0, ahead of the platform items, and is laid out horizontally
        // in the same row.
        platformAdapter.addHeaderView(headerView, 0, LinearLayout.HORIZONTAL);
    }

    /**
     * Gets the first stored "appConfig" string with blockingFirst on the calling thread. It
     * returns 1 only when the parsed config's flag is 1, and 0 for blank text, a null parse result
     * or any other flag value.
     */
    private int canDownloadVipVideo() {
        String string = SpHelper.getInstance().observe("appConfig").blockingFirst();
        if (TextCheckUtils.isNotBlank(string)) {
            AppConfig appConfig = JSON.parseObject(string, AppConfig.class);
            if (appConfig != null) {
                return appConfig.getCanDownloadVipVideo() == 1 ? 1 : 0;
            }
        }
        return 0;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.vg_download) {
                // Download waits for the permission callback. Only a grant downloads and closes
                // the dialog, so after a denial the dialog stays open.
                PermissionHelper.request(getActivity(), new PermissionHelper.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        download();
                        dismiss();
                    }
                });
            } else if (v.getId() == R.id.vg_copy_link) {
                // The raw Consumer receives the link as an Object and casts it to String before
                // handling it.
                requestShareLink(new Consumer() {
                    @Override
                    public void accept(Object data) throws Exception {
                        handleLink((String) data);
                    }

                    // Sends the copy-link event log first, then puts the trimmed link on the
                    // clipboard, closes the dialog and shows the confirmation toast.
                    public void handleLink(String link) throws Exception {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "点击复制链接");
                        map.put("id", String.valueOf(video.getId()));
                        map.put("source_type", "video");
                        SessionModule.instance().sendLog(map, (byte) 25, new ArrayList());
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(link.trim());
                        dismiss();
                        ToastUtils.showToastCompat("已复制到剪切板");
                    }
                });
            }
        }
    };

    /**
     * Both entry points go through shareWithLink, and whether linkCallback is null decides between
     * the clipboard path and platform sharing.
     */
    private void requestShareLink(Consumer<String> linkCallback) {
        shareWithLink(null, linkCallback);
    }

    private void share(PlatformType type) {
        shareWithLink(type, null);
    }

    /**
     * One request serves both paths. With linkCallback null, the link is shared to type; otherwise
     * it goes only to the callback and type is ignored. Errors are printed and shown as a toast,
     * and the dialog stays open.
     */
    private void shareWithLink(final PlatformType type, final Consumer<String> linkCallback) {
        // The reply and error callbacks run on the schedulers set by HttpTransformers, and the
        // subscription is kept so that onDestroy can cancel it.
        Disposable disposable = VideoApi.shareVideo(buildShareReq())
                .compose(HttpTransformers.<String>applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String link) throws Exception {
                        if (linkCallback == null) {
                            shareMedia(type, link);
                        } else {
                            linkCallback.accept(link);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showToastCompat("获取分享链接失败，请稍后重试");
                    }
                });
        disposables.add(disposable);
    }

    private void shareMedia(final PlatformType type, final String link) {
        // The horizontal thumbnail is loaded as a bitmap first, and the share and dismiss calls
        // wait for onResourceReady.
        Glide.with(getActivity())
                .asBitmap()
                .load(this.video.getHorizontalThumb())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Newlines in the introduction are replaced with full-width commas, so the
                        // description is sent as a single line.
                        ShareManager.getInstance().share(getActivity(), type, buildWebMedia(video.getTitle(), video.getIntroduction().replace("\n", "，"), link, resource));
                        dismiss();
                    }
                });
    }

    /**
     * The checks run in this order: login, then VIP, then elite VIP. Each failure returns before
     * any download task is touched. For example, a vip 1 video for a signed-in user without VIP
     * stops at the second check with a toast.
     */
    private void download() {
        if (!LoginManager.checkLoginOrNavigate()) {
            return;
        }
        if (video.getVip() == 1 && VipManager.isNotVip()) {
            ToastUtils.showToastCompat("该视频为VIP尊享视频，请开通VIP后下载");
            return;
        }

        if (video.getElite_vip() == 1 && VipManager.isNotVipLite()) {
            ToastUtils.showToastCompat("该视频为精英会员尊享视频，请开通精英会员后下载");
            return;
        }

        // Tasks are keyed by the video URL. A second tap on the same video finds the existing
        // task: an unfinished one is started again, and a finished one only gets a toast.
        DownloadTask task = OkDownload.getInstance().getTask(video.getVideo_url());
        if (task != null) {
            if (task.progress.status != Progress.FINISH) {
                ToastUtils.showToastCompat("视频已加入下载列表");
                task.start();
            } else {
                ToastUtils.showToastCompat("视频已存在缓存列表");
            }
        } else {

            GetRequest<File> request = OkGo.<File>get(video.getVideo_url());
            // A new task stores the title, the thumbnail and a "vip/elite/true" string in its
            // three extra slots, is saved, and is then started. For vip 1 and elite 0, extra3
            // reads "1/0/true".
            OkDownload.request(video.getVideo_url(), request)
                    .extra1(video.getTitle())
                    .extra2(video.getHorizontalThumb())
                    .extra3(video.getVip() + "/"
                            + video.getElite_vip() + "/"
                            + true) //作为标记位
                    .save()
                    .register(new DownloadListener("MP4") {
                        @Override
                        public void onStart(Progress progress) {
                        }

                        @Override
                        public void onError(Progress progress) {
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            // Only downloads whose video has vip equal to 1 go through the
                            // encryptor. Elite-only videos are not encrypted here.
                            if (video.getVip() == 1) {
                                new CacheFileEncryptor().encryptAndCache(file.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }

                        @Override
                        public void onProgress(Progress progress) {
                        }
                    }).start();
            ToastUtils.showToastCompat("视频已加入下载列表");
            // The download event is logged only when a new task is created, not when an existing
            // one is found.
            SessionModule.instance().sendLogSelectFuncId("点击下载",
                    String.valueOf(video.getId()),
                    "video",
                    new ArrayList<String>());
        }
    }


    /**
     * Builds the payload handed to the share manager. If the bitmap is null, the app logo is used
     * as the thumbnail. The thumbnail URL and id always come from the dialog's own video, not from
     * the parameters.
     */
    private WebMedia buildWebMedia(String title, String description, String link, Bitmap bitmap) {
        SpHelper.getInstance().put("share_key", "");
        WebMedia webMedia = new WebMedia();
        webMedia.setIsVip(video.getVip());
        webMedia.setVideoType(1);
        webMedia.setTitle(title);
        webMedia.setDescription(description);
        webMedia.setLink(link);
        webMedia.setThumbUrl(this.video.getHorizontalThumb());
        webMedia.setThumb(bitmap == null ? BitmapUtils.loadResourceBitmap(getContext(), getAppLogoRes()) : bitmap);
        webMedia.setId(String.valueOf(this.video.getId()));
        webMedia.setSource_type("video");
        return webMedia;
    }

    private int getAppLogoRes() {
        // The package name picks the logo: "com.nordevan.pro" gets the pro logo, and any other
        // package gets the default one.
        String flavor = getContext().getPackageName();
        int appLogo;
        if (flavor.equals("com.nordevan.pro")) {
            appLogo = R.drawable.vsplay_ic_jinshi_pro_logo;
        } else {
            appLogo = R.drawable.vsplay_ic_jinshi_logo;
        }
        return appLogo;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * The request sends the video URL as redirect, the whole video object as meta, and the type
     * "video". The server answers with the link string that shareWithLink passes on.
     */
    private ShareReq buildShareReq() {
        ShareReq shareReq = new ShareReq();
        shareReq.setRedirect(video.getVideo_url());
        shareReq.setMeta(video);
        shareReq.setType("video");
        return shareReq;
    }
}
