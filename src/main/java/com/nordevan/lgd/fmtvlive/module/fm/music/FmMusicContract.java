package com.nordevan.lgd.fmtvlive.module.fm.music;

import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

import java.util.List;

public interface FmMusicContract {

  /**
   * An HTTP error reaches onItemsLoaded as an empty list. Other failures go to onError for page 1
   * and to onLoadError for later pages.
   */
  interface ItemCallback extends HttpCallback {

    /**
     * 列表获取错误, 这里主要是用于底部的加载错误
     */
    void onLoadError();

    /**
     * 列表获取成功
     *
     * @param page 获取的page
     * @param items 获取到的列表数据
     */
    void onItemsLoaded(int page, List<FmItem> items);

  }

}
