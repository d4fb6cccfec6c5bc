/*
 * Shows a styled toast: a centred TextView with white text, the toast background, padding and the
 * app font, built new on each call. Any toast still held from an earlier call is cancelled first,
 * so only the newest one stays queued.
 */
package com.nordevan.lgd.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class ToastUtil {

  /**
   * Shared by every caller, and replaced on each show call that gets past the blank-text check.
   */
  private static Toast toast;
  private static TextView textView;

  /**
   * Uses the application context, so it throws unless AppContext.init has run.
   */
  public static void show(String msg) {
    show(AppContext.getInstance().getApplication(), msg, Toast.LENGTH_SHORT, false);
  }

  public static void show(String message, boolean isNightTheme) {
    show(AppContext.getInstance().getApplication(), message, Toast.LENGTH_SHORT, isNightTheme);
  }

  public static void show(Context context, String text, int timeLength, boolean isNightTheme) {
    show(context, text, timeLength, isNightTheme, -1);
  }

  public static void show(Context context, String text, int timeLength, boolean isNightTheme, int
          gravity) {
    // Blank text, including null and whitespace-only, returns before any earlier toast is
    // cancelled.
    if (StringUtils.isBlank(text))
      return;
    // Switching to the application context keeps the static fields from holding a reference to an
    // activity.
    context = context.getApplicationContext();
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
    toast = new Toast(context);
    textView = new TextView(context);
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(Color.WHITE);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.getResources().getDimensionPixelSize(R.dimen.toast_text_size));
    textView.setBackgroundResource(R.drawable.toast_back);
    int paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen
            .toast_round_padding_lr);
    int paddingTopBottom = context.getResources().getDimensionPixelSize(R.dimen
            .toast_round_padding_tb);
    textView.setPadding(
            paddingLeftRight,
            paddingTopBottom,
            paddingLeftRight,
            paddingTopBottom);
    toast.setView(textView);
    toast.setDuration(timeLength);
    // -1 is the value the four-argument overload passes to keep the platform's default position.
    if (gravity != -1) {
      toast.setGravity(gravity, 0, 0);
    }
    textView.setText(text);
    TypefaceApplier.applyFont(context, textView);
    toast.show();
  }

}
