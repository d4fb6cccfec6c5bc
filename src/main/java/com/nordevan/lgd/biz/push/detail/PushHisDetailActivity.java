/*
 * Displays one stored push message, passed in as a serialized Push extra, with its title, body and
 * formatted time, and lets the user save or share a screenshot of the message body. Both the
 * layout and the status-bar style depend on whether the push's extras mark it as a vip push; vip
 * pushes also hide the share bar. Saving and sharing both go through the helper's asynchronous
 * captureView, and the captured path is kept in imagePath so that later shares reuse it. The
 * incoming referer is extended with this screen's title for tracking.
 */
package com.nordevan.lgd.biz.push.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;

import io.reactivex.functions.Consumer;

import java.io.File;

@Route(path = "/app/PushHisDetailActivity")
public class PushHisDetailActivity extends BaseBackActivity implements DetailContract.DetailView {
    private static final String TAG = "PushHisDetailActivity";
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.body_container)
    View bodyContainerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.vg_time)
    ViewGroup vgTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_share)
    View shareView;

    private final String defaultTitle = "推送消息";
    /**
     * Built when the activity object is created; its callbacks carry out the follow-up steps of
     * saving or sharing.
     */
    private DetailContract.ScreenshotHelper imageSaver = new PushDetailScreenshotPresenter(this);
    private Push push;

    /**
     * Path of the last successful capture. It stays null until a save or share capture succeeds,
     * after which shareImage reuses it.
     */
    private String imagePath;
    private String referer;

    @Override
    protected boolean isStatusBarDark() {
        // Returns true only when the theme is not night and the push is not a vip push.
        boolean isNightTheme = SkinUtils.isSkinThemeNight();
        if (isNightTheme) return false;
        if (isVipPush()) return false;

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // push must be set before super.onCreate, because getLayoutId and isStatusBarDark both
        // read it through isVipPush. A null push would throw there and in the view setup below.
        ARouter.getInstance().inject(this);
        push = (Push) getIntent().getSerializableExtra("push");
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);

        super.onCreate(savedInstanceState);

        // The title bar's back arrow logs the click before navigating back, just as a normal back
        // action would.
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                logBackClick();
                onBackPressed();
            }
        });

        // A blank title hides the title view; setText still runs with the given title either way.
        tvTitle.setVisibility(TextCheckUtils.isBlank(push.getTitle()) ? View.GONE : View.VISIBLE);
        tvTitle.setText(push.getTitle());
        tvContent.setText(push.getMessage());

        String timeStr = DateUtils.convertDateFormat(push.getTime(), "yyyy/MM/dd HH:mm:ss");
        // convertDateFormat's "未知时间" result marks a time it could not convert, and the whole time
        // row is hidden in that case.
        if ("未知时间".equals(timeStr)) {
            vgTime.setVisibility(View.GONE);
        } else {
            vgTime.setVisibility(View.VISIBLE);
            tvTime.setText(timeStr);
        }
        // The share and download bar is shown only for pushes that are not vip.
        shareView.setVisibility(isVipPush() ? View.GONE : View.VISIBLE);

        ViewCompat.setElevation(shareView, DensityUtils.dpToPx(10.0F));
    }

    @Override
    protected int getLayoutId() {
        // Picks the vip layout for vip pushes. Because every binding is required, both layouts
        // must contain all the bound views.
        if (isVipPush()) {
            return R.layout.activity_push_his_vip_detail;
        } else {
            return R.layout.activity_push_his_detail;
        }
    }

    private boolean isVipPush() {
        // True only when extras exist and push_type equals "vip" exactly; the comparison is
        // case-sensitive, so "VIP" counts as not vip.
        return (push.getExtras() != null && TextCheckUtils.isNotBlank(push.getExtras().getPush_type())
                && push.getExtras().getPush_type().equals("vip"));
    }


    //region share/download
    @OnClick({R.id.tv_download, R.id.tv_share_weixin, R.id.tv_share_circle,
            R.id.tv_share_qq, R.id.tv_share_weibo, R.id.tv_share_dingding})
    public void onClick(View view) {
        // Download saves the screenshot to the gallery; each of the other five buttons shares it
        // to one platform.
        if (view.getId() == R.id.tv_download) {
            saveImage();
        } else if (view.getId() == R.id.tv_share_weixin) {
            shareImage(PlatformType.WECHAT);
        } else if (view.getId() == R.id.tv_share_circle) {
            shareImage(PlatformType.WECHAT_TIMELINE);
        } else if (view.getId() == R.id.tv_share_qq) {
            shareImage(PlatformType.QQ);
        } else if (view.getId() == R.id.tv_share_weibo) {
            shareImage(PlatformType.SINA);
        } else if (view.getId() == R.id.tv_share_dingding) {
            shareImage(PlatformType.DINGTALK);
        }
    }

    private void saveImage() {
        // The dialog ignores outside taps but can still be closed with the back key.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // isVipPush() is passed as the hasStatusBar argument.
        imageSaver.captureView(bodyContainerView, isVipPush(), new Consumer<String>() {
            @Override
            public void accept(String imagePath) throws Exception {
                onSaved(imagePath);
            }

            void onSaved(String imagePath) throws Exception {
                // Storing the path lets a later share reuse this capture without capturing again.
                PushHisDetailActivity.this.imagePath = imagePath;
                // The target is the public Pictures directory, with the current time in
                // milliseconds in the file name, so repeated saves do not overwrite each other:
                // "<Pictures>/示例图片_<millis>.jpg".
                String dstPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/示例图片_" + System.currentTimeMillis() + ".jpg";
                loadingDialog.dismiss();
                // Only when the copy succeeds is the media scanner told about the new file and a
                // toast shown; on failure, the dialog is already dismissed and no message appears.
                if (imageSaver.saveBitmap(imagePath, dstPath)) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dstPath))));
                    ToastUtils.showToastCompat("保存成功");
                    loadingDialog.dismiss();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onSaveError(throwable);
            }

            void onSaveError(Throwable throwable) throws Exception {
                // A capture error only closes the dialog; no message is shown to the user.
                loadingDialog.dismiss();
            }
        });
    }

    private void shareImage(final PlatformType platform) {
        // The first share captures the body. Later shares, on any platform, reuse the stored path
        // without capturing again.
        if (imagePath == null) {
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            imageSaver.captureView(bodyContainerView, isVipPush(), new Consumer<String>() {
                @Override
                public void accept(String obj) throws Exception {
                    onImageReady(obj);
                }

                void onImageReady(String path) throws Exception {
                    imagePath = path;
                    loadingDialog.dismiss();
                    ImageMedia imageMedia = new ImageMedia();
                    imageMedia.setPath(imagePath);
                    ShareManager.getInstance().share(PushHisDetailActivity.this, platform, imageMedia);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onImageError(throwable);
                }
                void onImageError(Throwable throwable) throws Exception {
                    loadingDialog.dismiss();
                }
            });
        } else {
            ImageMedia imageMedia = new ImageMedia();
            imageMedia.setPath(imagePath);
            ShareManager.getInstance().share(PushHisDetailActivity.this, platform, imageMedia);
        }
    }
    //endregion

    @Override
    protected String getReferer() {
        // A referer of "首页" gives "首页/推送消息"; a null or blank referer gives just "推送消息".
        if (TextCheckUtils.isNotBlank(referer)) {
            return referer + "/" + defaultTitle;
        } else {
            return defaultTitle;
        }
    }
}
