/*
 * Supplies the flash screen's data: channel lists kept as JSON in one preference key, live lists
 * and details fetched through FlashApi, and the unread count. syncChannels is the only writer
 * here; it fetches the server channels, merges them with the cached order and stores the result,
 * which fetchChannels parses from the preference stream. Network calls are subscribed on the IO
 * scheduler; apart from fetchUnreadCount, results are not moved back to the main thread, so
 * callers must observe on it themselves.
 */
package com.nordevan.lgd.biz.flash;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.flash.api.FlashApi;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.bean.ChannelList;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveData;
import com.nordevan.lgd.biz.flash.bean.LiveList;
import com.nordevan.lgd.biz.flash.bean.QuanUnreadCount;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang3.StringUtils;

public class FlashRepositoryImpl implements FlashContract.FlashRepository {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Emits a parsed channel list for each non-empty value the preference stream gives for
     * flashChannel.
     */
    @Override
    public Observable<List<Channel>> fetchChannels() {
        return SpHelper.getInstance().observe(PrefKeys.flashChannel)
            .filter(new Predicate<String>() {
                @Override
                public boolean test(String content) throws Exception {
                    // empty until syncChannels stores the first list
                    return StringUtils.isNotEmpty(content);
                }
            })
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map(new Function<String, List<Channel>>() {
                @Override
                public List<Channel> apply(String content) throws Exception {
                    return JSON.parseArray(content, Channel.class);
                }
            });
    }

    @Override
    public Disposable syncChannels() {
        final FlashApi flashApi = RetrofitClient.getInstance().create(FlashApi.class);

        Observable<ChannelList> pChanel;
        if ("debugTest".equals("release")) {
            pChanel = flashApi.getChannelListWithVersion();
        } else {
            pChanel = flashApi.getChannelList();
        }

        // The method subscribes itself and returns the Disposable, so calling it starts the
        // request immediately.
        return pChanel
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .filter(new Predicate<ChannelList>() {
                @Override
                public boolean test(ChannelList channelList) throws Exception {
                    // Only a 200 status with a non-empty list reaches the merge; any other
                    // response leaves the cached value untouched.
                    return channelList.getStatus() == 200
                        && channelList.getData() != null && channelList.getData().size() != 0;
                }
            })

            .map(new Function<ChannelList, String>() {
                @Override
                public String apply(ChannelList channelList) throws Exception {

                    String latest = JSON.toJSONString(channelList.getData());
                    String sp = SpHelper.getInstance().getString(PrefKeys.flashChannel, "");
                    // With nothing cached yet, the server list is stored as is.
                    if (StringUtils.isEmpty(sp)) {
                        return latest;
                    }

                    // 移除已不存在的缓存channel，存在的同步 real_channels
                    List<Channel> channels = JSON.parseArray(sp, Channel.class);
                    // Cached channels keep their stored order; matching uses Channel.equals, and a
                    // match also copies the server's real_channels onto the cached entry.
                    for (ListIterator<Channel> iterator = channels.listIterator(); iterator.hasNext(); ) {
                        Channel channel = iterator.next();

                        boolean exists = false;
                        for (Channel c : channelList.getData()) {
                            if (c.equals(channel)) {
                                exists = true;
                                channel.setReal_channels(c.getReal_channels());
                                break;
                            }
                        }

                        if (!exists) {
                            iterator.remove();
                        }
                    }

                    // 新增的channel按最新列表中的位置插入
                    for (int i = 0; i < channelList.getData().size(); i++) {
                        Channel channel = channelList.getData().get(i);
                        boolean contain = false;
                        for (Channel c : channels) {
                            if (c.equals(channel)) {
                                contain = true;
                                break;
                            }
                        }

                        if (!contain) {
                            // Example: cache [A,B,C] and server [B,D,A] first reduce to [A,B];
                            // then D, at server index 1, is inserted to give [A,D,B]. When the
                            // server list has no duplicates, channels already holds at least i
                            // items at step i, so add(i, ...) stays in range.
                            channels.add(i, channel);
                        }
                    }
                    return JSON.toJSONString(channels);
                }
            })


            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {

                    // Runs on the IO thread chosen by subscribeOn and replaces the whole cached
                    // value.
                    SpHelper.getInstance().put(PrefKeys.flashChannel, s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable, "请求快讯channel api失败");
                }
            });


    }


    @Override
    public Observable<LiveList> fetchLivesByType(Integer channelId, String lastTime, int originType) {
        FlashApi flashApi = RetrofitClient.getInstance().create(FlashApi.class);

        Observable<LiveList> pSource;
        if ("debugTest".equals("release")) {
            pSource = flashApi.getFlashListWithVersion(channelId, lastTime, originType);
        } else {
            pSource = flashApi.getFlashList(channelId, lastTime, originType);
        }

        return pSource
                .map(new Function<LiveList, LiveList>() {
                    @Override
                    public LiveList apply(LiveList liveList) throws Exception {
                        // Non-200 responses and null data pass through unchanged and unformatted,
                        // so callers must check the status themselves.
                        if (liveList.getStatus() != 200) {
                            return liveList;
                        }

                        if (liveList.getData() == null) {
                            return liveList;
                        }

                        for (ListIterator<Live> iterator = liveList.getData().listIterator(); iterator.hasNext(); ) {
                            Live live = iterator.next();
                            // formatLive runs before the filter, so the check below sees each item
                            // after formatting.
                            live.formatLive();

                            // Items of type 0 or 1 with a blank message are removed through the
                            // iterator, which avoids a ConcurrentModificationException while
                            // looping.
                            if ((live.getItemType() == 0 || live.getItemType() == 1) && StringUtils.isBlank(live.getMessage())) {
                                iterator.remove();
                            }
                        }

                        return liveList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }


    /**
     * Same formatting and filtering as fetchLivesByType, using the by-date endpoint without an
     * origin type.
     */
    @Override
    public Observable<LiveList> fetchLives(Integer channelId, String lastTime) {
        FlashApi flashApi = RetrofitClient.getInstance().create(FlashApi.class);

        Observable<LiveList> pSource;
        if ("debugTest".equals("release")) {
            pSource = flashApi.getFlashListByDateWithVersion(channelId, lastTime);
        } else {
            pSource = flashApi.getFlashListByDate(channelId, lastTime);
        }

        return pSource
                .map(new Function<LiveList, LiveList>() {
                    @Override
                    public LiveList apply(LiveList liveList) throws Exception {
                        if (liveList.getStatus() != 200) {
                            return liveList;
                        }

                        if (liveList.getData() == null) {
                            return liveList;
                        }

                        for (ListIterator<Live> iterator = liveList.getData().listIterator(); iterator.hasNext(); ) {
                            Live live = iterator.next();
                            live.formatLive();
                            if ((live.getItemType() == 0 || live.getItemType() == 1) && StringUtils.isBlank(live.getMessage())) {
                                iterator.remove();
                            }

                        }

                        return liveList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Observable<QuanUnreadCount> fetchUnreadCount() {
        final FlashApi flashApi = RetrofitClient.getInstance().create(FlashApi.class);
        return flashApi.getUnreadCount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Not part of FlashRepository, so it is reachable only through this concrete type; the detail
     * is returned without any processing.
     */
    public Observable<LiveData> fetchLiveData(String id, int isSelf) {
        FlashApi flashApi = RetrofitClient.getInstance().create(FlashApi.class);

        Observable<LiveData> pSource;
        if ("debugTest".equals("release")) {
            pSource = flashApi.getFlashDetailWithVersion(id, isSelf);
        } else {
            pSource = flashApi.getFlashDetail(id, isSelf);
        }

        return pSource
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
