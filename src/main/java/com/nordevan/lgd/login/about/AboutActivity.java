package com.nordevan.lgd.login.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.update.IApkUpdate;
import com.nordevan.lgd.common.util.AesCrypto;
import com.nordevan.lgd.common.util.DeviceUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.login.onekey.CacheManager;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * ARouter resolves navigation requests for this path to this activity.
 */
@Route(path = "/login/AboutActivity")
public class AboutActivity extends BaseBackActivity {

  /**
   * Set only by ARouter.getInstance().inject in onCreate; onCheckVerClick skips the update check
   * when it is null.
   */
  @Autowired
  IApkUpdate apkUpdate;

  @BindView(R2.id.titleBar)
  TitleBar titleBar;
  @BindView(R2.id.tv_display_version)
  TextView tvDisplayVersion;
  @BindView(R2.id.jin10_android_title)
  TextView appTitle;

  @BindView(R2.id.tv_activity_about_contact)
  TextView tvContact;
  @BindView(R2.id.about_item_check_ver)
  ViewGroup vgCheckVer;
  @BindView(R2.id.tv_activity_about_update)
  TextView tvUpdate;

  @BindView(R2.id.about_item_iv_ver_status)
  TextView ivVerState;
  @BindView(R2.id.about_item_iv_display_cache_size)
  TextView ivDisplayCacheSize;
  @BindView(R2.id.tv_activity_about_cache)
  TextView tvCache;
  @BindView(R2.id.tv_copy_right)
  TextView tvCopyRight;
  @BindView(R2.id.imageView3)
  ImageView imageView3;
  @BindView(R2.id.tv_agreement)
  TextView tvAgreement;
  @BindView(R2.id.tv_policy)
  TextView tvPolicy;

  private final String TAG = getClass().getSimpleName();

  private LoadingDialog loadingDialog;
  private PromptDialog contactDialog;
  private PromptDialog clearCacheDialog;
  /**
   * Assigned in onCreate after the clear-cache listener is installed. It holds both the size
   * lookup and any clear task, so onDestroy can dispose them together.
   */
  private CompositeDisposable cacheSizeSubscription;

  /**
   * Tap-window settings: the hidden copy actions fire when the oldest of the last
   * clickCountThreshold taps happened no more than clickIntervalMillis ago.
   */
  private final int clickCountThreshold = 3;
  private final long clickIntervalMillis = 3 * 1000L;
  /**
   * Sliding window of the last three tap times in uptime milliseconds, with the oldest at index 0.
   * It starts as zeros, and both onLogoClick and onTvCopyRight shift it, so taps on either view
   * count toward the same window.
   */
  private long[] clickTimestamps = new long[clickCountThreshold];
  private String pageName;

  @Override
  protected String getReferer() {
    // When StringUtils.isNotBlank(pageName) holds, the page name is put before the fixed referer.
    return StringUtils.isNotBlank(pageName)
        ? pageName + "/关于我们页"
        : "关于我们页";
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection comes first so apkUpdate is filled before the rest of onCreate runs and before any
    // click handler can read it.
    ARouter.getInstance().inject(this);
    // The log payload is a one-element list holding pageName when it is non-blank, otherwise an
    // empty list.
    if (StringUtils.isNotBlank(pageName)) {
      SessionModule.instance().sendLog("关于我们", (byte) 27, Collections.singletonList(pageName));
    } else {
      SessionModule.instance().sendLog("关于我们", (byte) 27, new ArrayList<String>());
    }
    super.onCreate(savedInstanceState);

    // Every @BindView field is null until this bind. It runs after super.onCreate so the layout's
    // views can be found, and it must come before the titleBar and other view calls below.
    ButterKnife.bind(this);

    titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
      @Override
      public void onClick() {
        finish();
      }
    });

    // Created once and reused: the clear-cache confirmation shows it and both result callbacks
    // dismiss it.
    loadingDialog = new LoadingDialog(this, "清理缓存中");
    contactDialog = new PromptDialog(this);
    contactDialog.setMessage("020-55550100");
    // ACTION_DIAL only opens the dialer with the number filled in; placing the call is left to the
    // user.
    contactDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
      @Override
      public void onPositiveClick(View v) {
        contactDialog.hide();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:020-55550100"));
        startActivity(intent);
      }

      @Override
      public void onNegativeClick(View v) {
        contactDialog.hide();
      }
    });

    // This dialog's message, title and button text are set later, in initTexts.
    clearCacheDialog = new PromptDialog(this);
    clearCacheDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
      @Override
      public void onPositiveClick(View v) {
        SessionModule.instance().sendLogSelectFunc("确定", Collections.singletonList("清理缓存"));
        clearCacheDialog.hide();
        loadingDialog.show();
        // cacheSizeSubscription is still null while this listener is built. It is assigned further
        // down in onCreate, before any click can reach here, so this add always finds a live
        // composite.
        cacheSizeSubscription.add(CacheManager.getInstance().clearCache(getApplicationContext()).subscribe(new Consumer<String>() {
          @Override
          public void accept(String aString) {
            // On success the label is set to 0K directly instead of re-querying the size; the
            // emitted string is ignored.
            ivDisplayCacheSize.setText("0K");
            loadingDialog.dismiss();
            ToastUtil.show("清理成功");
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // Failure only dismisses the loading dialog and shows a toast, so the size label keeps
            // its previous value.
            loadingDialog.dismiss();
            ToastUtil.show("清理失败");
          }
        }));
      }

      @Override
      public void onNegativeClick(View v) {
        SessionModule.instance().sendLogSelectFunc("取消", Collections.singletonList("清理缓存"));
        clearCacheDialog.hide();
      }
    });

    // initTexts writes titles into contactDialog and clearCacheDialog, so both must already exist
    // at this point.
    initTexts();

    cacheSizeSubscription = new CompositeDisposable();
    // The emitted string goes into the cache size label as-is; no unit is added here.
    cacheSizeSubscription.add(CacheManager.getInstance().getCacheSize(getApplicationContext()).subscribe(new Consumer<String>() {
          @Override
          public void accept(String aString) {
            ivDisplayCacheSize.setText(aString);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // the cache size label keeps its current text
          }
        }));

    // Only the google channel hides the check-for-update row; any other channel value, including
    // null, shows it.
    if ("google".equals(AppContext.getInstance().getChannel())) {
      vgCheckVer.setVisibility(View.GONE);
    } else {
      vgCheckVer.setVisibility(View.VISIBLE);
    }

    // Any package name containing the substring pro gets the pro logo, wherever the substring
    // appears in the name.
    if (getPackageName().contains("pro")) {
      imageView3.setImageResource(R.drawable.ic_logo_pro);
    } else {
      imageView3.setImageResource(R.drawable.ic_logo);
    }

    tvAgreement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SessionModule.instance().sendLog("点击用户协议", (byte) 3, null);
        // The referer is set before navigation, so it is already in place when the WebActivity
        // route starts.
        SessionUtil.setEBREFERER("用户协议");
        ARouter.getInstance()
          .build("/app/WebActivity")
          .withString("url", "https://cdn.vendor.example/app_pages/user_agreement.html")
          .navigation();
      }
    });

    // Same flow as the agreement link, with its own log text, referer and page URL.
    tvPolicy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SessionModule.instance().sendLog("点击隐私政策", (byte) 3, null);
        SessionUtil.setEBREFERER("隐私政策");
        ARouter.getInstance()
          .build("/app/WebActivity")
          .withString("url", "https://cdn.vendor.example/app_pages/privacy_agreement.html")
          .navigation();
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  protected boolean isStatusBarDark() {
    // Returns true unless the night skin is active.
    return !SkinUtils.isSkinThemeNight();
  }

  @OnClick(R2.id.about_item_contact_us)
  public void onContactUsClick(View view) {
    contactDialog.show();
    SessionModule.instance().sendLog("联系我们", (byte) 3, new ArrayList<String>());
  }

  @OnClick(R2.id.about_item_check_ver)
  public void onCheckVerClick(View v) {
    // When apkUpdate is null the click only sends the log.
    if (apkUpdate != null) {
      apkUpdate.checkUpdate(this);
    }
    SessionModule.instance().sendLog("检查更新", (byte) 3, new ArrayList<String>());
  }

  // several quick taps on the logo copy the encrypted push and device ids
  @OnClick(R2.id.imageView3)
  public void onLogoClick(View view) {
    // Drops the oldest time by shifting indexes 1..2 down to 0..1, then stores the current time at
    // index 2.
    System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
    clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
    // Fires when the oldest of the three stored taps is within 3000 ms. Example: taps at uptime
    // 10000, 11000 and 12500 give [10000, 11000, 12500], and 10000 >= 12500 - 3000 = 9500, so it
    // fires. A fourth tap at 13000 gives 11000 >= 10000 and fires again. The zero-filled start
    // keeps the first two taps from firing once uptime exceeds 3000 ms.
    if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - clickIntervalMillis)) {
      String regId = SpHelper.getInstance().getString("jpushRegId", "");
      long timestamp = System.currentTimeMillis();
      // encrypt receives the MD5 hex of the decimal timestamp, plus regId, a space and the device
      // id. regId is empty when nothing is stored under its key.
      String cipherText = AesCrypto.encrypt(org.apache.commons.codec.digest.DigestUtils.md5Hex(String.valueOf(timestamp)), regId + " " + DeviceUid.getId(getApplication()));
      ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      // The clipboard text is the same timestamp in the clear, a space, then the ciphertext, so
      // the timestamp that fed the MD5 travels with it.
      ClipData clipData = ClipData.newPlainText("Label", timestamp + " " +cipherText);
      clipboard.setPrimaryClip(clipData);
      Toast.makeText(this, "APP调试信息已复制至剪切板", Toast.LENGTH_LONG).show();
    }
  }

  // several quick taps on the copyright line copy the device id
  @OnClick(R2.id.tv_copy_right)
  public void onTvCopyRight(View v) {
    System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
    clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
    if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - clickIntervalMillis)) {
      ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      // Copies the device id as plain text, without the encryption used in onLogoClick.
      ClipData clipData = ClipData.newPlainText("Label", DeviceUid.getId(getApplication()));
      clipboard.setPrimaryClip(clipData);
      Toast.makeText(this, "设备ID已复制至剪切板", Toast.LENGTH_LONG).show();
    }
  }

  @OnClick(R2.id.about_item_clear_cache)
  public void onClearCacheClick(View view) {
    // Only the confirm button of clearCacheDialog starts the clear; this click just shows the
    // dialog and logs.
    clearCacheDialog.show();
    SessionModule.instance().sendLog("清理缓存", (byte) 3, new ArrayList<String>());
  }

  @OnClick(R2.id.vg_check_network)
  public void onCheckNetwork(View v) {
    ARouter.getInstance()
        .build("/app/DetectionActivity")
        .navigation();
      SessionModule.instance().sendLog("检测", (byte) 3, new ArrayList<String>());
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Handles only the back key's down event; the up event and all other keys go straight to
    // super.
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      // If a dismiss reports true, the event stops here and super never sees it, so the activity
      // stays open. Because of ||, clearCacheDialog is tried only when contactDialog's dismiss
      // returns false.
      if (contactDialog.dismiss() || clearCacheDialog.dismiss()) {
        return false;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // clear disposes the cache-size lookup and any clear task still running, so their callbacks no
    // longer reach this activity's views.
    cacheSizeSubscription.clear();
  }

  /**
   * Fills static labels from string resources and finishes the dialog texts; onCreate calls it
   * after both prompt dialogs exist.
   */
  private void initTexts() {
    titleBar.setCenterTitle(getString(R.string.about_title));
    appTitle.setText(getString(R.string.app_name));
    // The version string resource takes two format arguments: the version name, then the version
    // code.
    tvDisplayVersion.setText(
        getString(R.string.jin10_version_title, DeviceUtil.getVersionName(), DeviceUtil.getVersionCode()));
    tvContact.setText(getString(R.string.contact_us_title));
    tvUpdate.setText(getString(R.string.check_update_title));
    tvCache.setText(getString(R.string.clear_cache_title));
    tvCopyRight.setText(getString(R.string.copyright));

    contactDialog.setTitle(getString(R.string.about_prompt_title));
    contactDialog.setPositiveText(getString(R.string.about_prompt_positive_button_title));

    clearCacheDialog.setMessage(getString(R.string.about_clear_prompt_message));
    clearCacheDialog.setTitle(getString(R.string.about_clear_prompt_title));
    clearCacheDialog.setPositiveText(getString(R.string.about_clear_prompt_positive_button_title));
  }
}
