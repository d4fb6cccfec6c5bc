package com.nordevan.lgd.biz.drawer;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.AppMenu;
import com.nordevan.lgd.biz.AdService;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.api.FeedbackApi;
import com.nordevan.lgd.login.api.UserApi;
import com.nordevan.lgd.login.bean.FeedBackCount;
import com.nordevan.lgd.login.bean.MsgUnreadCount;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.support.util.LoginManager;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's data: the user's own functions (shown through showUserMenus, saved by saveMenus)
 * and the other functions (shown through showMenus, saved by saveShortcuts), both from the app
 * config until the user orders them; the signed-in user, the drawer ad and the unread counts.
 */
public class DrawerPresenter extends DisposableHost implements DrawerContract.DrawerPresenter {
    private static final String KEY_MENUS = "drawer_menus";
    private static final String KEY_OTHER_MENUS = "drawer_other_menus";

    private DrawerContract.DrawerView view;

    public DrawerPresenter(DrawerContract.DrawerView view) {
        this.view = view;
    }

    private Context context() {
        return AppContext.getInstance().getApplication();
    }

    private AppConfig appConfig() {
        return JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);
    }

    /**
     * Menus, other functions, user and counts, as the drawer shows them on opening.
     */
    public void loadInitialData() {
        loadMenus();
        loadShortcuts();
        reloadUser();
        refreshUnreadCount();
        refreshMessageCount();
    }

    @Override
    public void loadMenus() {
        List<AppMenu> menus = JSON.parseArray(SpHelper.getInstance().getString(KEY_MENUS, ""), AppMenu.class);
        if (menus == null) {
            AppConfig config = appConfig();
            menus = config == null ? new ArrayList<AppMenu>() : config.getValidNewApps(context());
        }
        view.showUserMenus(menus);
    }

    @Override
    public void saveMenus(List<AppMenu> list) {
        SpHelper.getInstance().putString(KEY_MENUS, JSON.toJSONString(list));
    }

    /**
     * The functions the user has not picked: as last saved, else the config's apps that are not
     * among the user's own.
     */
    @Override
    public void loadShortcuts() {
        List<AppMenu> others = JSON.parseArray(SpHelper.getInstance().getString(KEY_OTHER_MENUS, ""), AppMenu.class);
        if (others == null) {
            others = new ArrayList<>();
            AppConfig config = appConfig();
            if (config != null && config.getApps() != null) {
                List<AppMenu> menus = JSON.parseArray(SpHelper.getInstance().getString(KEY_MENUS, ""), AppMenu.class);
                if (menus == null) {
                    menus = config.getValidNewApps(context());
                }
                for (AppMenu app : config.getApps()) {
                    boolean picked = false;
                    for (AppMenu menu : menus) {
                        picked |= menu.getId() == app.getId();
                    }
                    if (!picked) {
                        others.add(app);
                    }
                }
            }
        }
        view.showMenus(others);
    }

    @Override
    public void saveShortcuts(List<AppMenu> list) {
        SpHelper.getInstance().putString(KEY_OTHER_MENUS, JSON.toJSONString(list));
    }

    /**
     * The ad of the given display and page; the request's display and page are stamped on it.
     */
    public void loadAd(final String display, final String page, String deviceType) {
        disposables.add(RetrofitClient.getInstance().create(AdService.class).fetchSingleAd(display, page, deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SingleAd>() {
                    @Override
                    public void accept(SingleAd ad) throws Exception {
                        ad.setDisplay(display);
                        ad.setTabName(page);
                        view.showAd(ad);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取侧滑页广告失败");
                    }
                }));
    }

    /**
     * The stored user: avatar and nick when signed in.
     */
    public void reloadUser() {
        if (!LoginManager.isLoggedIn()) {
            view.showUserInfo(false, null, null);
            return;
        }
        disposables.add(LoginInfoStore.loadLoginInfo(context())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBean.DataBean>() {
                    @Override
                    public void accept(ResultBean.DataBean user) throws Exception {
                        view.showUserInfo(true, user.getAvatar(), user.getNick());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showUserInfo(false, null, null);
                    }
                }));
    }

    /**
     * After a payment: the user is loaded again from the account service and stored, then shown.
     */
    public void refreshVipStatus() {
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        disposables.add(RetrofitClient.getInstance().create(UserApi.class).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean result) throws Exception {
                        if (result.getStatus() == 200 && result.getData() != null) {
                            LoginInfoStore.saveUserInfo(context(), result.getData());
                        }
                        reloadUser();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "刷新会员状态失败");
                    }
                }));
    }

    /**
     * Unread feedback replies.
     */
    public void refreshUnreadCount() {
        disposables.add(RetrofitClient.getInstance().create(FeedbackApi.class).getFeedbackUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedBackCount>() {
                    @Override
                    public void accept(FeedBackCount count) throws Exception {
                        if (count.getStatus() == 200) {
                            view.showUnreadCount(count.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取反馈未读数失败");
                    }
                }));
    }

    /**
     * Unread messages of the signed-in user.
     */
    public void refreshMessageCount() {
        if (!LoginManager.isLoggedIn()) {
            view.showMessageCount(0);
            return;
        }
        disposables.add(RetrofitClient.getInstance().create(UserApi.class).getUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgUnreadCount>() {
                    @Override
                    public void accept(MsgUnreadCount count) throws Exception {
                        view.showMessageCount(count.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取消息未读数失败");
                    }
                }));
    }

    public void loadUnreadMessageCount() {
        refreshMessageCount();
    }

    public void loadUnreadFeedbackCount() {
        refreshUnreadCount();
    }
}
