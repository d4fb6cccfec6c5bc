package com.nordevan.lgd.common;

import android.util.Log;

import com.orhanobut.logger.a_2;
import com.orhanobut.logger.b;
import com.orhanobut.logger.g;
import com.umeng.analytics.MobclickAgent;

public class LogPrinter implements b {

  private final a_2 printer = g.a().a();

  private boolean debug = false;

  public LogPrinter(boolean isDebug) {
    this.debug = isDebug;
  }

  @Override
  public void a(int priority, String tag, String message) {
    // Non-debug builds send errors to MobclickAgent instead of printing them, which needs
    // AppContext.init2 to have run.
    if (priority == Log.ERROR) {
      if (debug) {
        printer.a(priority, tag, message);
      } else {
        MobclickAgent.reportError(AppContext.getInstance().getApplication(), message);
      }
    } else {
      printer.a(priority, tag, message);
    }
  }

  @Override
  public boolean a(int priority, String tag) {
    // Errors are always accepted; other priorities only in debug builds.
    if (priority == Log.ERROR) {
      return true;
    } else {
      return debug;
    }
  }

}
