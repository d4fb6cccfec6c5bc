/*
 * Loads the news menu (nav bars) for a view and saves menu lists as JSON in preferences.
 * loadNavBars first asks the repository for the server list merged with the locally stored one.
 * Only if that stream fails does it fall back to the stored copy alone, and both results reach the
 * view on the main thread. The save methods serialize off the main thread, and observeLoginAvatar
 * relays changes of one preference key to the view. Every subscription goes into the inherited
 * disposables so the host can cancel them together.
 */
package com.nordevan.lgd.biz.news;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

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
    // The remote stream drops responses whose status is not 200 without raising an error, so in
    // that case neither onNavBarsLoaded nor the fallback below runs.
    Disposable b = navRepository.fetchVipNavBars(device)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<NavBar>>() {
          @Override public void accept(List<NavBar> navBars) throws Exception {
            view.onNavBarsLoaded(navBars);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            Logger.e(throwable, "获取菜单出错"); // 优先保证用的是最新的，然后才是本地保存的

            // fetchNavBars parses the saved JSON on an io thread by itself, so only observeOn is
            // needed here to return to the main thread.
            Disposable b = navRepository.fetchNavBars(device)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NavBar>>() {
                  @Override public void accept(List<NavBar> navBars) throws Exception {
                    view.onNavBarsLoaded(navBars);
                  }
                }, new Consumer<Throwable>() {
                  @Override public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable, "获取菜单出错");
                  }
                });
            // Added from inside the error callback, so it is tracked only once the first request
            // has failed.
            disposables.add(b);
          }
        });
    disposables.add(b);
  }

  public void saveNavBars(List<NavBar> navBars) {
    Consumer<String> spConsumer = SpHelper.getInstance().saveConsumer(PrefKeys.newsNavBar);
    // observeOn moves the fastjson serialization and the hand-off to the SpHelper consumer for
    // newsNavBar onto an io thread.
    Disposable b = Observable.just(navBars).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<List<NavBar>, String>() {
      @Override public String apply(List<NavBar> navBars) throws Exception {
        return JSON.toJSONString(navBars);
      }
    }).subscribe(spConsumer, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        Logger.e(throwable, "保存失败");
      }
    });
    disposables.add(b);
  }

  public void saveVipNavBars(List<NavBar> navBars) {
    // Same as saveNavBars, but the JSON goes to the VIP key.
    Consumer<String> spConsumer = SpHelper.getInstance().saveConsumer(PrefKeys.newsVipNavBar);
    Disposable b = Observable.just(navBars).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<List<NavBar>, String>() {
      @Override public String apply(List<NavBar> navBars) throws Exception {
        return JSON.toJSONString(navBars);
      }
    }).subscribe(spConsumer, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        Logger.e(throwable, "保存失败");
      }
    });
    disposables.add(b);
  }

  // 监听是否有登录的头像文件保存
  public void observeLoginAvatar() {
    Disposable b = SpHelper.getInstance()
        .observeKey("loginAvatar")
        .subscribe(new Consumer<String>() {
          @Override public void accept(String id) throws Exception {
            // Each value emitted for the loginAvatar key is passed unchanged to the view's
            // onError; errors from the key stream are ignored.
            view.onError(id);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
          }
        });
    disposables.add(b);
  }
}
