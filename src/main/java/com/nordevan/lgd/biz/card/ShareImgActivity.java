/*
 * Shows a shareable image card built from launch extras: a picture loaded from a path, a name, a
 * code, a background resource and an id used for logging and sharing. onCreate fills the bound
 * views and starts an off-main-thread QR encoding of the fixed downloadUrl. The rendered
 * layoutContent is then either saved under a random name or cached once as shareMedia for
 * ShareManager. Every click handler first goes through PermissionHelper.request and does its work
 * only in onGranted, and onDestroy cancels the QR subscription held in compositeDisposable.
 */
package com.nordevan.lgd.biz.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.BitmapUtils;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class ShareImgActivity extends BaseBackActivity {

    /**
     * Packs the extras that onCreate reads; bgResId travels as an int resource id.
     */
    public static void start(Context context, String path, String name, String code, int bgResId, String id) {
        Intent intent = new Intent(context, ShareImgActivity.class);
        intent.putExtra("picPath", path);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("id", id);
        intent.putExtra("bgResId", bgResId);
        context.startActivity(intent);
    }

    @BindView(R.id.layout_root)
    ConstraintLayout layoutRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_img;
    }

    @BindView(R.id.data_bg)
    View dataBg;

    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;

    /**
     * Fixed address encoded into the QR code on every card; no launch extra changes it.
     */
    private String downloadUrl = "https://android.myapp.com/myapp/detail.htm?apkName=com.nordevan";

    @BindView(R.id.layout_card)
    CardView layoutContainer;

    @BindView(R.id.iv_share_qrcode)
    ImageView ivShareQrcode;

    @BindView(R.id.iv_pic)
    ImageView ivPic;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Pixel size from resources, used as the requested QR width and height.
     */
    @BindDimen(R.dimen.share_card_qr_size)
    int qrCodeSize;

    @BindColor(R.color.chart_tv_red)
    int dataPositiveColor;

    @BindColor(R.color.chart_tv_green)
    int dataNagativeColor;

    @BindColor(R.color.chart_tv_gray)
    int dataNormalColor;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ImageMedia shareMedia;
    /**
     * Starts empty and is replaced in onCreate by the id extra, which then goes into the download
     * log and the share media.
     */
    private String shareId = "";

    @Override
    protected boolean isStatusBarDark() {
        // In the night theme the base class's answer is inverted; otherwise it is used unchanged.
        if (isNightTheme()) {
            return !super.isStatusBarDark();
        }
        return super.isStatusBarDark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("picPath");

        SessionUtil.setSHARE("");
        // Each text and the background are set only when their extra is present; otherwise the
        // layout defaults stay.
        if (getIntent().hasExtra("name")) {
            tvName.setText(getIntent().getStringExtra("name"));
        }
        if (getIntent().hasExtra("code")) {
            tvCode.setText(getIntent().getStringExtra("code"));
        }
        if (getIntent().hasExtra("bgResId")) {
            // Because hasExtra was checked, the market_positive fallback applies only when the
            // extra exists but is not an int.
            dataBg.setBackgroundResource(getIntent().getIntExtra("bgResId", R.drawable.market_positive));
        }
        shareId = getIntent().getStringExtra("id");

        // A null or empty path skips loading. Otherwise the picture is loaded into ivPic as a
        // bitmap, with resource-level disk caching.
        if (StringUtils.isNotEmpty(path)) {
            ImageLoader2.with(this).asBitmap()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(ivPic);
        }
        // Encoding runs asynchronously; the QR image appears when it finishes.
        loadQrCode(downloadUrl);

        SessionUtil.setSHARE("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    private boolean saveContentImage(String path) {
        // Must run after layout, since createBitmap rejects a zero width or height; the view tree
        // is drawn at its current size and saved through BitmapUtils.
        Bitmap bitmap = Bitmap.createBitmap(layoutContent.getWidth(), layoutContent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layoutContent.draw(canvas);
        return BitmapUtils.saveBitmap(bitmap, path);
    }

    private void loadQrCode(String data) {
        // observeOn(io) moves the map step off the main thread, and the bitmap is posted back to
        // the main thread for the image view.
        Disposable d = Observable.just(data)
                .observeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) throws Exception {
                        Map<EncodeHintType, Object> hints = new HashMap<>();
                        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                        //设置二维码的容错率
                        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
                        //设置边框
                        hints.put(EncodeHintType.MARGIN, 0);

                        MultiFormatWriter writer = new MultiFormatWriter();
                        // Uses UTF-8 text, medium error correction and zero margin; the bitmap
                        // then takes the matrix's own size.
                        BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints);
                        int width = bitMatrix.getWidth();
                        int height = bitMatrix.getHeight();
                        int[] pixels = new int[width * height];
                        // 下面这里按照二维码的算法，逐个生成二维码的图片，
                        // 两个for循环是图片横列扫描的结果
                        for (int y = 0; y < height; y++) {
                            // Pixel (x, y) goes to index y*width + x; for example, x 3 and y 1 on
                            // a width of 200 gives 203. Set modules are opaque black and the rest
                            // opaque white.
                            int offset = y * width;
                            for (int x = 0; x < width; x++) {
                                if (bitMatrix.get(x, y)) {
                                    pixels[offset + x] = 0xFF000000;
                                } else {
                                    pixels[offset + x] = 0xffffffff;
                                }
                            }
                        }
                        // 生成二维码图片的格式，使用ARGB_8888
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                        return bitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        ivShareQrcode.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, and the QR view is not updated.
                        Logger.e(throwable, "生成图片失败");
                    }
                });
        compositeDisposable.add(d);
    }

    private boolean prepareShareImage() {
        // Rendered once per activity and reused by every later share; a failed save keeps
        // shareMedia null, so the next attempt renders again.
        if (shareMedia == null) {
            // Same fixed cache file name as in ShareCardActivity, so a render on either screen
            // overwrites the other's last one.
            String path = AppContext.getInstance().getImageCachePath() + File.separatorChar + "card_share_img";
            if (saveContentImage(path)) {
                shareMedia = new ImageMedia();
                shareMedia.setPath(path);
                shareMedia.setId(shareId);
                // The source type here is always market, whereas ShareCardActivity forwards its
                // launch value.
                shareMedia.setSource_type("market");
            } else {
                return false;
            }
        }
        return true;
    }

    @OnClick
    public void clickDownload() {
        // The save runs only inside onGranted, after PermissionHelper reports the permission as
        // granted.
        PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
            @Override
            public void onGranted() {
                String id = UUID.randomUUID().toString();
                String fileName = "card_" + id;
                // Logged only after permission is granted, whereas ShareCardActivity logs on every
                // tap.
                SessionModule.instance().sendLog("点击下载", shareId + "", (byte) 3);
                String path = AppContext.getInstance().getAppDirPath() + File.separatorChar + fileName + ".png";
                // The file is not inserted into the media store here; the scan broadcast for the
                // saved path is what gets it indexed for gallery apps.
                if (saveContentImage(path)) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    showToast("保存到相册成功");
                } else {
                    showToast("保存失败");
                }
            }
        });
    }

    @OnClick
    public void clickShareWeixin() {
        // The share handlers differ only in platform type; each one renders or reuses shareMedia
        // after permission is granted and shows an error toast if rendering fails.
        PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
            @Override
            public void onGranted() {
                if (prepareShareImage()) {
                    // ShareImgActivity.this is needed because plain this here would be the
                    // callback object.
                    ShareManager.getInstance().share(ShareImgActivity.this, PlatformType.WECHAT, shareMedia);
                } else {
                    showToast("生成图片异常");
                }
            }
        });
    }

    @OnClick
    public void clickShareCircle() {
        // Same flow as above, with the WECHAT_TIMELINE platform type.
        PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
            @Override
            public void onGranted() {
                if (prepareShareImage()) {
                    ShareManager.getInstance().share(ShareImgActivity.this, PlatformType.WECHAT_TIMELINE, shareMedia);
                } else {
                    showToast("生成图片异常");
                }
            }
        });
    }

    @OnClick
    public void clickShareQQ() {
        // Same flow as above, with the QQ platform type.
        PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
            @Override
            public void onGranted() {
                if (prepareShareImage()) {
                    ShareManager.getInstance().share(ShareImgActivity.this, PlatformType.QQ, shareMedia);
                } else {
                    showToast("生成图片异常");
                }
            }
        });
    }

    @OnClick
    public void clickShareWeibo() {
        // Same flow as above, with the SINA platform type.
        PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
            @Override
            public void onGranted() {
                if (prepareShareImage()) {
                    ShareManager.getInstance().share(ShareImgActivity.this, PlatformType.SINA, shareMedia);
                } else {
                    showToast("生成图片异常");
                }
            }
        });
    }

    @OnClick
    public void clickShareDingding() {
        // Same flow as above, with the DINGTALK platform type.
        PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
            @Override
            public void onGranted() {
                if (prepareShareImage()) {
                    ShareManager.getInstance().share(ShareImgActivity.this, PlatformType.DINGTALK, shareMedia);
                } else {
                    showToast("生成图片异常");
                }
            }
        });
    }
    @Override
    protected String getReferer() {
        // Same referer label as ShareCardActivity.
        return "生成卡片";
    }

}
