/*
 * Builds a shareable image card for one Keyword. onCreate inflates the layout that matches the
 * keyword's type, binds it through the CardStackAdapter view holders and moves its content into
 * the card, then encodes the url extra as a QR code off the main thread. The rendered
 * layoutContent is later drawn into a bitmap, which clickDownload saves to the app directory and
 * gallery, or which is cached once as shareMedia and handed to ShareManager by the four share
 * handlers. start must supply the url, keyword and sType extras that onCreate reads, and onDestroy
 * cancels the QR subscription held in compositeDisposable.
 */
package com.nordevan.lgd.biz.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.keyword.adapter.CardStackAdapter;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.BitmapUtils;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class ShareCardActivity extends BaseBackActivity {

    /**
     * Card data read from the parcelable extra in onCreate; its type picks the layout, and its id
     * goes into the logs and the share media.
     */
    private Keyword keyword;
    /**
     * Text that loadQrCode encodes into the QR image.
     */
    private String url;
    /**
     * Share payload built lazily by prepareShareImage on the first share click and reused
     * afterwards, so later shares send the same rendered file.
     */
    private ImageMedia shareMedia;
    /**
     * Source type passed through from the caller; it is sent with the download log and stored on
     * the share media.
     */
    private String shareType;

    /**
     * Packs the three extras under the keys onCreate reads back; bean must not be null, because
     * onCreate calls getType on it without a check.
     */
    public static void start(Context context, Keyword bean, String url, String shareType) {
        Intent intent = new Intent(context, ShareCardActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("keyword", bean);
        intent.putExtra("sType", shareType);
        context.startActivity(intent);
    }

    @BindView(R.id.layout_root)
    ConstraintLayout layoutRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_card;
    }

    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;

    @BindView(R.id.layout_card)
    CardView layoutContainer;

    @BindView(R.id.iv_share_qrcode)
    ImageView ivShareQrcode;

    /**
     * Pixel size set by the binding from resources; used as the requested width and height of the
     * QR matrix.
     */
    @BindDimen(R.dimen.share_card_qr_size)
    int qrCodeSize;

    private Random random = new Random();
    /**
     * Holds the QR subscription so onDestroy can cancel it and a late result never reaches the
     * image view of a destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected boolean isStatusBarDark() {
        // Returns true only when the night skin is not active.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionUtil.setSHARE("");

        url = getIntent().getStringExtra("url");
        keyword = getIntent().getParcelableExtra("keyword");
        shareType = getIntent().getStringExtra("sType");

        // Stays null for any keyword type other than 0 to 3, in which case nothing is added to the
        // card.
        FrameLayout wrapView = null;
        // Each branch inflates against layoutContainer without attaching, so the layout params
        // suit the card, and then binds the keyword with the adapter's holder for that type.
        if (keyword.getType() == 1) {
            wrapView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_knowledge_figure, layoutContainer, false);
            CardStackAdapter.FigureViewHolder figureViewHolder = new CardStackAdapter.FigureViewHolder(wrapView);
            figureViewHolder.bind(keyword);

            // The intro text may grow to its full length with no ellipsis and a wrap-content
            // height, so the captured image holds the whole text instead of a clipped one.
            TextView tvServer = wrapView.findViewById(R.id.tv_intro);
            tvServer.setMaxLines(Integer.MAX_VALUE);
            tvServer.setEllipsize(null);
            View v = wrapView.findViewById(R.id.tv_intro);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setLayoutParams(params);
        } else if (keyword.getType() == 0) {
            wrapView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_knowledge_baike, layoutContainer, false);
            CardStackAdapter.BaikeViewHolder viewHolder = new CardStackAdapter.BaikeViewHolder(wrapView);
            viewHolder.bind(keyword);

            TextView tvServer = wrapView.findViewById(R.id.tv_content);
            tvServer.setMaxLines(Integer.MAX_VALUE);
            tvServer.setEllipsize(null);
            View v = wrapView.findViewById(R.id.tv_content);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setLayoutParams(params);
        } else if (keyword.getType() == 2) {
            wrapView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_knowledge_topic, layoutContainer, false);
            CardStackAdapter.TopicViewHolder viewHolder = new CardStackAdapter.TopicViewHolder(wrapView);
            viewHolder.bind(keyword);

            // For topics, the scrolling section is made wrap-content so that all of its content is
            // laid out and captured.
            View v = wrapView.findViewById(R.id.layout_sv);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setLayoutParams(params);
        } else if (keyword.getType() == 3) {
            // Web cards are bound as they are, with no size changes.
            wrapView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_knowledge_web, layoutContainer, false);
            CardStackAdapter.WebViewHolder viewHolder = new CardStackAdapter.WebViewHolder(wrapView);
            viewHolder.bind(keyword);
        }
        if (wrapView != null) {
            // Only the inner layout_container is kept. It must be removed from its inflated parent
            // first, because Android refuses to add a view that still has a parent.
            View child = wrapView.findViewById(R.id.layout_container);
            wrapView.removeView(child);
            layoutContainer.addView(child);

            // Hides the more link in the card copy, if the layout has one.
            View tvMore = layoutContainer.findViewById(R.id.tv_more);
            if (tvMore != null) {
                tvMore.setVisibility(View.GONE);
            }
        }

        // QR generation is asynchronous; the bitmap arrives later on the main thread.
        loadQrCode(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    private boolean saveContentImage(String path) {
        // Draws layoutContent at its current size, so it must run after layout, since
        // Bitmap.createBitmap throws for a zero width or height. The result is whatever
        // BitmapUtils.saveBitmap reports for writing to path.
        Bitmap bitmap = Bitmap.createBitmap(layoutContent.getWidth(), layoutContent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layoutContent.draw(canvas);
        return BitmapUtils.saveBitmap(bitmap, path);
    }

    private void loadQrCode(String data) {
        // just emits on the calling thread, so observeOn(io) is what moves the encoding in map off
        // the main thread; the second observeOn brings the bitmap back for setImageBitmap.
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
                        // Encodes with UTF-8, medium error correction and no quiet zone; the
                        // matrix size is then read back rather than assumed to equal qrCodeSize.
                        BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints);
                        int width = bitMatrix.getWidth();
                        int height = bitMatrix.getHeight();
                        int[] pixels = new int[width * height];
                        // 下面这里按照二维码的算法，逐个生成二维码的图片，
                        // 两个for循环是图片横列扫描的结果
                        for (int y = 0; y < height; y++) {
                            // Rows are stored one after another, so pixel (x, y) lands at y*width
                            // + x; for example, width 300 with x 5 and y 2 gives index 605. Set
                            // modules become opaque black and all others opaque white.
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
                        // Failures are only logged, and the QR image view is not updated.
                        Logger.e(throwable, "生成图片失败");
                    }
                });
        compositeDisposable.add(d);
    }

    private boolean prepareShareImage() {
        // Renders and writes only once per activity. A failed render returns false and leaves
        // shareMedia null, so the next click tries again.
        if (shareMedia == null) {
            // Fixed file name in the image cache, so each new render overwrites the previous card
            // file.
            String path = AppContext.getInstance().getImageCachePath() + File.separatorChar + "card_share_img";
            if (saveContentImage(path)) {
                shareMedia = new ImageMedia();
                shareMedia.setPath(path);
                shareMedia.setId(keyword.getId() + "");
                shareMedia.setSource_type(shareType);
            } else {
                return false;
            }
        }
        return true;
    }

    @OnClick
    public void clickDownload() {
        // The tap is logged before saving, so it is recorded even when the save fails.
        SessionModule.instance().sendLogSelectFuncId("点击下载", keyword.getId() + "", shareType, null);

        // A random UUID gives every download its own file, named card_ plus the UUID with a .png
        // suffix in the app directory.
        String id = UUID.randomUUID().toString();
        String fileName = "card_" + id;
        String path = AppContext.getInstance().getAppDirPath() + File.separatorChar + fileName + ".png";
        if (saveContentImage(path)) {
            try {
                // insertImage adds the file to the media store and returns its URI as a string, or
                // null; it throws FileNotFoundException when the path cannot be read. Only a
                // non-empty URI counts as success, and that success then triggers a media scan of
                // the saved file.
                String uri = MediaStore.Images.Media.insertImage(getContentResolver(), path, fileName, "");
                if (StringUtils.isNotEmpty(uri)) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    showToast("保存到相册成功");
                } else {
                    showToast("保存失败");
                }
            } catch (FileNotFoundException e) {
                showToast("保存失败");
            }
        } else {
            showToast("保存失败");
        }
    }

    @OnClick
    public void clickShareWeixin() {
        // Each share handler first makes sure the card image exists, then sends the same cached
        // shareMedia with its own platform type; if rendering fails it shows an error toast
        // instead.
        if (prepareShareImage()) {
            ShareManager.getInstance().share(this, PlatformType.WECHAT, shareMedia);
        } else {
            showToast("生成图片异常");
        }
    }

    @OnClick
    public void clickShareCircle() {
        if (prepareShareImage()) {
            // Same flow as above, with the WECHAT_TIMELINE platform type.
            ShareManager.getInstance().share(this, PlatformType.WECHAT_TIMELINE, shareMedia);
        } else {
            showToast("生成图片异常");
        }

    }

    @OnClick
    public void clickShareQQ() {
        if (prepareShareImage()) {
            // Same flow as above, with the QQ platform type.
            ShareManager.getInstance().share(this, PlatformType.QQ, shareMedia);
        } else {
            showToast("生成图片异常");
        }
    }

    @OnClick
    public void clickShareWeibo() {
        if (prepareShareImage()) {
            // Same flow as above, with the SINA platform type.
            ShareManager.getInstance().share(this, PlatformType.SINA, shareMedia);
        } else {
            showToast("生成图片异常");
        }
    }

    @Override
    protected String getReferer() {
        // Referer label for this screen; ShareImgActivity returns the same one.
        return "生成卡片";
    }
}
