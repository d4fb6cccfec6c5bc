/*
 * Fetches list data for a MessageListView and returns it as Push objects through the view's
 * callbacks. The push history API is queried by channel and timestamp cursor. The news category
 * API is queried by page, and its items are mapped into Push with audio extras. Both chains are
 * bound to the view's DESTROY event and run through the shared schedulers. Every error is logged
 * and reported through onLoadFailed.
 */
package com.nordevan.lgd.biz.vip.message.list;

import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.biz.push.his.PushHistoryApi;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息列表加载类
 */
public class VIPMessageLoader {
    private MessageListContract.MessageListView view;

    VIPMessageLoader(MessageListContract.MessageListView view) {
        this.view = view;
    }

    public void loadVipMessages(String channelId, final String lastTimestamp) {
        // An empty id or "-1" sends no classify filter, so the request is not limited to one
        // channel; the VIP flag is sent as 1 or 0.
        String classifyId=(StringUtils.isEmpty(channelId)||"-1".equals(channelId))?null:channelId;
        RetrofitClient.getInstance().create(PushHistoryApi.class)
                .getHistory(classifyId,VipManager.isVip()?1:0,null,null,lastTimestamp)
                .compose(HttpTransformers.handleApiResult())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<List<Push>>() {
                    @Override
                    public void accept(List<Push> pushes) throws Exception {
                        // Every item is tagged with push type vip, and extras are created when
                        // absent, so the adapter's click logging sees non-null extras for these
                        // items.
                        for (Push push : pushes) {
                            if (push.getExtras()==null){
                                Push.Extras extras = new Push.Extras();
                                extras.setPush_type("vip");
                                push.setExtras(extras);
                            }else {
                                push.getExtras().setPush_type("vip");
                            }
                        }

                        // lastTimestamp is passed back unchanged so the view can tell a refresh
                        // (null) from load-more and either clear or append.
                        view.onRefreshLoaded(pushes,lastTimestamp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Logger.e(error, "获取VIP消息列表失败");
                        view.onLoadFailed();
                    }
                });
    }

    public void loadAudioMessages(final int page){
        NewsApi newsApi = RetrofitClient.getInstance().create(NewsApi.class);
        // Asks for 20 items per page; the view stops load-more only when a page comes back empty.
        newsApi.categoryNews("325",page,20, "audio",1,null)
                .map(new Function<NewsList, List<Push>>() {
                    @Override
                    public List<Push> apply(NewsList newsList) throws Exception {
                        List<Push> pushes=new ArrayList<>();
                        // Each news item becomes a Push with display time, numeric id, title, and
                        // its introduction as message. Its extras hold the detail URL and push
                        // type audio, which makes the adapter log clicks as audio by id.
                        for (NewsItem newsItem : newsList.getData().getList()) {
                            Push push = new Push();
                            push.setTime(newsItem.getDisplay_datetime());
                            push.setId(NumberUtils.toLong(newsItem.getId()));
                            push.setTitle(newsItem.getTitle());
                            push.setMessage(newsItem.getIntroduction());
                            Push.Extras extras = new Push.Extras();
                            extras.setUrl(newsItem.getDetail_url());
                            extras.setPush_type("audio");
                            push.setExtras(extras);
                            pushes.add(push);
                        }
                        return pushes;
                    }
                })
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<List<Push>>() {
                    @Override
                    public void accept(List<Push> pushes) throws Exception {
                        // The requested page number is echoed so the view clears the list on page
                        // 1 and appends otherwise.
                        view.onMoreLoaded(pushes,page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Logger.e(error, "获取VIP音频消息列表失败");
                        view.onLoadFailed();
                    }
                });
    }
}
