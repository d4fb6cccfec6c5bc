package com.nordevan.lgd.biz.news;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.e;

import io.reactivex.a.g;
import io.reactivex.a.h;
import io.reactivex.disposables.b;
import io.reactivex.p;

import java.util.List;

/**
 * Presenter for the news screen. Every subscription goes into disposables from DisposableHost.
 */
public class NewsPresenter extends DisposableHost implements NewsContract.Presenter {

  private static final String TAG = "d";
  private NewsContract.Model navRepository;
  private NewsContract.NewsView view;

  public NewsPresenter(NewsContract.NewsView view) {
    this.navRepository = new NewsRepository();
    this.view = view;
  }

  // 读取最新的菜单
  public void loadNavBars(final String device) {
    b b = navRepository.fetchVipNavBars(device)
        .subscribeOn(io.reactivex.d.a_2.b())
        .observeOn(io.reactivex.android.b.a_2.a())
        .subscribe(new g<List<NavBar>>() {
          @Override public void accept(List<NavBar> navBars) throws Exception {
            view.onNavBarsLoaded(navBars);
          }
        }, new g<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            e.a(throwable, "获取菜单出错"); // 优先保证用的是最新的，然后才是本地保存的

            b b = navRepository.fetchNavBars(device)
                .observeOn(io.reactivex.android.b.a_2.a())
                .subscribe(new g<List<NavBar>>() {
                  @Override public void accept(List<NavBar> navBars) throws Exception {
                    view.onNavBarsLoaded(navBars);
                  }
                }, new g<Throwable>() {
                  @Override public void accept(Throwable throwable) throws Exception {
                    e.a(throwable, "获取菜单出错");
                  }
                });
            // The fallback subscription is registered too, so it is disposed along with the rest.
            disposables.a(b);
          }
        });
    disposables.a(b);
  }

  /**
   * Always writes the normal key, whatever device the list came from. This key must match the one
   * fetchNavBars reads for non-VIP devices.
   */
  public void saveNavBars(List<NavBar> navBars) {
    g<String> spConsumer = SpHelper.getInstance().saveConsumer(PrefKeys.newsNavBar);
    b b = p.just(navBars).observeOn(io.reactivex.d.a_2.b()).map(new h<List<NavBar>, String>() {
      @Override public String apply(List<NavBar> navBars) throws Exception {
        return JSON.toJSONString(navBars);
      }
    }).subscribe(spConsumer, new g<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        e.a(throwable, "保存失败");
      }
    });
    disposables.a(b);
  }

  /**
   * Writes the VIP key read for "app_vip".
   */
  public void saveVipNavBars(List<NavBar> navBars) {
    g<String> spConsumer = SpHelper.getInstance().saveConsumer(PrefKeys.newsVipNavBar);
    b b = p.just(navBars).observeOn(io.reactivex.d.a_2.b()).map(new h<List<NavBar>, String>() {
      @Override public String apply(List<NavBar> navBars) throws Exception {
        return JSON.toJSONString(navBars);
      }
    }).subscribe(spConsumer, new g<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        e.a(throwable, "保存失败");
      }
    });
    disposables.a(b);
  }

  // 监听是否有登录的头像文件保存
  public void observeLoginAvatar() {
    b b = SpHelper.getInstance()
        .observeKey("loginAvatar")
        .subscribe(new g<String>() {
          @Override public void accept(String id) throws Exception {
            view.onError(id);
          }
        }, new g<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
          }
        });
    disposables.a(b);
  }
}
