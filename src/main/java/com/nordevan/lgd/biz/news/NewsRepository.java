/*
 * Supplies news data as Rx streams: menus, news pages and topic categories, most fetched through
 * the NewsApi Retrofit service on an io thread. Menus are also kept as JSON in SpHelper
 * preferences under a normal or a VIP key chosen by device. fetchVipNavBars merges the server menu
 * into that stored copy, while fetchNavBars reads the stored copy alone. fetchTopicCategories
 * chains one category request into one request per category and caches the combined result.
 */
package com.nordevan.lgd.biz.news;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NavBarList;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.bean.SubscribeCategory;
import com.nordevan.lgd.biz.news.bean.SubscribeCategoryList;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.biz.news.bean.TopicCategoryList;
import com.nordevan.lgd.biz.news.datetime.NewsTimeFormatter;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.support.util.CacheTransformer;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang3.StringUtils;

public class NewsRepository implements NewsContract.Model {

  @Override
  public Observable<List<NavBar>> fetchNavBars(String device) {
    String key = PrefKeys.newsNavBar;
    // Only the exact value app_vip selects the VIP key; device must not be null since equals is
    // called on it.
    if (device.equals("app_vip")) {
      key = PrefKeys.newsVipNavBar;
    }
    // The stored string is parsed into NavBar objects on an io thread.
    return SpHelper.getInstance().observeString(key).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, List<NavBar>>() {
      @Override public List<NavBar> apply(String json) throws Exception {
        return JSON.parseArray(json, NavBar.class);
      }
    });
  }

  /**
   * Same key choice as fetchNavBars, used by the merge below for both reading and writing.
   */
  private String navBarKeyFor(String device) {
    if (device.equals("app_vip")) {
      return PrefKeys.newsVipNavBar;
    } else {
      return PrefKeys.newsNavBar;
    }
  }

  @Override public Observable<List<NavBar>> fetchVipNavBars(final String device) {
    Observable<NavBarList> remote = RetrofitClient.getInstance()
        .create(NewsApi.class)
        .navBars(device)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .filter(new Predicate<NavBarList>() {
          @Override public boolean test(NavBarList navBarList) throws Exception {
            return navBarList.getStatus() == 200;
          }
        });

    return remote.map(new Function<NavBarList, List<NavBar>>() {
      @Override public List<NavBar> apply(NavBarList list) throws Exception {
        String localData = SpHelper.getInstance().getString(navBarKeyFor(device), "");
        // With nothing stored yet, the server list is saved with Gson and returned as is, skipping
        // the merge.
        if (StringUtils.isEmpty((CharSequence) localData)) {
          SpHelper.getInstance().putString(navBarKeyFor(device), new Gson().toJson(list.getData().getList()));
          return list.getData().getList();
        }

        try {
          List<NavBar> navBars = JSON.parseArray(localData, NavBar.class);
          // Step one: for each stored entry, copy name, display type, VIP flag and home flag from
          // the server entry with the same id; stored entries keep their positions.
          for (NavBar navBar : navBars) {
            for (NavBar nb : list.getData().getList()) {
              if (navBar.getId() == nb.getId()) {
                navBar.setName(nb.getName());
                navBar.setDisplay_type(nb.getDisplay_type());
                navBar.setShow_vip_flag(nb.getShow_vip_flag());
                navBar.setIs_home(nb.getIs_home());
                break;
              }
            }
          }

          // 服务端已没有的菜单，本地也删除掉
          {
            // Step two matches by name, after step one has refreshed names, and removes stored
            // entries absent from the server list.
            ListIterator<NavBar> iter = navBars.listIterator();
            while (iter.hasNext()) {
              boolean exists = false;
              NavBar navBar = iter.next();
              for (NavBar nb : list.getData().getList()) {
                if (nb.getName().equals(navBar.getName())) {
                  exists = true;
                  break;
                }
              }

              if (!exists) {
                iter.remove();
              }
            }
          }

          // 保持顺序
          for (int i = 0; i < list.getData().getList().size(); ++i) {
            NavBar nb = list.getData().getList().get(i);

            boolean exists = false;
            for (NavBar navBar : navBars) {
              if (navBar.getName().equals(nb.getName())) {
                exists = true;
                break;
              }
            }

            if (!exists) {
              navBars.add(i, nb);
            }
          }

          // The merged list is returned but not written back; the stored JSON changes here only
          // when nothing was stored before.
          return navBars;
        } catch (Exception ex) {
          return list.getData().getList();
        }
      }
    });
  }

  /**
   * Raw response, without the status filter or merge used by fetchVipNavBars.
   */
  @Override public Observable<NavBarList> fetchNavBarList(String device) {
    return RetrofitClient.getInstance()
        .create(NewsApi.class)
        .navBars(device)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  @Override public Observable<NewsList> fetchNewsById(long userId, String device, int page, int pageSize) {
    return RetrofitClient.getInstance()
        .create(NewsApi.class)
        .newsByUser(userId, device, page, pageSize)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  @Override public Observable<NewsList> fetchNewsByKey(Object key, String device, int page, int pageSize) {
    return RetrofitClient.getInstance()
        .create(NewsApi.class)
        .newsByRevealTag(key, device, page, pageSize)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  public Observable<NewsList> fetchNewsPage(Object newsId, int page, int pageSize) {
    // Unlike the other news calls, each page passes through NewsTimeFormatter before delivery.
    return RetrofitClient.getInstance()
        .create(NewsApi.class)
        .topicNews(newsId, page, pageSize)
        .map(new NewsTimeFormatter<NewsList>())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  // 获取各专题分类下的第一项，并缓存结果
  @Override public Observable<List<TopicCategoryItem>> fetchTopicCategories() {
    return RetrofitClient.getInstance()
        .create(NewsApi.class)
        .subscribeCategories("topic", 0L) // 大分类
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<SubscribeCategoryList, List<SubscribeCategory>>() { // 大分类数据抽取
          @Override public List<SubscribeCategory> apply(SubscribeCategoryList subscribeCategoryList) throws Exception {
            // A non-200 status or missing data returns an empty list here.
            if (subscribeCategoryList.getStatus() != 200) {
              return new ArrayList<>();
            }

            if (subscribeCategoryList.getData() == null || !subscribeCategoryList.getData().containsKey("list")) {
              return new ArrayList<>();
            }

            return subscribeCategoryList.getData().get("list");
          }
        })
        .flatMap(new Function<List<SubscribeCategory>, ObservableSource<SubscribeCategory>>() { // 转换为流
          @Override public ObservableSource<SubscribeCategory> apply(List<SubscribeCategory> subscribeCategories) throws Exception {
            return Observable.fromIterable(subscribeCategories);
          }
        })
        .flatMap(new Function<SubscribeCategory, ObservableSource<TopicCategoryList>>() { // 获取细分类
          // flatMap merges these responses, so their order need not follow category order; any
          // failing request fails the whole stream.
          @Override public ObservableSource<TopicCategoryList> apply(SubscribeCategory subscribeCategory) throws Exception {
            return RetrofitClient.getInstance()
                .create(NewsApi.class)
                .topicCategories(subscribeCategory.getId());
          }
        })
        .toList()
        .map(new Function<List<TopicCategoryList>, List<TopicCategoryItem>>() {
          @Override public List<TopicCategoryItem> apply(List<TopicCategoryList> lists) throws Exception {
            List<TopicCategoryItem> topicCategoryItems = new ArrayList<>();

            for (TopicCategoryList topicCategoryList : lists) {
              // Only the first item of each successful, non-empty response is kept; other
              // responses add nothing.
              if (topicCategoryList.getStatus() == 200) {
                if (topicCategoryList.getData().containsKey("list")
                    && topicCategoryList.getData().get("list").size() != 0) {
                  topicCategoryItems.add(topicCategoryList.getData().get("list").get(0));
                }
              }
            }
            return topicCategoryItems;
          }
        })
        .toObservable()
        .compose(CacheTransformer.cacheTransformer(this.getClass().getName() + "_getAllTopics", new TypeToken<List<TopicCategoryItem>>() {
        }.getType()));
  }
}
