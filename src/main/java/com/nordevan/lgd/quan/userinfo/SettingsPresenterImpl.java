/*
 * Loads the user's settings through a new HomeModel and hands them to the settings view on the
 * main thread. The subscription is bound to the view's activity DESTROY event, and failures are
 * only logged, so the view gets no callback when loading fails.
 */
package com.nordevan.lgd.quan.userinfo;

import com.nordevan.lgd.quan.bean.UserSettings;
import com.nordevan.lgd.quan.home.HomeModel;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class SettingsPresenterImpl implements UserSettingsContract.SettingsPresenter {
    private UserSettingsContract.SettingsView view;

    public SettingsPresenterImpl(UserSettingsContract.SettingsView view) {
        this.view = view;
    }

    @Override
    public void loadSettings() {
        new HomeModel().getUserSettings().observeOn(AndroidSchedulers.mainThread())
                .compose(view.<UserSettings>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<UserSettings>() {
                    @Override
                    public void accept(UserSettings settings) throws Exception {
                        view.onSettingsLoaded(settings);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取隐私设置失败");
                    }
                });
    }
}
