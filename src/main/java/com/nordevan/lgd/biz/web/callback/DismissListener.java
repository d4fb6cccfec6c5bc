/*
 * Callback interface whose one method, dismiss, takes no arguments and returns nothing.
 */
package com.nordevan.lgd.biz.web.callback;

public interface DismissListener {

  void dismiss();
}
