/*
 * Bridge for loading a URL, sharing a title, content, link and image, and hiding loading.
 */
package com.nordevan.lgd.biz.web.callback;

public interface WebViewBridge {

  void loadUrl(String url);

  void share(String title, String content, String url, String shareImg);

  void hideLoading();
}
