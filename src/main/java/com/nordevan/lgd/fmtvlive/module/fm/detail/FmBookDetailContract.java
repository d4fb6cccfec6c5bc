package com.nordevan.lgd.fmtvlive.module.fm.detail;

import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;

import java.util.List;

public interface FmBookDetailContract {

  /**
   * An HTTP error reaches onChaptersLoaded as an empty list. Only other failures call onLoadError.
   */
  interface ChapterCallback {

    /**
     * 获取到章节
     *
     * @param page 请求的页数
     * @param chapters 书籍章节
     */
    void onChaptersLoaded(int page, List<FmBookChapter> chapters);

    /**
     * 获取书籍章节发生错误
     */
    void onLoadError();

  }

}
