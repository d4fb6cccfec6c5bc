/*
 * Implements the favorites data source against the server through FavApi endpoints. Check, add and
 * remove, and the news and video lists, return the API's observable unchanged. deleteFavs sends
 * the ids as a form map and composes HttpTransformers.handleApiResultOrEmpty onto the result. The
 * flash list is rebuilt from FavFlashList into the LiveList type from the flash package, with each
 * Live carrying its favorite id and favorite time.
 */
package com.nordevan.lgd.biz.fav;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.fav.api.FavApi;
import com.nordevan.lgd.biz.fav.bean.FavFlashList;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.fav.bean.FavNewsList;
import com.nordevan.lgd.biz.fav.bean.FavStatus;
import com.nordevan.lgd.biz.fav.bean.FavVideoList;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveList;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call creates a FavApi from RetrofitClient. All except deleteFavs add
 * subscribeOn(Schedulers.io()).
 */
public class FavRemoteDataSource implements FavContract.FavDataSource {
    @Override
    public Observable<FavStatus> queryFav(Object favId, String type) {
        return RetrofitClient.getInstance().create(FavApi.class)
                .checkExists(favId, type)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Status> removeFav(Object favId, String type) {
        return RetrofitClient.getInstance()
                .create(FavApi.class)
                .cancelFavorite(new FavItem(favId, type))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Status> addFav(FavItem favItem) {
        return RetrofitClient.getInstance()
                .create(FavApi.class)
                .createFavorite(favItem)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Object> deleteFavs(String ids) {
        Map<String, String> params = new HashMap<>();
        // All ids travel as one string under the "ids" key.
        params.put("ids", ids);
        return RetrofitClient.getInstance().create(FavApi.class).cancelMultiple(params)
                .compose(HttpTransformers.handleApiResultOrEmpty());
    }

    @Override
    public Observable<LiveList> getFlashList(String type, Object lastId, int limit) {
        return RetrofitClient.getInstance()
                .create(FavApi.class)
                .getFlashList(type, lastId, limit)
                .map(new Function<Object, LiveList>() {
                    @Override
                    public LiveList apply(Object response) throws Exception {
                        // The raw response is cast to FavFlashList; any other type throws
                        // ClassCastException, which fails the stream.
                        return toLiveList((FavFlashList) response);
                    }

                    public LiveList toLiveList(FavFlashList response) throws Exception {
                        LiveList list = new LiveList();
                        // Status and message are copied so callers see the server's outcome on the
                        // converted list.
                        list.setStatus(response.getStatus());
                        list.setMessage(response.getMessage());

                        List<Live> lives = new ArrayList();
                        // Each favorite record wraps a Live. The Live is given the record's time
                        // fields and id, then formatted and added in server order.
                        for (FavItem<Live> favItem : response.getData()) {
                            Live data = favItem.getData();
                            data.setHms(data.getTime());
                            // The id set here is the favorite record's id, taken from the wrapping
                            // FavItem.
                            data.setFavId(favItem.getId());

                            Live live = favItem.getData();
                            // The favorite record's updated_at becomes the Live's favorite time.
                            live.setFavTime(favItem.getUpdated_at());
                            // formatLive runs after favTime and favId are set on the Live.
                            live.formatLive();
                            lives.add(live);
                        }

                        list.setData(lives);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<FavNewsList> getNewsList(String type, Object lastId, int limit) {
        return RetrofitClient.getInstance().create(FavApi.class)
                .getNewsList(type, lastId, limit)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<FavVideoList> getVideoList(String type, Object lastId, int limit) {
        return RetrofitClient.getInstance().create(FavApi.class)
                .getVideoList(type, lastId, limit)
                .subscribeOn(Schedulers.io());
    }
}
