/*
 * Fetches a page of news by category and adds favourite state and comment counts to its items.
 * loadNewsList requests the list, then on status 200 builds a favourite query over every item and
 * a comment-count query over items of type "news", zips both responses and writes the results onto
 * the same item objects. For any other status it requests the list a second time and returns that
 * without enrichment. getFav and getComments each subscribe on the io scheduler.
 */
package com.nordevan.lgd.biz.news.investment;

import com.nordevan.lgd.biz.news.api.InvestmentApi;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.investment.bean.CommentGetBean;
import com.nordevan.lgd.biz.news.investment.bean.CommentListBean;
import com.nordevan.lgd.biz.news.investment.bean.FavBean;
import com.nordevan.lgd.biz.news.investment.bean.FavGetBean;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InvestmentRepository {

  public io.reactivex.Observable<FavBean> getFav(FavGetBean bean) {
    return RetrofitClient.getInstance().create(InvestmentApi.class).checkFavorites(bean).subscribeOn(Schedulers.io());
  }

  public io.reactivex.Observable<CommentListBean> getComments(CommentGetBean commentGetBean) {
    return RetrofitClient.getInstance().create(InvestmentApi.class).batchCommentCount(commentGetBean).subscribeOn(Schedulers.io());
  }

  public io.reactivex.Observable<NewsList> loadNewsList(final String category, final int page, final int pageSize, final int type, final String lang) {
    InvestmentApi api = RetrofitClient.getInstance().create(InvestmentApi.class);
    // Subscribed on io so the list request runs off the caller's thread.
    return fetchNewsList(category, page, pageSize, type, lang)
        .subscribeOn(Schedulers.io())
        .flatMap(new Function() {
          @Override
          public Object apply(Object o) throws Exception {
            return attachFavAndComments((NewsList) o);
          }

          public io.reactivex.Observable<NewsList> attachFavAndComments(final NewsList list) throws Exception {
            FavGetBean favGetBean = new FavGetBean();
            CommentGetBean commentGetBean = new CommentGetBean();
            io.reactivex.Observable<FavBean> favObservable = null;
            io.reactivex.Observable<CommentListBean> commentListBeanObservable = null;
            // Only a 200 response builds the two queries; otherwise both observables stay null and
            // the fallback below is taken.
            if (list.getStatus() == 200) {
              List<FavGetBean.MapListBean> mapList = new ArrayList<>();
              List<Integer> news = new ArrayList<>();
              // Every item goes into the favourite query with its id and type.
              for (NewsItem newsItem : list.getData().getList()) {
                FavGetBean.MapListBean mapListBean = new FavGetBean.MapListBean();
                mapListBean.setItem_id(newsItem.getId());
                mapListBean.setType(newsItem.getType());
                mapList.add(mapListBean);
                // Only "news" items join the comment batch; their ids are parsed with
                // Integer.valueOf, so a non-numeric id throws NumberFormatException and fails the
                // stream.
                if ("news".equals(newsItem.getType())) {
                  news.add(Integer.valueOf(newsItem.getId()));
                }
              }
              CommentGetBean.BatchBean batchBean = new CommentGetBean.BatchBean();
              batchBean.setNews(news);
              commentGetBean.setBatch(batchBean);
              favGetBean.setMap_list(mapList);
              favObservable = getFav(favGetBean);
              commentListBeanObservable = getComments(commentGetBean);

            }

            // Merge favourite state and comment counts into the news items
            io.reactivex.Observable<NewsList> unionStream = (favObservable == null || commentListBeanObservable == null) ? null : io.reactivex.Observable.zip(
                favObservable,
                commentListBeanObservable,
                new BiFunction<FavBean, CommentListBean, NewsList>() {
                  @Override
                  public NewsList apply(FavBean favBean, CommentListBean commentListBean) throws Exception {
                    // zip emits once both responses arrive; each item then scans every favourite
                    // entry and every comment entry for its id.
                    for (NewsItem newsItem : list.getData().getList()) {
                      // When the favourite response is not 200, items keep their existing
                      // favourite flag.
                      if (favBean.getStatus() == 200) {
                        for (FavBean.DataBean dataBean : favBean.getData()) {
                          if (dataBean.getItem_id().equals(newsItem.getId())) {
                            // Any non-zero entry status counts as a favourite.
                            newsItem.setFav(dataBean.getStatus() != 0);
                          }
                        }
                      }
                      if (commentListBean.getStatus() == 200 && commentListBean.getData() != null) {
                        for (CommentListBean.DataBean dataBean : commentListBean.getData()) {
                          // Numeric comment ids are compared as strings, so 123 matches item id
                          // "123".
                          if (newsItem.getId().equals(dataBean.getItem_id() + "")) {
                            newsItem.setCommentNumber(dataBean.getTotal());
                          }
                        }
                      }
                    }
                    // Returns the same list object, now mutated.
                    return list;
                  }
                });
            if (favObservable != null && commentListBeanObservable != null) {
              return unionStream;
            } else {
              // Example: a first response with status 500 leads to a second request whose result
              // is passed on unenriched, whatever its status.
              return fetchNewsList(category, page, pageSize, type, lang);
            }
          }
        });
  }

  public io.reactivex.Observable<NewsList> fetchNewsList(final String category, final int page, final int pageSize, final int type, final String lang) {
    InvestmentApi api = RetrofitClient.getInstance().create(InvestmentApi.class);
    // No scheduler is set here; loadNewsList applies io.
    return api.referenceByCategory(category, page, pageSize, lang);
  }
}
