/*
 * Fetches the parts of a user profile screen, each as its own RxJava request, and passes each
 * result to the matching view method on the Android main thread. Requests go through a Retrofit
 * client, the user-feed model, the feed API and a home model, and every resulting Disposable goes
 * into one CompositeDisposable that detach disposes to cancel them all. Success handlers check for
 * data or a 200 status code before calling the view and otherwise do nothing. Error handlers only
 * log or print the stack trace, so the view is never told about a failure. The requests share no
 * state beyond the view and the composite, so they can be called in any order.
 */
package com.nordevan.lgd.quan.userinfo;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.UserInfoApi;
import com.nordevan.lgd.quan.bean.HasFollow;
import com.nordevan.lgd.quan.bean.IgnoredStatus;
import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.UserCounter;
import com.nordevan.lgd.quan.bean.UserInfo;
import com.nordevan.lgd.quan.feed.FeedApiImpl;
import com.nordevan.lgd.quan.feed.FeedContract;
import com.nordevan.lgd.quan.home.HomeModel;
import com.nordevan.lgd.quan.userfeed.UserFeedContract;
import com.nordevan.lgd.quan.userfeed.UserFeedModel;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserProfilePresenterImpl implements UserProfileContract.UserProfilePresenter {
    /**
     * Holds the disposable of every request; once detach disposes it, anything added later is
     * disposed immediately, so the presenter can be used only once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private UserFeedContract.Model feedService = new UserFeedModel();
    private FeedContract.FeedApi followService = new FeedApiImpl();
    private UserProfileContract.UserProfileView view;

    public UserProfilePresenterImpl(UserProfileContract.UserProfileView view) {
        this.view = view;
    }

    @Override
    public void loadUserInfo(String userId) {
        // This is the only request here that calls subscribeOn itself, which runs the Retrofit
        // call on the IO scheduler.
        Disposable disposable =
                RetrofitClient.getInstance().create(UserInfoApi.class)
                        .getUserInfo(userId, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<UserInfo>() {
                            @Override
                            public void accept(UserInfo userInfo) throws Exception {
                                handleUserInfo(userInfo);
                            }

                            public void handleUserInfo(UserInfo userInfo) throws Exception {
                                // A null response, null data or an empty list is skipped with no
                                // view call; with a list of three users, only the first one, at
                                // index 0, is shown.
                                if (userInfo != null && userInfo.getData() != null && userInfo.getData().size() != 0) {
                                    view.showUserInfo(userInfo.getData().get(0));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                Logger.e(throwable, "获取用户信息失败");
                            }
                        });
        // The disposable is added after subscribe returns, so detach can still cancel the request
        // while it is running.
        disposables.add(disposable);
    }

    @Override
    public void loadMedals(String userId) {
        Disposable disposable =
                feedService.fetchMedals(userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Medal>() {
                            @Override
                            public void accept(Medal medal) throws Exception {
                                handleMedal(medal);
                            }

                            public void handleMedal(Medal medal) throws Exception {
                                // Only status_code 200 reaches the view; any other code, such as
                                // 404, is dropped silently and nothing is logged.
                                if (medal.getStatus_code() == 200) {
                                    view.showMedals(medal.getData());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                // Failures are only logged and showMedals is not called, so the
                                // view keeps whatever it showed before.
                                Logger.e(throwable, "获取个人勋章失败");
                            }
                        });
        disposables.add(disposable);
    }

    @Override
    public void loadCounter(String userId) {
        Disposable disposable =
                feedService.fetchUserCounter(userId).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<UserCounter>() {
                            @Override
                            public void accept(UserCounter counter) throws Exception {
                                handleCounter(counter);
                            }

                            public void handleCounter(UserCounter counter) throws Exception {
                                // This uses the same 200 check as the medal request: the counter
                                // data is shown only on success, and any other code ends with no
                                // view call.
                                if (200 == counter.getStatus_code()) {
                                    view.showCounter(counter.getData());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                Logger.e(throwable, "获取UserCounter失败");
                            }
                        });
        disposables.add(disposable);
    }

    @Override
    public void loadFollowStatus(String key, String userId) {
        Disposable disposable =
                followService.fetchHasFollow(key, userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<HasFollow>() {
                            @Override
                            public void accept(HasFollow hasFollow) throws Exception {
                                handleHasFollow(hasFollow);
                            }

                            public void handleHasFollow(HasFollow hasFollow) throws Exception {
                                if (200 == hasFollow.getStatus_code()) {
                                    // Both values are read from the same data object and passed in
                                    // this order: status first, then mutual follow.
                                    view.showFollowStatus(hasFollow.getData().getStatus(), hasFollow.getData().getMutual_follow());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                Logger.e(throwable, "请求关注失败");
                            }
                        });
        disposables.add(disposable);
    }

    @Override
    public void toggleFollow(String userId) {
        Disposable disposable =
                RetrofitClient.getInstance()
                        .create(ForumApi.class)
                        .hasBlocked(userId)
                        .compose(HttpTransformers.<com.nordevan.lgd.quan.bean.ResponseData<Boolean>>applySchedulers())
                        .compose(HttpTransformers.<Boolean>handleApiResult())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                handleFollowToggle(aBoolean);
                            }

                            public void handleFollowToggle(Boolean aBoolean) throws Exception {
                                // The unboxed value goes straight to the view, with no status
                                // check like the one the other requests make.
                                view.showFollowResult(aBoolean.booleanValue());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                // Errors here only print the stack trace; the logger that the
                                // other requests use is not called.
                                throwable.printStackTrace();
                            }
                        });
        disposables.add(disposable);
    }

    @Override
    public void ignoreUser(long userId) {
        // A new HomeModel is created on each call, and the long user id is passed to hasIgnored
        // unchanged.
        Disposable disposable = new HomeModel().hasIgnored(userId)
                .compose(HttpTransformers.<IgnoredStatus>applySchedulers())
                .subscribe(new Consumer<IgnoredStatus>() {
                    @Override
                    public void accept(IgnoredStatus ignoredStatus) throws Exception {
                        handleIgnoredStatus(ignoredStatus);
                    }

                    public void handleIgnoredStatus(IgnoredStatus ignoredStatus) throws Exception {
                        // Only status 1 counts as ignored: status 1 shows true, while 0, 2 or any
                        // other value shows false.
                        view.showIgnoreResult(ignoredStatus.getStatus() == 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void detach() {
        // Cancels every request still tracked; a load started after this is disposed as soon as
        // its disposable is added.
        disposables.dispose();
    }
}
