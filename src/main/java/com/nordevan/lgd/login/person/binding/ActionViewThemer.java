/*
 * Keeps one lazily created instance that styles an ActionView by its enabled state: enabled shows
 * white text over the fixed active color, and disabled shows active-color text over the skin's
 * base background color.
 */
package com.nordevan.lgd.login.person.binding;

import android.graphics.Color;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;

public class ActionViewThemer {

  private static ActionViewThemer instance;

  private int activeColor;
  private int disabledColor;

  private ActionViewThemer() {
    this.activeColor = Color.parseColor("#5A82E6");
    this.disabledColor = SkinUtils.getColor(R.color.base_background);
  }

  /**
   * The first call builds the instance and reads both colors once. Later calls reuse those values,
   * even after a skin change.
   */
  public static ActionViewThemer getInstance() {
    if (instance == null) {
      instance = new ActionViewThemer();
    }
    return instance;
  }

  public void applyEnabled(ActionView actionView, boolean enabled) {
    actionView.setEnabled(enabled);
    actionView.setActionTextColor(enabled ? Color.WHITE : activeColor);
    actionView.setThemeColor(enabled ? activeColor : disabledColor);
  }
}
