/*
 * Runs block, unblock and report requests through ReportRepository and loads the reasons Setting
 * through SettingLoader, delivering every result on the main thread. Each method subscribes once
 * and adds its subscription to one CompositeDisposable that clearDisposables empties. For the
 * three requests, status code 200 triggers a fixed toast followed by the matching success
 * callback, while any other code shows the server's message. Errors are always logged, but only
 * report also shows a toast for them.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.quan.bean.ReportContent;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.main.SettingLoader;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ReportPresenterImpl implements ReportContract.ReportPresenter {

    private ReportContract.ReportApi api;
    private ReportContract.ReportView view;

    /**
     * Supplies the Setting that loadReportReasons passes to showSetting.
     */
    private SettingLoader settings;
    private CompositeDisposable disposables;


    /**
     * All collaborators are built here, and the view is the only dependency passed in.
     */
    public ReportPresenterImpl(ReportContract.ReportView reportView) {
        this.disposables = new CompositeDisposable();
        this.api = new ReportRepository();
        this.settings = new SettingLoader();
        this.view = reportView;
    }

    @Override
    public void block(final String userId, final String targetId) {
        // On 200 the toast is shown before onBlockSuccess, and the callback receives targetId.
        Disposable disposable = api.postBlock(userId, targetId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        if (status.getStatus_code() == 200) {
                            view.showToast("屏蔽成功");
                            view.onBlockSuccess(targetId);
                        } else {
                            view.showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view gets neither a callback nor a toast on error, only a log entry.
                        Logger.e(throwable, "屏蔽用户失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void unblock(final String userId, final String targetId) {
        // Mirrors block: a 200 code shows a toast and then calls onUnblockSuccess(targetId), while
        // errors are only logged.
        Disposable disposable = api.postUnblock(userId, targetId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        if (status.getStatus_code() == 200) {
                            view.showToast("取消成功");
                            view.onUnblockSuccess(targetId);
                        } else {
                            view.showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "取消屏蔽用户失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void report(final String userId, String targetId, ReportContent content) {
        // targetId is forwarded as the reply id of postReport. onReportSuccess carries no id, so
        // the view must keep track of which item it reported.
        Disposable disposable = api.postReport(userId, targetId, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        if (200 == status.getStatus_code()) {
                            view.showToast("举报成功");
                            view.onReportSuccess();
                        } else {
                            view.showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "举报失败");
                        view.showToast("举报失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void loadReportReasons() {
        // The Setting is passed through unchanged. A failed load is only logged, so the view never
        // receives reasons or an error message.
        Disposable disposable = settings.loadSetting()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Setting>() {
                    @Override
                    public void accept(Setting setting) throws Exception {
                        view.showSetting(setting);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取举报原因失败");
                    }
                });
        disposables.add(disposable);
    }
}
