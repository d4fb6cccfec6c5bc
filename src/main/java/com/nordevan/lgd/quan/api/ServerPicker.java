/*
 * Picks one HTTP server from a JSON list of addresses kept in SpHelper settings and stores the
 * choice under another key, which getCurrentServer reads back. selectServer and refreshServer both
 * parse the list and hand it to pickRandomServer; selectServer waits reactively, while
 * refreshServer blocks an io thread. Every pick shares the static recentServers and random, which
 * pickRandomServer guards by synchronizing on the class.
 */
package com.nordevan.lgd.quan.api;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.annotations.NonNull;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ServerPicker {
    private static final String TAG = "d";
    private static Random random = new Random();
    /**
     * Each server returned from a list of two or more is appended here and nothing in this class
     * removes one, so it records every such pick for the life of the class.
     */
    private static List<String> recentServers = new ArrayList<>();
    /** A setting reads "" until it is stored: the reads below wait for a stored value. */
    private static final Predicate<String> STORED = new Predicate<String>() {
        @Override
        public boolean test(String s) {
            return !s.isEmpty();
        }
    };

    /**
     * Returns null for a null or empty list, and the sole entry of a one-entry list without
     * recording it. Otherwise it picks among entries not yet in recentServers and records the
     * pick: list [A, B, C] with recent [A] yields B or C. Once every entry has been picked, it
     * returns a random element of recentServers.
     */
    private static synchronized String pickRandomServer(List<String> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        List<String> resultList = new ArrayList<>();
        for (String s : list) {
            if (!recentServers.contains(s)) {
                resultList.add(s);
            }
        }
        if (resultList.size() == 0) {
            return recentServers.get(random.nextInt(recentServers.size()));
        }
        String result = resultList.get(random.nextInt(resultList.size()));
        recentServers.add(result);
        return result;
    }

    public static void selectServer(final String key, final String listKey) {
        // Waits for a stored list, then parses and stores on a background scheduler, once per call.
        // Failures are only logged.
        SpHelper.getInstance().getString(listKey).filter(STORED).take(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // JSON.parseArray turns the stored text into a string list; text that does not
                // parse throws and reaches the error consumer below.
                return pickRandomServer(JSON.parseArray(s, String.class));
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                SpHelper.getInstance().putString(key, s);
                return s;
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Logger.d("选择的服务器：" + s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "选择服务器列表失败");
            }
        });
    }

    /**
     * blockingFirst holds the calling thread until listKey has a stored value, so this runs only
     * inside the io-scheduled body below.
     */
    private static String pickServerFromCache(String key) {
        return pickRandomServer(
                JSON.parseArray(SpHelper.getInstance().getString(key).filter(STORED).blockingFirst(), String.class));
    }

    private static void cacheServerList(final String cacheKey, final String listKey) {
        // subscribeOn moves the blocking read onto an io thread, so refreshServer returns at once;
        // completion is ignored and errors are only logged.
        io.reactivex.Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull CompletableEmitter e) throws Exception {
                String server = pickServerFromCache(listKey);
                SpHelper.getInstance().putString(cacheKey, server);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "选择服务器列表失败");
            }
        });
    }

    public static void selectDefaultServer() {
        selectServer("curHeroSayHttpServer", "curHeroSayHttpList");
    }

    public static Observable<String> getCurrentServer() {
        // Waits for a stored server and passes it through unchanged, once: a request reads the server
        // it starts on, and a later pick must not send it again.
        return SpHelper.getInstance().getString("curHeroSayHttpServer").filter(STORED).take(1).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        });
    }

    public static void refreshServer() {
        cacheServerList("curHeroSayHttpServer", "curHeroSayHttpList");
    }

}
