/*
 * Shows a confirm/cancel popup and, only after the user confirms, writes a type "1" entry for the
 * symbol into the stored visible float-window list. The write happens in the dismiss listener, so
 * the confirmed flag set by the buttons decides what dismissal does. Any other dismissal, such as
 * a tap on the dark backdrop, leaves confirmed false and saves nothing.
 */
package com.nordevan.lgd.biz.floatwindow.alert;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;

import java.util.List;

public class FirstAddFloatDialog {
  private AnimatedPopup dialog;
  private boolean confirmed;

  public FirstAddFloatDialog(Activity activity, String defaultName, float value, String symbol) {
    View contentView  = LayoutInflater.from(activity).inflate(R.layout.dialog_first_add_float, null);
    dialog = new AnimatedPopup.Builder(activity)
        .setContentView(contentView)
        .setMaskView(contentView.findViewById(R.id.popup_content))
        .setClickView(contentView.findViewById(R.id.dark_view))
        .setEnterAnimation(AnimationUtils.loadAnimation(activity, R.anim.default_dialog_in))
        .setExitAnimation(AnimationUtils.loadAnimation(activity, R.anim.default_dialog_out))
        .build();
    TextView cancel = contentView.findViewById(R.id.tv_cancel);
    TextView confirm = contentView.findViewById(R.id.tv_sub);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmed = false;
        dialog.dismiss();
      }
    });
    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmed = true;
        dialog.dismiss();
      }
    });
    // Runs on every dismissal, whichever view caused it, and reads the list from the store at that
    // moment rather than at construction.
    dialog.setOnDismissListener(new AnimatedPopup.DismissListener() {
      @Override
      public void onDismiss() {
        if (confirmed) {
          List<FloatWindowBean> floatWindowList = FloatWindowStore.getVisibleList();
          FloatWindowBean bean = new FloatWindowBean();
          bean.setTitle(defaultName);
          bean.setType("1");
          bean.setAlias_symbol(symbol);
          // The cast truncates, so a value of 45.7 is stored as 45.
          bean.setValue((int) value);
          // 列表为空时添加，否则替换第一个
          if (floatWindowList.size() == 0) {
            floatWindowList.add(bean);
          } else {
            floatWindowList.set(0, bean);
          }
          FloatWindowStore.saveList(floatWindowList);
          // show() is called only when the list grew from empty to one entry; replacing index 0 in
          // a longer list does not call it.
          if (floatWindowList.size() == 1) {
            FloatWindowManager.show();
          }
        }
      }
    });
  }

  /**
   * The key is cleared before showing, so the guide is not offered again even if the user cancels;
   * FloatWindowPromptDialog reads this key to decide whether to route through this dialog.
   */
  public void show() {
    // 首次添加提示，关闭以免下次在提示
    SpHelper.getInstance().putBoolean("first_add_float", false);
    dialog.show();
  }
}
