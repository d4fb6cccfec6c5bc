/*
 * Runs history requests for the view and routes each reply back to it by status code. Every
 * loadHistory call adds its subscription to one CompositeDisposable, and clearDisposables empties
 * it, disposing requests still in flight. The repository delivers replies on the main thread, so
 * the view callbacks can touch widgets.
 */
package com.nordevan.lgd.feedback.hisotryfb;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

public class HistoryFbPresenter implements HistoryFbContract.Presenter {

    private HistoryFbContract.View2 view;
    private HistoryFbRepository repository;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public HistoryFbPresenter(HistoryFbContract.View2 view) {
        this.view = view;
        repository = new HistoryFbRepository();
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    /**
     * current is the page number; the fragment always passes 1 and grows pagesize instead.
     */
    public void loadHistory(int uid, int current, int pagesize) {
        disposables.add(repository.fetchHistory(uid, current, pagesize)
                .subscribe(new Consumer<HistoryFbResultBean>() {
                    @Override
                    public void accept(HistoryFbResultBean resultBean) throws Exception {
                        handleResult(resultBean);
                    }

                    private void handleResult(HistoryFbResultBean resultBean) {
                        // Status 200 delivers the result. 404 sends the re-login message, which
                        // the fragment matches to open the login screen. Any other code shows the
                        // server's own message.
                        if (resultBean.getStatus() == 200) {
                            view.onHistoryLoaded(resultBean);
                        } else if (resultBean.getStatus() == 404) {
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(resultBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // Errors are logged and the view shows a failure message.
                    private void handleError(Throwable throwable) {
                        // Any error from the request ends up here, and showToast still stops the
                        // view's refresh indicators.
                        Logger.e(throwable, "请求获取工单列表api出错");
                        view.showToast("请求失败，请检查网络");
                    }
                }));
    }
}
