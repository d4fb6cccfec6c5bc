/*
 * Shows a bottom sheet for one symbol with a gauge, a blinking background chosen by value, a title
 * looked up in the market table, and a button that adds the symbol to the stored visible
 * float-window list or removes it. The constructor reads the stored list once and derives whether
 * the symbol is present and whether a type "2" entry exists; these flags set the button's label
 * and later the insertion point. A removal is saved at click time, while an add is only flagged
 * and carried out in the dismiss listener, either directly or through FirstAddFloatDialog on a
 * first add. show() pushes a refer path that dismissal pops.
 */
package com.nordevan.lgd.biz.floatwindow.alert;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.view.ImageViewGif;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FloatWindowPromptDialog {
  private static final String TAG = "c";
  private AnimatedPopup dialog;
  private List<FloatWindowBean> floatWindowBeans = null;
  private PromptCallback callback;
  float touchDownX = 0f;
  float touchDownY = 0f;
  float touchCurrentX = 0f;
  float touchCurrentY = 0f;
  private boolean hasTradeFloat = false; // 是否有音频悬浮窗
  private boolean alreadyAdded; // 该品种是否已经存在
  private boolean listFull; // 悬浮窗口列表是否已经最大了
  private boolean firstAdd; // 首次添加悬浮窗（做引导提示）
  private boolean addRequested; // 用户是否点击了添加悬浮窗
  private String stockName;
  private String source;
  private String aliasSymbol;
  private Activity activity;
  /**
   * Both start empty, so the market query still runs when aliasSymbol has no dot to split on.
   */
  private String code = "";
  private String exchange = "";
  private String pathPrefix;

  private String referPath;

  public FloatWindowPromptDialog(Activity activity, String defaultName, float value, String aliasSymbol, String pathPrefix, String source) {
    this.pathPrefix = pathPrefix;
    this.activity = activity;
    this.aliasSymbol = aliasSymbol;
    this.source = source;
    floatWindowBeans = FloatWindowStore.getVisibleList();
    // Defaults to true until FirstAddFloatDialog.show() clears the key.
    firstAdd = SpHelper.getInstance().getBoolean("first_add_float", true);
    if (floatWindowBeans == null || floatWindowBeans.size() == 0) {
      alreadyAdded = false;
    } else {
      for (FloatWindowBean bean : floatWindowBeans) {
        if ("2".equals(bean.getType())) {
          hasTradeFloat = true;
        }
        if (aliasSymbol.equals(bean.getAlias_symbol())) {
          alreadyAdded = true;
        }
      }
      // The list counts as full at four entries when a type "2" entry exists, or at three without
      // one; for example, three type "1" entries set listFull.
      if ((hasTradeFloat && floatWindowBeans.size() == 4) || (!hasTradeFloat && floatWindowBeans.size() == 3)) {
        listFull = true;
      }
    }

    View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_dingpang, null);
    // enable is the drawable used when the symbol is already added, and disable when it is not.
    Drawable enable         = ContextCompat.getDrawable(activity, R.drawable.biz_vip_dingpang_button_no);
    Drawable disable        = ContextCompat.getDrawable(activity, R.drawable.biz_vip_dingpang_button);

    dialog = new AnimatedPopup.Builder(activity)
        .setContentView(contentView)
        .setMaskView(contentView.findViewById(R.id.popup_content))
        .setClickView(contentView.findViewById(R.id.dark_view))
        .setEnterAnimation(AnimationUtils.loadAnimation(activity, com.nordevan.lgd.view.dialog.R.anim.bottom_popup_in))
        .setExitAnimation(AnimationUtils.loadAnimation(activity, com.nordevan.lgd.view.dialog.R.anim.bottom_popup_out))
        .build();

    View popupContent  = contentView.findViewById(R.id.popup_content);
    TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
    TextView checkView = (TextView) contentView.findViewById(R.id.tv_check);
    DashBoard dashBoard = (DashBoard) contentView.findViewById(R.id.dash_board);
    ImageViewGif imgBg = (ImageViewGif) contentView.findViewById(R.id.img_bg);


    // 设置背景图
    if (value <= 30) {
      // A value up to 30 picks green, above 30 up to 60 orange, and above 60 red; for example, 45
      // gives orange.
      imgBg.setImageDrawable(imgBg.getDrawableGreenHalf());
    } else if (value > 30 && value <= 60) {
      imgBg.setImageDrawable(imgBg.getDrawableOrgHalf());
    } else {
      imgBg.setImageDrawable(imgBg.getDrawableRedHalf());
    }
    imgBg.startBlink();

    // 设置仪表盘刻度
    dashBoard.setProgress(value);

    // 拆分品种代码和交易所
    String[] aliasSymbols = aliasSymbol.split("\\.");
    // aliasSymbol "ABC.XY" gives code "ABC" and exchange "XY". With no dot, reading index 1
    // throws, the catch swallows it, and exchange stays empty.
    try {
      code = aliasSymbols[0];
      exchange = aliasSymbols[1];
    } catch (Exception e) {

    }
    // 数据库查找品种名字
    DatabaseManager.getInstance().query("tb_market", "select * from tb_market where code='" + code.replace("'", "''") + "' and exchange='" + exchange.replace("'", "''") + "'")
        .mapToOne(MarketDetailItem.MAPPER).firstElement().toObservable().subscribe(new Consumer() {
      @Override
      public void accept(Object o) throws Exception {
        // Runs when the query emits its first row. The name is also kept in stockName for the
        // entry title built on dismissal, so a dismissal before this runs falls back to
        // defaultName there.
        MarketDetailItem item = (MarketDetailItem) o;
        stockName = item.getName();
        titleView.setText(item.getName());
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) throws Exception {
        // On a query error the title falls back to defaultName.
        Throwable throwable = (Throwable) o;
        throwable.printStackTrace();
        titleView.setText(defaultName);
      }
    });
    // 设置添加/取消悬浮窗图标
    if (alreadyAdded) {
      checkView.setTextColor(ContextCompat.getColor(activity, R.color.vip_flash_text_color));
      checkView.setBackgroundDrawable(enable);
      checkView.setText("取消浮窗提醒");
    } else {
      checkView.setTextColor(ContextCompat.getColor(activity, R.color.flash_normal_title_color));
      checkView.setBackgroundDrawable(disable);
      checkView.setText("添加浮窗提醒");
    }
    // 点击空白监听
    contentView.findViewById(R.id.dark_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 点击空白关闭
        Map<String, String> logCustomMap = new HashMap<>();
        logCustomMap.put("code", aliasSymbol);
        logCustomMap.put("type", "点击空白返回");
        SessionModule.instance()
            .sendLogByCompletePath(logCustomMap, (byte) 3, Collections.singletonList("警报页面"));
        dialog.dismiss();
      }
    });

    // 点击对话框上边空白监听
    popupContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 点击空白关闭
        Map<String, String> logCustomMap = new HashMap<>();
        logCustomMap.put("code", aliasSymbol);
        logCustomMap.put("type", "点击空白返回");
        SessionModule.instance()
            .sendLogByCompletePath(logCustomMap, (byte) 3, Collections.singletonList("警报页面"));
        dialog.dismiss();
      }
    });
    checkView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both branches close the sheet; the callback is notified only here, not on dismissals
        // from a blank-area tap.
        if (alreadyAdded) {
          // 取消浮窗提醒
          Map<String, String> logCustomMap = new HashMap<>();
          logCustomMap.put("code", aliasSymbol);
          logCustomMap.put("type", "取消浮窗提醒");
          SessionModule.instance()
              .sendLogByCompletePath(logCustomMap, (byte) 3, Collections.singletonList("警报页面"));
          addRequested = false;
          // Removes only the first entry for this symbol and breaks right after, so the for-each
          // iterator never advances past the change to the list.
          for (FloatWindowBean b: floatWindowBeans) {
            if (aliasSymbol.equals(b.getAlias_symbol())) {
              floatWindowBeans.remove(b);
              break;
            }
          }
          StatisticsReporter.reportVipWarningEvent("关", code, exchange, source, defaultName);
          FloatWindowStore.saveList(floatWindowBeans);
          dialog.dismiss();
        } else {
          // 添加浮窗提醒
          StatisticsReporter.reportVipWarningEvent("开", code, exchange, source, defaultName);
          Map<String, String> logCustomMap = new HashMap<>();
          logCustomMap.put("code", aliasSymbol);
          logCustomMap.put("type", "点击添加悬浮窗提醒");
          SessionModule.instance()
              .sendLogByCompletePath(logCustomMap, (byte) 3, Collections.singletonList("警报页面"));
          // Nothing is added yet; addRequested tells the dismiss listener to add the entry once
          // the sheet closes.
          addRequested = true;
          dialog.dismiss();
        }
        if (callback != null) {
          callback.onResult(null);
        }
      }
    });
    dialog.setOnDismissListener(new AnimatedPopup.DismissListener() {
      @Override
      public void onDismiss() {
        imgBg.stopAnimation();
        // referPath is popped only while it is still on top of ReferTrack, so a path pushed later
        // by another page stays in place. If show() never ran, referPath is null and nothing is
        // popped.
        if (org.apache.commons.lang3.StringUtils.isNoneEmpty(new CharSequence[]{referPath})) {
          Stack<String> strings = ReferTrack.get();
          if (!strings.isEmpty() && strings.peek().equals(referPath)) {
            ReferTrack.pop();
          }
        }

        if (!addRequested) {
          // 没有点击添加，直接返回
          return;
        }
        boolean hasLeftFloatContent = false;
        // A null stored list is replaced by an empty one here, so the insertion rules below can
        // append a first entry.
        if (floatWindowBeans == null) {
          floatWindowBeans = new ArrayList<>();
        }
        Iterator<FloatWindowBean> it = floatWindowBeans.iterator();
        while (it.hasNext()) {
          FloatWindowBean floatWindowBean = it.next();
          // Looks for any type "1" entry. Only when one exists and this is the first add does
          // FirstAddFloatDialog take over and ask first, and this dialog adds nothing itself.
          if ("1".equals(floatWindowBean.getType())) {
            hasLeftFloatContent = true;
          }
        }
        if (firstAdd && hasLeftFloatContent) {
          FirstAddFloatDialog dialog = new FirstAddFloatDialog(activity, defaultName, value, aliasSymbol);
          dialog.show();
        } else {
          FloatWindowBean bean = new FloatWindowBean();
          // stockName is used only if the market query has already filled it.
          bean.setTitle(org.apache.commons.lang3.StringUtils.isBlank(stockName) ? defaultName : stockName);
          bean.setType("1");
          bean.setAlias_symbol(aliasSymbol);
          bean.setValue((int) value);
          // With a type "2" entry, a one-item list gets the new entry in front ([T] becomes [new,
          // T]) and a longer list has index 0 replaced ([A, T] becomes [new, T]). Without one,
          // index 0 is replaced when the list is non-empty, and the entry is appended when it is
          // empty.
          if (hasTradeFloat && floatWindowBeans.size() == 1) {
            floatWindowBeans.add(0, bean);
          } else if (hasTradeFloat && floatWindowBeans.size() > 1) {
            floatWindowBeans.set(0, bean);
          } else if (!hasTradeFloat && floatWindowBeans.size() > 0) {
            floatWindowBeans.set(0, bean);
          }else {
            floatWindowBeans.add(bean);
          }
          FloatWindowStore.saveList(floatWindowBeans);
          // Called after every add in this branch, unlike FirstAddFloatDialog, which calls it only
          // when the list reaches one entry.
          FloatWindowManager.show();
        }
      }
    });
  }

  public void show() {
    dialog.show();
    // The path is built after the sheet is shown and then pushed; the dismiss listener pops it
    // only while it is still on top.
    referPath = pathPrefix + "/警报页面";
    ReferTrack.push(referPath);
  }

  interface PromptCallback {
    void onResult(Object result);
  }

}
