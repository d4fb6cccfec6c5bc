/*
 * Debug screen that shows the logged-in user's avatar, nickname and a QR code, and toggles a
 * stored test flag. When a user is logged in, onCreate reads the avatar URL, nickname and uid from
 * SpHelper. It encodes "chat:uid=<uid>" into a QR bitmap inside an RxJava chain and shows the
 * result in ivQRCode. When no user is logged in, the user block is hidden. The switch writes its
 * state to the "heroTest" preference on every click and is initialised from that same key.
 */
package com.nordevan.lgd.biz.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.view.titlebar.TitleBar;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * The route path lets the activity be opened through ARouter by this string.
 */
@Route(path = "/app/DebugActivity")
public class DebugActivity extends BaseBackActivity {

    @BindView(R2.id.title_bar)
    TitleBar titleBar;
    @BindView(R2.id.user_info_view)
    View userInfoView;
    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.iv_qr_code)
    ImageView ivQRCode;
    @BindView(R2.id.hero_switch)
    SwitchCompat heroSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_debug;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are used right after super.onCreate, so they must already be bound by the base
        // class at this point.
        super.onCreate(savedInstanceState);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                onBackPressedSupport();
            }
        });
        // The avatar, nickname and QR code are only loaded for a logged-in user; otherwise the
        // whole user block is set to GONE.
        if (LoginManager.isLoggedIn()) {
            userInfoView.setVisibility(View.VISIBLE);
            // Missing preferences fall back to an empty avatar URL and nickname.
            ImageLoader2.with(ivAvatar).load(SpHelper.getInstance().getString("loginAvatar", "")).into(ivAvatar);
            tvName.setText(SpHelper.getInstance().getString("loginNick", ""));
            // With a stored uid of 42 the content is "chat:uid=42"; if no uid is stored it becomes
            // "chat:uid=-1".
            io.reactivex.Observable.just("chat:uid=" + SpHelper.getInstance().getInt("loginUid", -1))
                      .map(new Function<String, Bitmap>() {
                          // Renders the content as a black-on-white QR code bitmap
                          @Override
                          public Bitmap apply(String content) throws Exception {
                              Map<EncodeHintType, Object> hints = new HashMap<>();
                              hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                              // Medium error correction with a zero margin yields a code with no
                              // blank border around it.
                              hints.put(EncodeHintType.ERROR_CORRECTION,
                                        ErrorCorrectionLevel.M);
                              hints.put(EncodeHintType.MARGIN, 0);

                              // Both sides are 100 dp in pixels, for example 300 px on a screen
                              // whose density is 3.
                              BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, SizeUtils.dp2px(100.0F), SizeUtils.dp2px(100.0F), hints);

                              int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
                              for (int y = 0; y < bitMatrix.getHeight(); y++) {
                                  // Pixels are stored row by row: on a 300 px wide matrix, point
                                  // (5, 2) lands at index 2 * 300 + 5 = 605.
                                  int offset = y * bitMatrix.getWidth();
                                  for (int x = 0; x < bitMatrix.getWidth(); x++) {
                                      // Set modules become opaque black and all others opaque
                                      // white, both with full alpha.
                                      pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                                  }
                              }
                              Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(),
                                                                  Bitmap.Config.ARGB_8888);
                              // A stride equal to the width means the array has no padding between
                              // rows.
                              bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
                              return bitmap;
                          }
                      })
                      .compose(HttpTransformers.applySchedulers())
                      .subscribe(new Consumer<Bitmap>() {
                          @Override
                          public void accept(Bitmap bitmap) throws Exception {
                              ivQRCode.setImageBitmap(bitmap);
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {
                              // An encoding failure is only printed; ivQRCode then stays
                              // unchanged.
                              throwable.printStackTrace();
                          }
                      });
        } else {
            userInfoView.setVisibility(View.GONE);
        }
        heroSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SwitchCompat toggles itself before the click listener runs, so isChecked already
                // holds the new state here.
                boolean isChecked = heroSwitch.isChecked();
                SpHelper.getInstance().putBoolean("heroTest", isChecked);
            }
        });
        // setChecked does not fire the click listener, so restoring the saved state does not write
        // it back to the preferences.
        boolean checked = SpHelper.getInstance().getBoolean("heroTest", false);
        heroSwitch.setChecked(checked);
    }

    @Override
    protected boolean isStatusBarDark() {
        // Returns true unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }
}
