package com.nordevan.lgd.quan.message;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.MyInfo;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.main.SettingLoader;
import com.nordevan.lgd.quan.message.api.MessageApi;
import com.nordevan.lgd.quan.message.bean.MsgStatisticsData;
import com.nordevan.lgd.quan.message.bean.MsgSummary;
import com.nordevan.lgd.quan.session.UserSession;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the community's messages state for the home and the message menu: the user's profile, the
 * settings, the summary, and the unread counts while polling.
 */
public class MessagePresenterImpl implements MessageContract.MessagePresenter {
    /** Seconds between two unread-count requests while polling. */
    private static final int POLL_SECONDS = 30;

    private final MessageContract.MessageView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SettingLoader settingLoader = new SettingLoader();
    private Disposable polling;

    public MessagePresenterImpl(MessageContract.MessageView view) {
        this.view = view;
    }

    private MessageApi messageApi() {
        return RetrofitClient.getInstance().create(MessageApi.class);
    }

    @Override
    public void loadUserInfo(final String sid) {
        disposables.add(ServerPicker.getCurrentServer()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<MyInfo>>() {
                    @Override
                    public ObservableSource<MyInfo> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class).getMyInfo(server, "myInfo", sid);
                    }
                })
                .subscribe(new Consumer<MyInfo>() {
                    @Override
                    public void accept(MyInfo myInfo) throws Exception {
                        if (myInfo.getStatus_code() == 200 && myInfo.getData() != null) {
                            SpHelper.getInstance().putString("quanUserId", myInfo.getData().getUid());
                            SpHelper.getInstance().putInt("official", myInfo.getData().getOfficial());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取英雄说用户信息失败");
                    }
                }));
    }

    @Override
    public void loadSetting() {
        disposables.add(settingLoader.loadSetting()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Setting>() {
                    @Override
                    public void accept(Setting setting) throws Exception {
                        view.showSetting(setting);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取英雄说设置失败");
                    }
                }));
    }

    @Override
    public void loadSummary(String sid) {
        disposables.add(messageApi().getMsgSummary("summary", sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgSummary>() {
                    @Override
                    public void accept(MsgSummary summary) throws Exception {
                        if (summary.getStatus_code() == 200) {
                            view.showSummary(summary);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取消息摘要失败");
                    }
                }));
    }

    @Override
    public void startPolling() {
        stopPolling();
        polling = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<MsgStatisticsData>>() {
                    @Override
                    public ObservableSource<MsgStatisticsData> apply(Long tick) throws Exception {
                        return messageApi().getMsgStatistics("statistics", UserSession.getInstance().getSid())
                                .onErrorResumeNext(Observable.<MsgStatisticsData>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgStatisticsData>() {
                    @Override
                    public void accept(MsgStatisticsData data) throws Exception {
                        if (data.getStatus_code() == 200 && data.getData() != null) {
                            view.showStatistics(data.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取消息数量失败");
                    }
                });
        disposables.add(polling);
    }

    @Override
    public void stopPolling() {
        if (polling != null) {
            disposables.remove(polling);
            polling = null;
        }
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }
}
