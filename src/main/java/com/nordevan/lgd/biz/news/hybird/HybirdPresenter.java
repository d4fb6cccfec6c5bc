/*
 * Drives a news screen that mixes several feeds. Each request either goes through the repository
 * created in the constructor or calls a Retrofit API directly, then reshapes the returned NewsList
 * and hands it to the NewsView or to a VipNewsAdapter. The page-based feeds (loadPage, selectTab,
 * setTabIndex) share one page counter and one set of seen item keys, so an item shows only once
 * across pages until loadPage or selectTab resets them. The offset feeds (load, loadMoreByOffset)
 * keep only items that match the topic and video category tables, which load fills once and keeps.
 * Hot-topic paging state is seeded by handleNewsResult and advanced by refresh, and every
 * request's Disposable goes into the inherited disposables collection.
 */
package com.nordevan.lgd.biz.news.hybird;

import com.nordevan.lgd.biz.AdService;
import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.news.adapter.vip.VipNewsAdapter;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.ContentModules;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.biz.news.bean.TopicList;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.biz.push.his.PushHistoryApi;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.CacheTransformer;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HybirdPresenter extends DisposableHost implements HybirdContract.NewsPresenter {
    /**
     * Next page number for the page-based feed. loadPage and selectTab reset it to 1,
     * handleNewsResult advances it after each first page, and setTabIndex advances it only after a
     * non-empty page.
     */
    private long page = 1;
    private HybirdContract.NewsView view;
    private HybirdContract.NewsDataSource helper;
    /**
     * Keys of the form id + type for items already delivered since the last reset. Each
     * DedupMapper holds this same Set instance, so clearing it here also resets every mapper.
     */
    private Set<String> seenKeys;
    /**
     * Topic categories keyed by id. load fills this table, and whether it is empty decides whether
     * load downloads the tables again.
     */
    private HashMap<String, TopicCategory> topicCategories;
    /**
     * Video categories keyed by their id turned into a String, so lookups with the item's String
     * category ids match.
     */
    private HashMap<String, VideoTopicCategory> videoTopicCategories;
    /**
     * Top articles from the latest first page. mergeTopArticles uses them to drop copies of these
     * articles from later pages as well.
     */
    private List<NewsItem> topArticles;
    /**
     * Hot-topic paging state: the page refresh will request, the number of topics received so far,
     * and the total the server reported.
     */
    private int hotTopicPage = 1;
    private int hotTopicCount = 0;
    private long hotTopicTotal = 0;


    /**
     * Creates its own repository, so the view is the only collaborator passed in.
     */
    public HybirdPresenter(HybirdContract.NewsView view) {
        seenKeys = new HashSet<>();
        topicCategories = new HashMap<>();
        videoTopicCategories = new HashMap<>();
        helper = new HybirdRepository();
        this.view = view;
        topArticles = new ArrayList<>();
    }


    /**
     * Reloads the first page of column id with 20 items and replaces what the view shows.
     */
    @Override
    public void loadPage(int id) {
        // Resetting before the request makes the request ask for page 1. It also stops items from
        // a previously shown column from being filtered out as duplicates.
        page = 1;
        seenKeys.clear();
        // Deduplication runs before RefreshTransformer, so the keys of this page are recorded
        // before the view sees it.
        Disposable loadPage = helper.fetchNews(id, page, 20)
                .map(new DedupMapper(seenKeys))
                .compose(new RefreshTransformer<NewsList>(view))
                .subscribe(new Consumer<NewsList>() {
                    @Override
                    public void accept(NewsList newsList) throws Exception {
                        onNews(newsList);
                    }

                    public void onNews(NewsList newsList) throws Exception {

                        handleNewsResult(newsList);
                    }

                }, new ErrorConsumer(view) {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        // Lets ErrorConsumer report the failure to the view first, then logs it.
                        super.handleError(throwable);
                        Logger.e(throwable,"请求根据新闻参考栏id取列表失败");
                    }
                });
        // Registering the subscription ties the request's lifetime to the host's disposables.
        disposables.add(loadPage);
    }

    /**
     * Gives the first item item type 3 and every later item type 12. For example, three items end
     * up as 3, 12, 12, and an empty list is left unchanged.
     */
    public void setItemTypes(NewsList data){
        int i=0;
        for (NewsItem d:data.getData().getList()
             ) {
            if (i==0){
                d.setItem_type(3);
            }else {
                d.setItem_type(12);
            }
            i++;
        }
    }

    /**
     * Only items whose type is "video" are changed, to 12; other items keep their item type.
     * Calling equals on the literal also copes with a null type.
     */
    public void markVideoItemTypes(NewsList data){
        for (NewsItem d:data.getData().getList()
                ) {
            if ("video".equals(d.getType())){
                d.setItem_type(12);
            }
        }
    }

    /**
     * Fetches a channel list from offset 0 with the given size and replaces the adapter's whole
     * contents on the main thread. The type argument decides which item-type rule applies.
     */
    public void loadVipNewsList(String navBar, int size, String type,
                                final VipNewsAdapter adapter) {
        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .channelNews(navBar, 0L, size, type, -1, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsList>() {
                    @Override
                    public void accept(NewsList newsList) throws Exception {
                        onVipNews(newsList);
                    }

                    public void onVipNews(NewsList newsList) throws Exception {
                        // For the "video" type the whole list is laid out positionally. Otherwise
                        // only the video items inside a mixed list are changed.
                        if ("video".equals(type)) {
                            setItemTypes(newsList);
                        } else {
                            markVideoItemTypes(newsList);
                        }
                        adapter.replaceData(newsList.getData().getList());

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Failures are only logged; neither the view nor the adapter is told.
                    public void onError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求根据新闻参考栏id取列表失败");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Loads the first 20 items of a channel. It does not touch the page counter or the seen keys.
     */
    public void loadNewsByCid(String navBar, String type) {
        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .channelNews(navBar, 0L, 20, type, -1, -1)
                .subscribeOn(Schedulers.io())
                .compose(new RefreshTransformer<NewsList>(view))
                .subscribe(new PageConsumer(view) {
                    @Override
                    protected void handleData(Object o) {
                        showNews((NewsList) o);
                    }

                    @Override
                    protected int countItems(Object o) {
                        return countNews((NewsList) o);
                    }

                    protected int countNews(NewsList list) {
                        return list.getData().getList().size();
                    }

                    protected void showNews(NewsList list) {
                        HybirdPresenter.this.view.showNews(list.getData());
                    }

                    @Override
                    protected int getPageSize() {
                        // Must match the 20 requested in channelNews above, because both describe
                        // the same page.
                        return 20;
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        super.handleError(throwable);
                        Logger.e(throwable, "根据Cid获取列表失败");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Fetches the next 20 channel items starting at the given offset and appends them to the view.
     * The caller tracks the offset.
     */
    public void loadMoreNewsByCid(String navBar, String type, long offset) {
        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .channelNews(navBar, offset, 20, type, -1, -1)
                .subscribeOn(Schedulers.io())
                .compose(new LoadMoreTransformer<NewsList>(view))
                .subscribe(new LoadMoreConsumer(view) {
                    @Override
                    protected void handleData(Object o) {
                        appendNews((NewsList) o);
                    }

                    @Override
                    protected int countItems(Object o) {
                        return countNews((NewsList) o);
                    }

                    protected int countNews(NewsList list) {
                        return list.getData().getList().size();
                    }

                    protected void appendNews(NewsList list) {
                        HybirdPresenter.this.view.appendNews(list.getData());
                    }

                    @Override
                    protected int getPageSize() {
                        // Matches the 20 requested above; LoadMoreConsumer receives both values.
                        return 20;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "根据Cid获取列表失败");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Always requests page 1 of column id. It leaves the page counter and seen keys alone, so
     * these items are not deduplicated against the main feed.
     */
    public void loadVipNewsPage(int id, int size, final String type, final VipNewsAdapter adapter) {
        Disposable loadPage = helper.fetchNews(id, 1L, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsList>() {
                    @Override
                    public void accept(NewsList newsList) throws Exception {
                        onVipNews(newsList);
                    }

                    public void onVipNews(NewsList newsList) throws Exception {
                        if ("video".equals(type)) {
                            setItemTypes(newsList);
                        } else {
                            markVideoItemTypes(newsList);
                        }
                        adapter.replaceData(newsList.getData().getList());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求根据新闻参考栏id取列表失败");
                    }
                });
        disposables.add(loadPage);
    }

    /**
     * Like loadPage, but also fetches push history and attaches it to the first page.
     */
    @Override
    public void selectTab(int id) {
        page = 1;
        seenKeys.clear();
        // zip emits only after both requests succeed. If either request fails, the whole result
        // goes to the error consumer and no news is shown.
        Disposable selectTab = Observable.zip(helper.fetchNews(id, page, 20),
                RetrofitClient.getInstance().create(PushHistoryApi.class)
                        .getHistory(null, VipManager.isVip() ? 1 : 0, 2, null, null)
                        .compose(HttpTransformers.<List<Push>>handleApiResult())
                        .subscribeOn(Schedulers.io()),
                new BiFunction<NewsList, List<Push>, NewsList>() {
                    @Override
                    public NewsList apply(NewsList newsList, List<Push> push) throws Exception {
                        // A null push list leaves the page's existing push list in place.
                        if (push != null) {
                            newsList.getData().setPushList(push);
                        }
                        return newsList;
                    }
                })
                .map(new DedupMapper(seenKeys))
                .compose(new RefreshTransformer<NewsList>(view))
                .subscribe(new Consumer<NewsList>() {
                    @Override
                    public void accept(NewsList newsList) throws Exception {
                        onNews(newsList);
                    }

                    public void onNews(NewsList newsList) throws Exception {
                        handleNewsResult(newsList);
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        super.handleError(throwable);
                        Logger.e(throwable,"请求根据新闻参考栏id取列表失败");
                    }
                });
        disposables.add(selectTab);
    }

    /**
     * Shared by loadPage and selectTab to show a first page and set up state for later pages.
     */
    private void handleNewsResult(NewsList newsList) {

        // Clearing first stops top articles from an earlier column from affecting how
        // mergeTopArticles filters this column.
        topArticles.clear();
        if (newsList!=null&&newsList.getData()!=null&&newsList.getData().getTop_articles()!=null){
            topArticles.addAll(newsList.getData().getTop_articles());
        }

        // keep only the navigation bar and column modules
        if (newsList.getData()!=null&&newsList.getData().getContent_modules()!=null&&newsList.getData().getContent_modules().size()>0){
            List<ContentModules> contentModules = new ArrayList<>();
            for (ContentModules m:newsList.getData().getContent_modules()){
                if ("nav_bar".equals(m.getMode())||"column".equals(m.getMode())) {
                    contentModules.add(m);
                }
            }
            newsList.getData().setContent_modules(contentModules);
        }
        // Top articles are merged before showing, so they appear first and any copies of them
        // further down are removed.
        view.showNews(mergeTopArticles(newsList.getData()));
        // Advances even when the list is empty, so a following setTabIndex asks for page 2.
        page = page + 1;
        if (newsList.getData() != null) {
            NewsData data = newsList.getData();
            // Only a present but empty list counts as the end. A list with 5 items, and also a
            // null list, enable load-more.
            if (data.getList() != null && data.getList().size() < 1) {
                view.showNoMoreData();
            } else {
                view.enableLoadMore(true);
            }
        }

        // The hot-topic counters are reseeded only when the response carries a hot-topic list.
        // Paging restarts at 1, the count is the number of topics received and the total is what
        // the server reports.
        if (newsList.getData() != null && newsList.getData().getHot_topics() != null && newsList.getData().getHot_topics().getList() != null) {
            hotTopicPage = 1;
            hotTopicCount = newsList.getData().getHot_topics().getList().size();
            hotTopicTotal = newsList.getData().getHot_topics().getTotal();
        }
    }

    // Drops pinned items and duplicates of the top articles, then puts the top articles first.
    public NewsData mergeTopArticles(NewsData data) {
        // If anything inside throws, data is returned as modified so far. A null data argument
        // also ends here and comes back as null.
        try {
            if (data!=null&&data.getList() != null && data.getList().size() > 0){
                // With no stored top articles, at most one pinned item is removed: the last one,
                // because the scan runs from the end.
                if (topArticles.size()<=0){
                    for (int i = data.getList().size()-1; i>=0; i--) {
                        if (data.getList().get(i).getIs_top()==1){
                            data.getList().remove(i);
                            break;
                        }
                    }
                }else{
                    for (NewsItem n:
                            topArticles) {
                        // Scanning backwards keeps the remaining indexes valid after remove.
                        // Pinned items are removed while scanning, and the scan stops at the first
                        // item whose id and type match this top article. For example, [P pinned,
                        // B, C] with top article C: C is removed at i = 2 and the scan stops, so P
                        // stays until a later top article's scan reaches it.
                        for (int i = data.getList().size()-1; i>=0; i--) {
                            if (data.getList().get(i).getIs_top()==1){
                                data.getList().remove(i);
                            }else{
                                if (data.getList().get(i).getId().equals(n.getId())&&data.getList().get(i).getType().equals(n.getType())){
                                    data.getList().remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Prepends the top_articles carried by this data, not the stored field. Only pages
            // whose response includes top articles get them put in front.
            if (data.getTop_articles()!=null&&data.getTop_articles().size()>0){
                List<NewsItem> nextList = new ArrayList<>();
                nextList.addAll(data.getTop_articles());
                if (data.getList()!=null&&data.getList().size()>0){
                    nextList.addAll(data.getList());
                }
                data.setList(nextList);
            }

        } catch (Throwable e) {

        }
        return data;
    }


    /**
     * Loads page number page of column id and appends it. It depends on loadPage or selectTab
     * having set the counter and seen keys first.
     */
    @Override
    public void setTabIndex(int id) {
        Disposable setTabIndex = helper.fetchNews(id, page, 20)
                .map(new DedupMapper(seenKeys))
                .compose(new LoadMoreTransformer<NewsList>(view))
                .subscribe(new Consumer<NewsList>() {
                    @Override
                    public void accept(NewsList newsList) throws Exception {
                        onNews(newsList);
                    }

                    public void onNews(NewsList newsList) throws Exception {
                        // Merging again with the stored top articles removes copies of them from
                        // this page too.
                        view.appendNews(mergeTopArticles(newsList.getData()));
                        if (newsList.getData() != null && newsList.getData().getList() != null) {
                            if (newsList.getData().getList().size() < 1) {
                                view.showNoMoreData();
                            } else {
                                view.finishLoadMore();
                                // The counter advances only after a non-empty page, so a failed
                                // request can be retried with the same page number.
                                page++;
                            }
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Failures are only logged here, unlike the first-page loads, which also
                    // report to the view through ErrorConsumer.
                    public void onError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求根据新闻参考栏id取列表失败");
                    }
                });
        disposables.add(setTabIndex);
    }

    /**
     * Loads the first page of the offset feed and keeps only items that match known topic or video
     * categories.
     */
    @Override
    public void load() {
        // The same offset-0 Observable is used in whichever branch runs below.
        Observable<NewsList> newsobs = helper.fetchNewsByOffset(0);
        // the topic and video category tables are fetched only once and cached in the maps
        if (topicCategories.isEmpty()) {
            Observable<HashMap<String, TopicCategory>> topicsobs = RetrofitClient.getInstance()
                    .create(AdService.class)
                    .fetchUrl("https://cdn.newsapp.example/json/index/all_topics.json")
                    .compose(CacheTransformer.<String>cacheTransformer("https://cdn.newsapp.example/json/index/all_topics.json", String.class))
                    .map(new Function<String, HashMap<String, TopicCategory>>() {
                        @Override
                        public HashMap<String, TopicCategory> apply(String s) throws Exception {
                            // Each parsed category is put into the field map, and that same map is
                            // returned. The zip function below therefore receives the field maps
                            // themselves.
                            for (TopicCategory category : JsonUtils.fromJsonList(s, TopicCategory.class)) {
                                topicCategories.put(category.getId(), category);
                            }
                            return topicCategories;
                        }
                    });

            // The three-way zip waits for the news page and both category tables. If any one of
            // them fails, the error consumer gets the failure and nothing is shown.
            Disposable loadTopics = Observable.zip(newsobs,
                    RetrofitClient.getInstance().create(AdService.class)
                            .fetchUrl("https://cdn.newsapp.example/json/index/video_columns.json")
                            .compose(CacheTransformer.<String>cacheTransformer("https://cdn.newsapp.example/json/index/video_columns.json", String.class))
                            .map(new Function<String, HashMap<String, VideoTopicCategory>>() {
                                @Override
                                public HashMap<String, VideoTopicCategory> apply(String s) throws Exception {
                                    for (VideoTopicCategory category : JsonUtils
                                            .fromJsonList(s, VideoTopicCategory.class)) {
                                        // Appending "" turns the id into a String key, matching
                                        // the String ids that attachTopicCategories looks up.
                                        videoTopicCategories.put(category.getId() + "", category);
                                    }
                                    return videoTopicCategories;
                                }
                            }),
                    topicsobs,
                    new Function3<NewsList, HashMap<String, VideoTopicCategory>, HashMap<String, TopicCategory>, NewsList>() {
                        @NonNull
                        @Override
                        public NewsList apply(@NonNull NewsList newsList,
                                              @NonNull HashMap<String, VideoTopicCategory> videoTopicCategories,
                                              @NonNull HashMap<String, TopicCategory> topicCategories) throws Exception {
                            // These parameters shadow the fields but refer to the same map objects
                            // that were filled above.
                            attachTopicCategories(newsList, topicCategories, videoTopicCategories);
                            return newsList;
                        }
                    })
                    .compose(new RefreshTransformer<NewsList>(view))
                    .subscribe(new Consumer<NewsList>() {
                        @Override
                        public void accept(NewsList newsList) throws Exception {
                            onSubscriptions(newsList);
                        }

                        public void onSubscriptions(NewsList newsList) throws Exception {
                            view.showNews(newsList.getData());
                            // Load-more is enabled only when more than one item is left after
                            // filtering. A single remaining item therefore shows no more data,
                            // which is a different rule from handleNewsResult.
                            if (newsList.getData() != null && newsList.getData().getList() != null && newsList.getData()
                                    .getList().size() > 1) {
                                view.enableLoadMore(true);
                            } else {
                                view.showNoMoreData();
                            }
                        }
                    }, new ErrorConsumer(view) {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        @Override
                        public void handleError(Throwable throwable) throws Exception {
                            super.handleError(throwable);
                            Logger.e(throwable, "请求订阅列表失败");
                        }
                    });
            disposables.add(loadTopics);
        } else {
            // With the tables already cached, only the news request is made and the stored maps
            // are used to filter it.
            Disposable loadCachedTopics = newsobs.compose(new RefreshTransformer<NewsList>(view)).map(new Function<NewsList, NewsList>() {
                @Override
                public NewsList apply(NewsList newsList) throws Exception {
                    return attach(newsList);
                }

                public NewsList attach(NewsList newsList) throws Exception {
                    attachTopicCategories(newsList, topicCategories, videoTopicCategories);
                    return newsList;
                }
            }).subscribe(new Consumer<NewsList>() {
                @Override
                public void accept(NewsList newsList) throws Exception {
                    onSubscriptions(newsList);
                }

                public void onSubscriptions(NewsList newsList) throws Exception {
                    // Uses the same end-of-list rule as the first-load branch: more than one item
                    // is needed to enable load-more.
                    view.showNews(newsList.getData());
                    if (newsList.getData() != null && newsList.getData().getList() != null && newsList.getData()
                            .getList().size() > 1) {
                        view.enableLoadMore(true);
                    } else {
                        view.showNoMoreData();
                    }
                }
            }, new ErrorConsumer(view) {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                @Override
                public void handleError(Throwable throwable) throws Exception {
                    super.handleError(throwable);
                    Logger.e(throwable, "请求订阅列表失败");
                }
            });
            disposables.add(loadCachedTopics);
        }
    }

    /**
     * Appends the offset feed from the given offset, filtered by the stored category tables. If
     * load has not filled those tables yet, every item is dropped.
     */
    @Override
    public void loadMoreByOffset(long offset) {
        Disposable disposable = helper.fetchNewsByOffset(offset)
                .compose(new LoadMoreTransformer<NewsList>(view))
                .map(new Function<NewsList, NewsList>() {
                    @Override
                    public NewsList apply(NewsList newsList) throws Exception {
                        return attach(newsList);
                    }

                    public NewsList attach(NewsList newsList) throws Exception {
                        attachTopicCategories(newsList, topicCategories, videoTopicCategories);
                        return newsList;
                    }
                })
                .subscribe(new LoadMoreConsumer(view) {
                    @Override
                    protected void handleData(Object o) {
                        appendNews((NewsList) o);
                    }

                    @Override
                    protected int countItems(Object o) {
                        return countNews((NewsList) o);
                    }

                    protected int countNews(NewsList list) {
                        return list.getData().getList().size();
                    }

                    protected void appendNews(NewsList list) {
                        HybirdPresenter.this.view.appendNews(list.getData());
                    }

                    @Override
                    protected int getPageSize() {
                        // LoadMoreConsumer is given 1 here, not the 20 used for the channel feeds.
                        return 1;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        // Failures are only logged; the view is not told.
                        Logger.e(throwable, "请求订阅列表失败");
                    }
                });
        disposables.add(disposable);
    }


    // Attaches the known categories to each item and keeps only items with at least one category.
    public NewsList attachTopicCategories(NewsList newsList, HashMap<String, TopicCategory> topicCategoryHashMap,
                                          HashMap<String, VideoTopicCategory> videoTopicCategoryHashMap) {
        // A response without data or without a list is returned unchanged.
        if (newsList.getData() != null && newsList.getData().getList() != null) {
            List<NewsItem> list = new ArrayList<>();
            for (NewsItem topic : newsList.getData().getList()) {
                List<TopicCategory> categories = new ArrayList<>();
                // An item with neither topic ids nor category ids is dropped at once and keeps
                // whatever category fields it had.
                if (topic.getTopic_ids() == null && topic.getCategory_ids() == null) {
                    continue;
                }
                if (topic.getTopic_ids() != null) {
                    for (String topic_id : topic.getTopic_ids()) {
                        // Unknown ids are skipped. For example, topic ids ["t1", "t9"] with only
                        // t1 in the table yield one category, and the item is kept.
                        TopicCategory category = topicCategoryHashMap.get(topic_id);
                        if (category != null) {
                            categories.add(category);
                        }
                    }
                }

                List<VideoTopicCategory> videoCategories = new ArrayList<>();
                if (topic.getCategory_ids() != null) {
                    for (String cid : topic.getCategory_ids()) {
                        VideoTopicCategory category = videoTopicCategoryHashMap.get(cid);
                        // Only video categories whose p_id is 0 count; others with a known id are
                        // ignored.
                        if (category != null && category.getP_id() == 0) {
                            videoCategories.add(category);
                        }
                    }
                }

                topic.setVideoTopicCategories(videoCategories);
                topic.setTopicCategories(categories);
                // An item is kept only if at least one lookup matched; the rest are dropped from
                // the list.
                if (videoCategories.size() > 0 || categories.size() > 0) {
                    list.add(topic);
                }
            }
            // Replaces the list with the kept items in their original order.
            newsList.getData().setList(list);
        }
        return newsList;
    }

    /**
     * Requests the next page of five hot topics and shows it.
     */
    @Override
    public void refresh() {
        // page through the hot topics, starting over once all of them were shown
        if (hotTopicCount < hotTopicTotal) {
            hotTopicPage = hotTopicPage + 1;
        } else {
            hotTopicPage = 1;
            hotTopicCount = 0;
        }
        Logger.d(hotTopicCount + "  " + hotTopicTotal);
        Disposable refresh = helper.fetchTopics(hotTopicPage, 5)
                .compose(new StatusTransformer<TopicList>(view))
                .subscribe(new Consumer<TopicList>() {
                    @Override
                    public void accept(TopicList topicList) throws Exception {
                        onTopics(topicList);
                    }

                    public void onTopics(TopicList topicList) throws Exception {
                        // The counters change only when the status is 200. The topic list is
                        // passed to the view whatever the status.
                        if (topicList.getStatus() == 200) {
                            hotTopicCount = hotTopicCount + topicList.getData().getList().size();
                            hotTopicTotal = topicList.getData().getTotal();
                        }
                        view.showTopics(topicList.getData().getList());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求热门话题失败");
                    }
                });
        disposables.add(refresh);
    }

    // Drops items whose id and type are already in the shared set of seen keys; records the rest.
    private static class DedupMapper implements Function<NewsList, NewsList> {
        /**
         * The same Set instance the presenter clears, so a reset in loadPage or selectTab applies
         * here as well.
         */
        private Set<String> seenKeys;

        public DedupMapper(Set<String> seenKeys) {
            this.seenKeys = seenKeys;
        }

        @Override
        public NewsList apply(NewsList newsList) throws Exception {
            return filter(newsList);
        }

        public NewsList filter(NewsList newsList) throws Exception {
            if (newsList.getData() != null && newsList.getData().getList() != null) {
                List<NewsItem> list = new ArrayList<>();
                for (NewsItem t : newsList.getData().getList()) {
                    // The key is id followed directly by type. For example, id "12" and type
                    // "video" give "12video", so the same id with another type counts as a
                    // different item.
                    String key = t.getId() + t.getType();
                    // Repeats inside a single page are removed too; the first occurrence is kept
                    // and its key recorded.
                    if (!seenKeys.contains(key)) {
                        list.add(t);
                        seenKeys.add(key);
                    }
                }
                // Replaces the list in place, so callers later in the stream see only the items
                // that were not seen before.
                newsList.getData().setList(list);
            }
            return newsList;
        }
    }
}
