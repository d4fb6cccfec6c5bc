/*
 * Shows a web page built from the launching intent's id and type, keeps it hidden while it loads,
 * and turns taps on the save or share buttons into a long image of that page. Taps do nothing
 * until the page reports that it has finished loading, and each action first goes through
 * PermissionHelper and runs only on grant. Saving and sharing both call the exporter's
 * captureLongPic on the web view. The first successful capture stores its path in imagePath, and
 * later shares reuse that path instead of capturing again. Saving also copies the image into the
 * public Pictures directory and asks the media scanner to index it.
 */
package com.nordevan.lgd.biz.screenshot.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.biz.web.WebViewController;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;

import io.reactivex.functions.Consumer;

import java.io.File;

@Route(path = "/app/LongPicActivity")
public class LongPicActivity extends BaseBackActivity implements ScreenshotContract.ScreenshotView {
    private final static String TAG = "LongPicActivity";

    @BindView(R.id.web_view)
    JinWebView webView;

    @BindView(R.id.layout_share)
    View shareView;

    /**
     * Passing this as the view binds every capture to this activity's DESTROY event. Field
     * initialisation runs before onCreate, so the exporter exists before any click.
     */
    private ScreenshotContract.LongPicExporter exporter = new DefaultLongPicExporter(this);

    private WebViewController webHelper;
    /**
     * Set when onPageFinished fires and never reset; onClick ignores every tap until then.
     */
    private boolean pageLoaded;

    private String pageId;
    private String pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 注入依赖
        ARouter.getInstance().inject(this);
        // Extras are read before super.onCreate. A missing extra stays null, and String.format
        // renders it as the text null in the URL.
        pageId = getIntent().getStringExtra("id");
        pageType = getIntent().getStringExtra("type");

        super.onCreate(savedInstanceState);

        // Views must be bound here because webView is used by WebViewController right after this
        // call.
        ButterKnife.bind(this);

        webHelper = new WebViewController(this,
                webView);
        // The page is hidden when a load starts with an icon and shown again at 90% progress or
        // when loading finishes, whichever comes first.
        webHelper.setLoadListener(new JinWebView.LoadListener() {
            @Override
            public void onPageStartedWithIcon(String originUrl, Bitmap container) {
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadStateChanged(int errorCode) {

            }

            @Override
            public void onPageFinished(String originUrl) {
                webView.setVisibility(View.VISIBLE);
                // Only this callback enables the buttons. The reveal at 90% progress shows the
                // page but leaves pageLoaded false.
                pageLoaded = true;
            }

            @Override
            public void onReceivedTitle(String originUrl) {

            }

            @Override
            public void onPageStarted(String originUrl) {

            }

            @Override
            public void onTitleChanged(String originUrl) {

            }

            @Override
            public void onProgressChanged(int newProgress) {
                if (newProgress >= 90) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // 打开网页
        String url = String.format("https://xnews.example/webapp/poster.html?id=%s&type=%s&height=%s&night=%s",
                pageId, pageType, String.valueOf(3000), SkinUtils.isSkinThemeNight() ? 1 : 0);
        // The page gets the intent's id and type, a fixed height value of 3000, and night set to 1
        // when the night skin is active, otherwise 0.
        webHelper.loadUrl(url);

        // 设置BottomBar阴影
        ViewCompat.setElevation(shareView, DensityUtils.dp2px(10.0F));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webHelper != null) {
            // Forwards resume to the web helper; the null check covers any call before the helper
            // is created.
            webHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Web content is paused before the activity's own onPause runs.
        if (webHelper != null) {
            webHelper.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webHelper != null) {
            // The helper is destroyed before super.onDestroy, so the web view is torn down while
            // the activity is still intact.
            webHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status-bar content in the day theme and light content in the night theme.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_long_pic;
    }

    @OnClick({R.id.tv_download, R.id.tv_share_weixin, R.id.tv_share_circle, R.id.tv_share_qq, R.id.tv_share_weibo, R.id.tv_share_dingding})
    public void onClick(View v) {
        // Guards against capturing a page that has not finished loading.
        if (!pageLoaded) {
            return;
        }

        if (v.getId() == R.id.tv_download) {
            // Every button follows the same pattern: request permissions through PermissionHelper
            // and act only inside onGranted. Nothing here handles a denial.
            PermissionHelper.request(LongPicActivity.this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    saveLongPic();
                }
            });
        } else if (v.getId() == R.id.tv_share_weixin) {
            PermissionHelper.request(LongPicActivity.this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    shareTo(PlatformType.WECHAT);
                }
            });
        } else if (v.getId() == R.id.tv_share_circle) {
            PermissionHelper.request(LongPicActivity.this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    shareTo(PlatformType.WECHAT_TIMELINE);
                }
            });
        } else if (v.getId() == R.id.tv_share_qq) {
            PermissionHelper.request(LongPicActivity.this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    shareTo(PlatformType.QQ);
                }
            });
        } else if (v.getId() == R.id.tv_share_weibo) {
            PermissionHelper.request(LongPicActivity.this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    shareTo(PlatformType.SINA);
                }
            });
        } else if (v.getId() == R.id.tv_share_dingding) {
            PermissionHelper.request(LongPicActivity.this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    shareTo(PlatformType.DINGTALK);
                }
            });
        }
    }

    private void saveLongPic() {
        final LoadingDialog loadingDialog = new LoadingDialog(LongPicActivity.this);
        // The back key can cancel the dialog but a touch outside cannot. Cancelling only hides it;
        // the capture keeps running and later calls dismiss again.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        exporter.captureLongPic(findViewById(R.id.web_view), new Consumer<String>() {
            @Override
            public void accept(String imagePath) throws Exception {
                // Caching the path here lets later shares skip a new capture.
                LongPicActivity.this.imagePath = imagePath;
                // The milliseconds-since-epoch suffix gives each save its own file, so repeated
                // saves never overwrite one another.
                String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/示例长图_" + System.currentTimeMillis() + ".jpg";
                Log.i(TAG, "保持图片路径: " + imgPath);

                if (exporter.copyFile(imagePath, imgPath)) {
                    //更新到相册
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(new File(imgPath)));
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    sendBroadcast(intent);

                    ToastUtils.showToastCompat("保存成功");
                } else {
                    ToastUtils.showToastCompat("保存失败");
                }
                // The dialog closes only after the copy, which runs synchronously inside this
                // callback.
                loadingDialog.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure only closes the dialog; no toast is shown, and imagePath keeps its
                // previous value.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Null until a capture succeeds. After that it holds the exporter's fixed cache path, which
     * later captures overwrite in place.
     */
    private String imagePath;
    private void shareTo(final PlatformType platformType) {
        // The first share captures and then shares inside the callback. Later shares reuse the
        // cached path without rendering again, so they send the page as it looked at the first
        // capture.
        if (imagePath == null) {
            final LoadingDialog loadingDialog = new LoadingDialog(LongPicActivity.this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            exporter.captureLongPic(findViewById(R.id.web_view), new Consumer<String>() {
                @Override
                public void accept(String imagePath) throws Exception {
                    // Set before sharing so that any later tap, whether share or save, finds the
                    // cached path.
                    LongPicActivity.this.imagePath = imagePath;
                    loadingDialog.dismiss();

                    ImageMedia imageMedia = new ImageMedia();
                    imageMedia.setPath(LongPicActivity.this.imagePath);

                    // LongPicActivity.this is needed because this refers to the anonymous Consumer
                    // here.
                    ShareManager.getInstance().share(LongPicActivity.this, platformType, imageMedia);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    loadingDialog.dismiss();
                }
            });
        } else {
            ImageMedia imageMedia = new ImageMedia();
            imageMedia.setPath(imagePath);

            ShareManager.getInstance().share(this, platformType, imageMedia);
        }
    }
}
