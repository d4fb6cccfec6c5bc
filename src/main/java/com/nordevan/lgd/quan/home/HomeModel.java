/*
 * Makes the home screen's server calls. Every method first takes the current server address from
 * ServerPicker and flatMaps it into one ForumApi call through the shared Retrofit client, so the
 * request is built only once the address arrives. Most calls pass the address with a fixed action
 * name, while getFeeds appends the suffix field to the address instead. The five
 * HomeContract.Model calls return the response bean as is, and the other methods pass ResponseData
 * through HttpTransformers, which yields the inner type.
 */
package com.nordevan.lgd.quan.home;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.ChannelCommendList;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.IgnoredStatus;
import com.nordevan.lgd.quan.bean.OfficialList;
import com.nordevan.lgd.quan.bean.ResponseData;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.UserCommendList;
import com.nordevan.lgd.quan.bean.UserSettings;
import com.nordevan.lgd.quan.session.UserSession;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.Map;

public class HomeModel implements HomeContract.Model {

    /**
     * Appended to the server address for getFeeds only. It is empty unless set by the
     * one-argument constructor.
     */
    private String suffix = "";

    public HomeModel() {

    }

    public HomeModel(String suffix) {
        this.suffix = suffix;
    }

    /**
     * limit, lastId and sid go to the request unchanged; with the no-argument constructor the
     * address is used alone.
     */
    @Override
    public Observable<Feed> getFeeds(final int limit, final String lastId, final String sid) {
        // subscribeOn puts the server lookup and the request on the io scheduler; no observeOn is
        // applied here, so the caller's chain decides where results are observed.
        return ServerPicker.getCurrentServer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Feed>>() {
                    @Override
                    public ObservableSource<Feed> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getFeeds(serverIp + suffix, limit, lastId, sid);
                    }

                });
    }

    @Override
    public Observable<OfficialList> getOfficialList() {
        return ServerPicker.getCurrentServer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<OfficialList>>() {
                    @Override
                    public ObservableSource<OfficialList> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getOfficialList(serverIp, "officials");
                    }
                });
    }

    @Override
    public Observable<ChannelCommendList> getChannelCommends(final String sid) {
        return ServerPicker.getCurrentServer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ChannelCommendList>>() {
                    @Override
                    public ObservableSource<ChannelCommendList> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getChannelCommend(serverIp, "channelCommend", sid);
                    }
                });
    }

    @Override
    public Observable<UserCommendList> getUserCommends(final String sid) {
        return ServerPicker.getCurrentServer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<UserCommendList>>() {
                    @Override
                    public ObservableSource<UserCommendList> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getUserRecommend(serverIp, "userCommends", sid);
                    }
                });
    }

    @Override
    public Observable<Status> removeFeed(final String sid, final String feedId) {
        return ServerPicker.getCurrentServer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .fetchStatusSummary(serverIp, "removeFeed", sid, feedId);
                    }
                });
    }

    /**
     * The session id is read inside apply, so the id current at subscription time is sent rather
     * than one captured when the Observable was built; handleApiResult turns
     * ResponseData<UserSettings> into UserSettings.
     */
    public Observable<UserSettings> getUserSettings() {
        return ServerPicker.getCurrentServer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ResponseData<UserSettings>>>() {
                    @Override
                    public ObservableSource<ResponseData<UserSettings>> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getUserSettings(serverIp, "getUserSetting", UserSession.getInstance().getSid());
                    }
                })
                .compose(HttpTransformers.<UserSettings>handleApiResult());
    }

    /**
     * The map is passed as is to postForm with the userSetting action and the session id read at
     * subscription time; handleApiResultOrEmpty gives the result typed as Object.
     */
    public Observable<Object> saveUserSettings(final Map<String, Object> settings) {
        return ServerPicker.getCurrentServer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ResponseData<Object>>>() {
                    @Override
                    public ObservableSource<ResponseData<Object>> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .postForm(serverIp, "userSetting", UserSession.getInstance().getSid(), settings);
                    }
                })
                .compose(HttpTransformers.handleApiResultOrEmpty());
    }


    /**
     * userId is sent as a long with the hasIgnored action, and as in getUserSettings the session
     * id is read when subscribed.
     */
    public Observable<IgnoredStatus> hasIgnored(final long userId) {
        return ServerPicker.getCurrentServer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ResponseData<IgnoredStatus>>>() {
                    @Override
                    public ObservableSource<ResponseData<IgnoredStatus>> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getIgnoredStatus(serverIp, "hasIgnored", userId, UserSession.getInstance().getSid());
                    }
                })
                .compose(HttpTransformers.<IgnoredStatus>handleApiResult());
    }

    /**
     * Unlike the methods above, the unwrapping runs on the inner request inside flatMap and
     * threading comes from applySchedulers instead of subscribeOn; sid is the value passed when
     * this method is called.
     */
    public Observable<List<Feed.DataBean>> getFriendsCircle(final String sid) {

        return ServerPicker.getCurrentServer()
                .flatMap(new Function<String, ObservableSource<List<Feed.DataBean>>>() {
                    @Override
                    public ObservableSource<List<Feed.DataBean>> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getFeedPage(serverIp, "friendsCircle", sid)
                                .compose(HttpTransformers.<List<Feed.DataBean>>handleApiResult());
                    }
                }).compose(HttpTransformers.<List<Feed.DataBean>>applySchedulers());
    }

    /**
     * Passes symbol, lastId and count to the getBySymbol action, following the same
     * unwrap-inside-flatMap and applySchedulers pattern as getFriendsCircle.
     */
    public Observable<List<Feed.DataBean>> getBySymbol(final String symbol, final String lastId, final int count) {
        return ServerPicker.getCurrentServer()
                .flatMap(new Function<String, ObservableSource<List<Feed.DataBean>>>() {
                    @Override
                    public ObservableSource<List<Feed.DataBean>> apply(String serverIp) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getSymbolFeeds(serverIp, "getBySymbol", symbol, lastId, count)
                                .compose(HttpTransformers.<List<Feed.DataBean>>handleApiResult());
                    }
                }).compose(HttpTransformers.<List<Feed.DataBean>>applySchedulers());
    }

}
