/*
 * Logger adapter that passes error messages in every build and other priorities only when debug is
 * true; errors print through the pretty format strategy in debug builds and go to MobclickAgent
 * otherwise, while other priorities print when logged.
 */
package com.nordevan.lgd.common;

import android.util.Log;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.umeng.analytics.MobclickAgent;

public class LogPrinter implements LogAdapter {

  private final FormatStrategy printer = PrettyFormatStrategy.newBuilder().build();

  private boolean debug = false;

  public LogPrinter(boolean isDebug) {
    this.debug = isDebug;
  }

  @Override
  public void log(int priority, String tag, String message) {
    // Non-debug builds send errors to MobclickAgent instead of printing them, which needs
    // AppContext.init to have run.
    if (priority == Log.ERROR) {
      if (debug) {
        printer.log(priority, tag, message);
      } else {
        MobclickAgent.reportError(AppContext.getInstance().getApplication(), message);
      }
    } else {
      printer.log(priority, tag, message);
    }
  }

  @Override
  public boolean isLoggable(int priority, String tag) {
    // Logger checks this before log, so in non-debug builds only Log.ERROR messages reach the
    // reporting branch.
    if (priority == Log.ERROR) {
      return true;
    } else {
      return debug;
    }
  }

}
