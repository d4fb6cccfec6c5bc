/*
 * Drives the home screen. Each load method subscribes to one HomeDataRepository Observable, adds
 * the Disposable to a shared CompositeDisposable and passes successful results to the view
 * listener given at construction. For user info, ads and common functions, a status other than 200
 * is shown as a toast; for unread count and statistics it is ignored. Stream errors are only
 * logged. clearDisposables cancels every pending request so no callback reaches a view that is
 * gone.
 */
package com.nordevan.lgd.login.main;

import com.nordevan.lgd.login.bean.AdBean;
import com.nordevan.lgd.login.bean.CommFunBean;
import com.nordevan.lgd.login.bean.MsgStatisticsData;
import com.nordevan.lgd.login.bean.MsgUnreadCount;
import com.nordevan.lgd.login.bean.ResultBean;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class HomePresenter implements UserCallbacks.UserEventListener {

    private HomeDataRepository repository;
    private UserCallbacks.UserStatusListener view;
    /**
     * clear() is used rather than dispose(), so the container stays usable and load methods may be
     * called again after clearDisposables.
     */
    private CompositeDisposable disposables;

    /**
     * Creating the repository here fetches the API service from LoginHelper at that moment.
     */
    HomePresenter(UserCallbacks.UserStatusListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.repository = new HomeDataRepository();
    }

    public void loadUserInfo(){
        disposables.add(repository.fetchUserInfo()
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) throws Exception {
                        handleUserInfo(resultBean);
                    }

                    public void handleUserInfo(ResultBean resultBean) {
                        // 200 updates the view, 404 asks the user to log in again, and any other
                        // status shows the server's message.
                        if (resultBean.getStatus() == 200) {
                            view.onUserProfileChanged(resultBean);
                        } else if (resultBean.getStatus() == 404){
                            view.showToast("请重新登录");
                        }else {
                            view.showToast(resultBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleUserInfoError(throwable);
                    }

                    public void handleUserInfoError(Throwable throwable) {
                        Logger.e(throwable, "请求获取用户信息api出错");
                    }
                }));
    }

    public void loadAds(){
        disposables.add(repository.fetchAds()
                .subscribe(new Consumer<AdBean>() {
                               @Override
                               public void accept(AdBean adBean) throws Exception {
                                   handleAds(adBean);
                               }

                               public void handleAds(AdBean adBean) {
                                   if (adBean.getStatus() == 200) {
                                       // Ads, common functions and user info all go through
                                       // onUserProfileChanged, so the listener receives three
                                       // different bean types through one method.
                                       view.onUserProfileChanged(adBean);
                                   } else {
                                       // For the repository's own failures (status -1) the toast
                                       // shows the empty-data or parse-error message it set.
                                       view.showToast(adBean.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            // Reached when the request fails with an exception or the response has
                            // no body.
                            public void handleError(Throwable throwable) {
                                Logger.e(throwable, "请求获取蓝海独家api出错");
                            }
                        }));
    }

    public void loadCommonFunctions(){
        disposables.add(repository.fetchCommonFunctions()
                .subscribe(new Consumer<CommFunBean>() {
                               @Override
                               public void accept(CommFunBean commFunBean) throws Exception {
                                   handleCommonFunctions(commFunBean);
                               }

                               public void handleCommonFunctions(CommFunBean commFunBean) {
                                   if (commFunBean.getStatus() == 200) {
                                       view.onUserProfileChanged(commFunBean);
                                   } else {
                                       view.showToast(commFunBean.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                Logger.e(throwable, "请求获取常用功能api出错");
                            }
                        }));
    }

    /**
     * Unlike the other handlers, this one checks getStatus_code and silently drops results that
     * are not 200.
     */
    @Deprecated
    public void loadMsgStatistics(String token){
        disposables.add(repository.fetchMsgStatistics(token)
                .subscribe(new Consumer<MsgStatisticsData>() {
                               @Override
                               public void accept(MsgStatisticsData msgStatisticsData) throws Exception {
                                   handleMsgStatistics(msgStatisticsData);
                               }

                               public void handleMsgStatistics(MsgStatisticsData statisticsData) {
                                   if (statisticsData.getStatus_code() == 200) {
                                       view.onMsgStatisticsChanged(statisticsData.getData());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                Logger.e(throwable, "请求获取消息通知数量api出错");
                            }
                        }));
    }

    public void loadUnreadCount() {
        disposables.add(repository.fetchUnreadCount()
                .subscribe(new Consumer<MsgUnreadCount>() {
                               @Override
                               public void accept(MsgUnreadCount msgUnreadCount) throws Exception {
                                   handleUnreadCount(msgUnreadCount);
                               }

                               public void handleUnreadCount(MsgUnreadCount msgUnreadCount) {
                                   // A result that is not 200 produces no toast and leaves the
                                   // count unchanged.
                                   if (msgUnreadCount.getStatus() == 200) {
                                       view.onCountChanged(msgUnreadCount.getData());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                Logger.e(throwable, "请求获取消息通知数量api出错");
                            }
                        }));
    }

    /**
     * Disposing the ad and common-function streams runs their cancellables, which cancel the
     * OkHttp call.
     */
    @Override
    public void clearDisposables(){
        disposables.clear();
    }
}
