/*
 * Shows a remark as a dialog with a video player, a cover image and a text body, all filled from
 * the fragment arguments in bindContent. Playback starts only when the user taps the cover, and a
 * TTS listener lowers the player volume while speech is playing. The player's share button builds
 * a web share from the same arguments. The fragment lifecycle pauses, resumes and finally releases
 * the player, after the TTS listener has been removed.
 */
package com.nordevan.lgd.biz.flash.remark;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.module.detail.AudioDetailContract;
import com.nordevan.lgd.audio.module.detail.AudioDetailPresenterImpl;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.view.videoplayer.VideoControlBar;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class VideoRemarkDialog extends RemarkDialog implements AudioDetailContract.AudioDetailView {

    private static final String TAG = "VideoRemarkDialog";
    /**
     * Filled once in bindContent from the argument keys "url", "content", "cover", "id", "link"
     * and "title"; share and the cover click read them later.
     */
    private String videoUrl;
    private String content;
    private String cover;
    private String videoId;
    private String title;
    private String link;

    VideoPlayer player;

    TextView tvContent;
    private AudioDetailPresenterImpl presenter;


    private String sourceType = "";

    private JShareDialog shareDialog;

    @Override
    protected int getLockLayout() {
        return R.layout.dialog_remark_video_lock;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dialog_remark_video;
    }

    @Override
    protected void bindContent() {

        videoUrl = getArguments().getString("url");
        content = getArguments().getString("content");
        cover = getArguments().getString("cover");
        videoId = getArguments().getString("id");
        link = getArguments().getString("link");
        title = getArguments().getString("title");

        // player is used without a null check here and in the TTS and share setup below, so both
        // layouts must contain it, unlike the cover and text views.
        player = contentView.findViewById(R.id.vp_video);
        player.setHideFullScreenButton(true);


        presenter = new AudioDetailPresenterImpl(this);

        ImageView ivCover = contentView.findViewById(R.id.iv_cover);

        // The cover view may be absent from a layout, so the cover image and its click handler are
        // set up only when the view is found.
        if (ivCover != null) {
            ImageLoader3.loadRounded(cover, ivCover, SkinUtils.getResId(R.drawable.placeholder_news), 0);
            final ConstraintLayout coverLayout = contentView.findViewById(R.id.layout_player_cover);
            if (coverLayout != null) {
                coverLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Playback waits for the first tap: the cover is hidden and a new control
                        // bar is attached, and only then are the id and path set on the player.
                        if (player != null) {
                            coverLayout.setVisibility(View.GONE);
                            player.setMediaController(new VideoControlBar(getContext()));
                            player.setVideoId(videoId);
                            player.setVideoPath(videoUrl);

                        }
                    }
                });
            }
        }

        tvContent = contentView.findViewById(R.id.tv_content);

        if (tvContent != null) {
            tvContent.setText(content);
        }

        // lower the video volume while TTS is speaking
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String msg) {
                player.setVolume(0.1f, 0.1f);
            }

            @Override
            public void onFinish(String msg) {
                player.setVolume(1, 1);
            }
        });


        // Enables the player's share button; its click runs share(), while the download click only
        // logs.
        player.setShowShare(true);
        player.setOnCheckDownAndShareListener(new VideoPlayer.DownloadShareListener() {
            @Override
            public void onDownloadClick() {
                Log.i(TAG, "checkDown: ");
            }

            @Override
            public void onShareClick() {
                share();
            }
        });
    }

    /**
     * Builds a WebMedia from the stored title, content, link and id with a fixed "news" source
     * type, after first recording a share value under SessionUtil.SHARE. It then shows the share
     * dialog at once through shareNow, and the onShow callback shows a toast.
     */
    public void share() {
        SpHelper.getInstance().put(SessionUtil.SHARE, "视频注弹窗");
        WebMedia webMedia = new WebMedia();
        webMedia.setTitle(title);
        webMedia.setDescription(content);
        webMedia.setLink(link);
        webMedia.setId(videoId);
        webMedia.setSource_type("news");
        JShareDialog.ShareBuilder shareBuilder = new JShareDialog.ShareBuilder(getActivity());
        shareDialog = shareBuilder.setMedia(webMedia).setDialogListener(new JShareDialogListener() {
            @Override
            public void onShow(JShareDialog dialog) {
                ToastUtils.showToastCompat("已复制到剪切板");
            }

            @Override
            public void onDismiss(JShareDialog dialog) {

            }

            @Override
            public void onPlatformClick(JShareDialog dialog, PlatformType platform) {

            }
        }).build();
        shareDialog.shareNow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is set in bindContent; these checks cover lifecycle calls that arrive before it
        // has run.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The TTS listener is removed before super.onDestroy and before the player is released, so
        // TTS callbacks stop reaching the player ahead of its release.
        TTSUtils.removeListener(this);
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void clickClose() {
        super.clickClose();
    }

    @Override
    public void showShareResult(String sourceType, String result) {
        this.sourceType = result;
    }

    @Override
    public void showAudioDetail(AudioDetail detail, boolean needPlayNow) {

    }

    @Override
    public void showAudioDetailSilently(AudioDetail detail, boolean needPlayNow) {

    }

    @Override
    public void showAudioLoading(long audioId) {

    }

    public void onPlayReady() {

    }

    @Override
    public void showPlayProgress(double percent, long duration) {

    }

    public void onPlayError() {

    }

    @Override
    public void showCollectState(boolean isCollect) {

    }

    @Override
    public void onCollectSuccess() {

    }

    @Override
    public void onUncollectSuccess() {

    }

    @Override
    public void onHistorySaved() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onEmpty() {
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public String getDialogTag() {
        // Fixed tag string identifying this dialog.
        return "VideoRemarkDialog";
    }

    public int getDialogHeight() {
        return 0;
    }

    @Override
    public <T> LifecycleTransformer<T> bindActivityEvent(@NonNull ActivityEvent event) {
        return null;
    }
}
