package com.nordevan.lgd.biz.news.detail;

import com.nordevan.lgd.biz.framework.view.BaseView;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.common.lifecycle.BasePresenter;

import io.reactivex.Observable;

/**
 * Groups the view, presenter and model roles of the detail screen.
 */
public class NewsDetailContract {
  public interface DetailView extends BaseView {

    /**
     * 展示新闻文章详情
     *
     * @param dataBean 数据
     */
    void showNewsDetail(NewsDetail.DataBean dataBean);

    /**
     * 展示视频详情
     *
     * @param dataBean 数据
     */
    void showVideoDetail(VideoDetail.DataBean dataBean);
  }

  /**
   * Package-private, so only classes in this package can use it. The two saveNewsBrowseHistory
   * overloads differ only by bean type, and the argument's static type picks which one runs.
   */
  interface DetailPresenter extends BasePresenter {

    /**
     * 请求视频详情
     *
     * @param api 接口地址
     * @param id  请求参数
     */
    void loadVideoDetail(String api, Object id);

    /**
     * 请求文章详情
     *
     * @param api 接口地址
     * @param id  文章详情id
     */
    void loadNewsDetail(String api, Object id);

    /**
     * 保存新闻浏览历史
     *
     * @param bean 数据
     */
    void saveNewsBrowseHistory(NewsDetail.DataBean bean);


    /**
     * 保存视频浏览历史
     *
     * @param bean 数据
     */
    void saveNewsBrowseHistory(VideoDetail.DataBean bean);


  }

  /**
   * Returns the raw response body as a String. Parsing is left to the caller.
   */
  interface DetailModel {
    /**
     * 请求详情数据
     *
     * @param api   接口地址
     * @param param 请求参数
     * @return response
     */
    Observable<String> requestDetail(String api, Object param);
  }
}
