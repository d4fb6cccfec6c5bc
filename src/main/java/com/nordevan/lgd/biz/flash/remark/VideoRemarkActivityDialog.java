/*
 * Activity styled as a dialog that shows a video remark; the static starters pack cover, URL,
 * text, id, link, title, live data and optionally lock and VIP level into extras, then start it
 * for result with request code 500. onCreate picks the layout through getLayoutId. A locked user
 * only gets an open-VIP button and close. Otherwise it sets up the player and requests a jump
 * whose reply supplies shareLink, plays the video once the cover is tapped, lowers the volume
 * during speech output, and wires download and share. Downloads go through OkGo tagged with this
 * activity and are cancelled in onDestroy.
 */
package com.nordevan.lgd.biz.flash.remark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.dialog.ProgressDialog;
import com.nordevan.lgd.biz.jump.JumpContract;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.jump.JumpPresenterImpl;
import com.nordevan.lgd.biz.util.VipVideoHelper;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.view.videoplayer.VideoControlBar;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoRemarkActivityDialog extends BaseImmerseActivity implements JumpContract.JumpView{
    private static final String TAG = VideoRemarkActivityDialog.class.getSimpleName();

    private String url;
    private String content;
    private String id;
    private String cover;
    private String title;
    private String link;
    private String shareLink;
    /**
     * Read from extras only on the unlocked path and passed to the jump request.
     */
    private Object liveData;
    private boolean locked;//是否锁定
    private int vipLevel;//会员等级

    private JumpPresenterImpl jumpHelper;

    VideoPlayer videoPlayer;

    TextView titleView;

    TextView contentView;

    private ConstraintLayout contentLayout;

    private JShareDialog shareDialog;

    private AppConfig appConfig;


    /**
     * context must be an Activity, and live must be Serializable or null, or the casts throw; no
     * lock or vipLevel extra is added, so the activity reads false and 0.
     */
    public static void start(Context context, String cover, String url, String content, String id, String link, String title, Object live) {
        Intent intent = new Intent(context, VideoRemarkActivityDialog.class);
        intent.putExtra("cover", cover);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        intent.putExtra("link", link);
        intent.putExtra("title",title);
        intent.putExtra("live", (Serializable) live);

        ((Activity) context).startActivityForResult(intent, 500);
    }

    public static void startWithLock(Context context, String cover, String url, String content, Boolean lock, int vipLevel, String id, String link, String title, Object live) {
        Intent intent = new Intent(context, VideoRemarkActivityDialog.class);
        intent.putExtra("cover", cover);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        // A null lock leaves the extra out, and it is read later as false.
        if (lock != null) {
            intent.putExtra("lock", lock);
        }
        intent.putExtra("vipLevel", vipLevel);
        intent.putExtra("link", link);
        intent.putExtra("title",title);
        intent.putExtra("live", (Serializable) live);

        ((Activity) context).startActivityForResult(intent, 500);
    }

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private Configuration configuration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // locked and vipLevel are set before super.onCreate, and getLayoutId depends on them.
        this.locked = getIntent().getBooleanExtra("lock",false);
        this.vipLevel = getIntent().getIntExtra("vipLevel",0);
        this.url = getIntent().getStringExtra("url");
        this.content= getIntent().getStringExtra("content");
        this.cover = getIntent().getStringExtra("cover");
        this.id = getIntent().getStringExtra("id");
        this.link = getIntent().getStringExtra("link");
        this.title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);

        //判断是否满足vip视频权限
        this.appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);
        // Example: with VIP video disabled in the stored config and vipLevel 1, FLAG_SECURE blocks
        // screenshots and screen recording of this window; at vipLevel 0 or 2 the flag is not
        // added.
        if(!VipVideoHelper.isVipVideoEnabled(appConfig) && vipLevel==1){//禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        this.openVipView = findViewById(R.id.layout_open_vip);
        // The locked path never creates videoPlayer, which is why onPause, onResume and onDestroy
        // check it for null.
        if(isLocked()){
            //锁了就不会有视频逻辑
            if(openVipView!=null){
                openVipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开vip跳转
                        ARouter.getInstance().build("/app/WebActivity").withString("url",GlobalUrl.getPayUrl()).navigation();
                    }
                });
            }
        }else{
            videoPlayer = findViewById(R.id.vp_video);
            videoPlayer.setExtraPath("视频注弹窗");
            videoPlayer.setHideFullScreenButton(false);

            this.contentLayout = findViewById(R.id.cl_content);
            liveData = getIntent().getSerializableExtra("live");
            jumpHelper = new JumpPresenterImpl(this);
            // The reply arrives in onJumpData and sets the shareLink that share uses.
            jumpHelper.requestJump(id, "flash", liveData);

            ImageView ivCover = (ImageView) findViewById(R.id.iv_cover);
            if (ivCover != null) {
                // 设置封面图
                ImageLoader3.loadRounded(cover, ivCover, SkinUtils.getResId(R.drawable.placeholder_news), 0);

                final ConstraintLayout pcl = (ConstraintLayout) findViewById(R.id.layout_player_cover);
                if (pcl != null) {
                    // The video is not loaded until the cover is tapped; the cover then hides, and
                    // the player gets a control bar whose download option follows
                    // VipVideoHelper.isVideoAllowed for this appConfig and vipLevel.
                    pcl.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 加载视频
                            if (videoPlayer != null) {
                                pcl.setVisibility(View.GONE);

                                VideoControlBar controlBar = new VideoControlBar(VideoRemarkActivityDialog.this);
                                //是否允许下载
                                if(VipVideoHelper.isVideoAllowed(appConfig,vipLevel)){
                                    controlBar.setDownloadEnabled(true);
                                }else{
                                    controlBar.setDownloadEnabled(false);
                                }
                                videoPlayer.setMediaController(controlBar);
                                videoPlayer.setVideoId(id);
                                videoPlayer.setVideoPath(url);
                            }

                        }
                    });

                }
            }

            contentView = findViewById(R.id.tv_content);
            titleView = findViewById(R.id.tv_title );
            if(titleView !=null) {
                // An empty title hides the title view instead of leaving it blank.
                if (StringUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else{
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }
            }
            if (contentView != null) {
                contentView.setText(content);
            }

            // Drops the player to 10% volume while speech runs and restores full volume when it
            // finishes; the listener is removed again in onDestroy.
            TTSUtils.addListener(this, new TTSUtils.TTSListener() {
                @Override
                public void onStart(String content) {
                    videoPlayer.setVolume(0.1f, 0.1f);
                }

                @Override
                public void onFinish(String content) {
                    videoPlayer.setVolume(1f, 1f);
                }
            });

            videoPlayer.setShowShare(true);
            videoPlayer.setOnCheckDownAndShareListener(new VideoPlayer.DownloadShareListener() {
                @Override
                public void onDownloadClick() {
                    // Users who are not logged in get no download; otherwise the download starts
                    // only after PermissionHelper reports the permission granted.
                    if (LoginManager.isNotLoggedIn())
                        return;

                    PermissionHelper.request(VideoRemarkActivityDialog.this, new PermissionHelper.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            VideoRemarkActivityDialog.this.downloadVideo();
                        }
                    });


                }

                @Override
                public void onShareClick() {
                    VideoRemarkActivityDialog.this.share();
                }
            });

            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }

    /**
     * Looked up in onCreate, but only given a listener on the locked path.
     */
    View openVipView = null;

    public boolean isLocked() {
        return true == locked;
    }

    /**
     * Reset at the start of each download and set only after the file has been renamed into place.
     */
    private boolean saved;

    /**
     * 下载视频
     */
    private void downloadVideo() {
        saved = false;
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelOnTouchOutside(true);
        progressDialog.showDialog(getSupportFragmentManager());
        immersionBar.statusBarDarkFont(isStatusBarDark()).init();
        final long time = System.currentTimeMillis();
        // One timestamp names both the temp file and the final file; for example, time 123 gives a
        // temp name ending "_123.temp" and, for a URL ending ".mp4", a saved name ending
        // "_123.mp4".
        String str = "示例视频_" + time+".temp";
        // Tagging the request with this activity lets onDestroy cancel it through cancelTag.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(str) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        String filepath = "示例视频_" + time+"."+getFileExtension(url);

                        // The file goes under external storage in the folder named by
                        // FileConvert.DM_TARGET_FOLDER. The media scan and toast happen only when
                        // the rename succeeds; otherwise the downloaded file keeps its .temp name.
                        File savePic = new File(Environment.getExternalStorageDirectory() + com.lzy.okgo.convert.FileConvert.DM_TARGET_FOLDER, filepath);
                        if (response.body().renameTo(savePic)) {
                            saved = true;
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savePic)));
                            showToast("视频已保存到相册");
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Removes the partial file of a failed download if it was created.
                        if (response.body() != null && response.body().exists()) {
                            response.body().delete();
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        Log.i(TAG, "downloadProgress: " + progress.fraction);
                        try {
                            if (progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
                                // fraction runs from 0 to 1, so 0.37 shows as 37; the check and
                                // the try skip updates once the dialog is gone.
                                progressDialog.updateProgress((int) (progress.fraction * 100));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.i(TAG, "onFinish: ");
                        try {
                            if (progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
                                // dismissAllowingStateLoss avoids the exception a plain dismiss
                                // throws after the activity has saved its state, for example when
                                // the download ends in the background.
                                progressDialog.dismissAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


        // Logged as soon as the download starts, whatever its outcome.
        SessionModule.instance().sendLogSelectFuncId("点击下载",String.valueOf(id),"flash",new ArrayList<>());
    }


    /**
     * 获取文件扩展名
     *
     * @param url 文件地址
     * @return 文件扩展名
     */
    private String getFileExtension(String url) {
        // 判断地址是否带查询参数
        Pattern compile = Pattern.compile("\\S*[?]\\S*");
        // Takes the last path segment, strips any query after '?', and returns the text after the
        // last dot. For example, ".../clip.mp4?t=1" gives the segment "clip.mp4?t=1", then
        // "clip.mp4", then "mp4". Any failure, including a null url or a name without a dot, falls
        // back to "mp4".
        try {
            Matcher matcher = compile.matcher(url);
            String[] split = url.toString().split("/");
            String s = split[split.length - 1];
            if (matcher.find()) {
                return lastDotSegment(s.split("\\?")[0]);
            } else {
                return lastDotSegment(s);
            }
        } catch (Exception e) {
            return "mp4";
        }
    }

    /**
     * Throws when there is no dot to split on, as with "video" or "clip." (split drops the
     * trailing empty part), so the caller falls back to "mp4"; "a.b.mp4" gives "mp4".
     */
    private static String lastDotSegment(String name) {
        String[] parts = name.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException(name);
        }
        return parts[parts.length - 1];
    }

    @Override
    protected int getLayoutId() {
        // Same order as the fragment dialog: lock first, then vipLevel exactly 1, else the
        // standard video layout.
        if(isLocked()) {
            return getLockLayout();
        }
        if(vipLevel==1){
            return getVipLayout();
        }
        return R.layout.dialog_remark_video_ex;
    }

    protected int getLockLayout() { return R.layout.dialog_remark_text_lock; }//锁定用户显示的详情区域

    protected int getVipLayout() { return R.layout.dialog_remark_video_ex_vip; }//vip用户显示的详情区域

    @Override
    public void onPause() {
        super.onPause();
        if(videoPlayer!=null){
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.setStartPlay(true);
            videoPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Pending downloads are cancelled and the speech listener removed before the base
        // teardown; subscriptions are disposed and the player released afterwards.
        OkGo.getInstance().cancelTag(this);
        TTSUtils.removeListener(this);
        super.onDestroy();
        disposables.dispose();
        if(videoPlayer!=null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new configuration is kept and passed to the player when one exists; Android delivers
        // this only for changes the activity is declared to handle.
        super.onConfigurationChanged(newConfig);
        this.configuration = newConfig;
        if(videoPlayer!=null) {
            videoPlayer.onConfigChanged(newConfig);
        }
    }

    public void share() {
        String title;
        // An empty title falls back to the content text. shareLink stays null until a jump reply
        // with status 200 has arrived.
        if (TextUtils.isEmpty(this.title)) {
            title = this.content;
        } else {
            title = this.title;
        }
        SpHelper.getInstance().putString(SessionUtil.SHARE,"视频注弹窗");
        WebMedia mdedia = new WebMedia();
        mdedia.setTitle(title);
        mdedia.setDescription(this.content);
        mdedia.setLink(shareLink);
        mdedia.setId(this.id);
        mdedia.setSource_type("news");
        shareDialog = new JShareDialog.ShareBuilder(this).setMedia(mdedia).setDialogListener(new JShareDialogListener() {
            @Override
            public void onShow(JShareDialog dialog) {
                ToastUtils.showToastCompat("已复制到剪切板");
            }

            @Override
            public void onPlatformClick(JShareDialog dialog, final PlatformType platform) {
            }

            @Override
            public void onDismiss(JShareDialog dialog) {

            }
        }).build();
        shareDialog.setExtended(true);
        shareDialog.shareNow();
    }

    @Override
    public void onJumpData(JumpData jumpData, Object tag) {
        // Only a non-null reply with status 200 updates shareLink; any other reply keeps the
        // previous value.
        if(jumpData!=null){
            if (jumpData.getStatus() == 200) {
                this.shareLink =  jumpData.getData();
            }
        }
    }
}
