/*
 * Feeds a candlestick chart view from three sources: live socket pushes, cached candle lists, and
 * gzip-compressed history files fetched by URL and decoded as 48-byte records. Every list path
 * runs through filterAndSort, which drops invalid candles and any whose Unix time is already in
 * the shared seenUnixTimes set, then orders them newest first; saveCandles and setHistoryCandles
 * reset that set. saveCandles parks its filtered list in pendingCandles and sends a history-file
 * request over the socket. A later loadHistoryPage prepends that list to the downloaded candles
 * and, for periods 14, 18, 19 and 21, merges candles that fall in the same time block into one.
 * Subscriptions go into the inherited disposables container, and results reach the view on the
 * Android main thread.
 */
package com.nordevan.lgd.biz.market.candle;

import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.gzip.GzipDecoder;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.remote.PageRequester;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.MsgPacket;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.bean.KlineQuote;
import com.nordevan.lgd.net.socket.bean.S_KLine;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * 类描述:详情k线  presenter
 */
public class CandlePresenter extends DisposableHost implements CandleContract.CandlePresenter {

    /**
     * Receives every result; each call on it is made after
     * observeOn(AndroidSchedulers.mainThread()).
     */
    private CandleContract.CandleView view;
    /**
     * Filtered, newest-first list left by saveCandles; loadHistoryPage takes it once, prepends it
     * to the downloaded candles and sets it back to null so it is not reused.
     */
    private List<OHLCEntity> pendingCandles;
    /**
     * Source of the MarketDetailItem lookup in requestKline.
     */
    private MarketContract.MarketRepository marketRepository = new MarketRepositoryImpl();
    // Unix 时间戳集合 用于数据去重
    public Set<Long> seenUnixTimes = Collections.synchronizedSet(new HashSet<Long>());


    public CandlePresenter(CandleContract.CandleView view) {
        this.view = view;
    }

    @Override
    public void subscribeQuotes(final KlineQuote[] quotes) {
        // Waits for the first value from the verification subject, then requests K-line quotes for
        // the given array with 1000; firstElement makes later emissions irrelevant, and the
        // Boolean's value is never checked.
        Disposable disposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                .firstElement()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        HandleMsg.getInstance().requestKlineQuote(quotes, 1000);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "k线详情监听socket状态失败");
                    }
                });
        // Kept in the inherited disposables container with the presenter's other subscriptions.
        disposables.add(disposable);
    }

    @Override
    public void subscribeSymbols(final String[] symbols) {
        // Same wait-for-first-signal pattern as subscribeQuotes, but it sends an advanced quote
        // request for the symbols with 3000.
        Disposable disposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                .firstElement()
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean aBoolean) throws Exception {
                                   HandleMsg.getInstance().requestAdvancedQuote(symbols, 3000);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(throwable, "等待socket校验信号失败");
                            }
                        });
        disposables.add(disposable);

    }

    @Override
    public void setPriceScale(final float scale, final int digits) {
        // Turns each pushed KLine into an OHLCEntity using the given scale and digits, drops
        // candles with a zero Unix time, and appends the rest to the view one at a time on the
        // main thread.
        Disposable disposable = HandleMsg.getInstance().getKlineQuote()
                .map(new Function<KLine, OHLCEntity>() {
                    @Override
                    public OHLCEntity apply(KLine bean) throws Exception {
                        OHLCEntity candle = new OHLCEntity(bean, scale, digits);
                        return candle;
                    }
                })
                .filter(new Predicate<OHLCEntity>() {
                    @Override
                    public boolean test(OHLCEntity entity) throws Exception {
                        // Candles whose Unix time is 0 never reach the view.
                        return entity != null && entity.getUnixTime() != 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OHLCEntity>() {
                               @Override
                               public void accept(OHLCEntity candle) throws Exception {
                                   view.appendCandle(candle);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(throwable, "获取k线行情失败");
                            }
                        });
        disposables.add(disposable);
    }

    @Override
    public void saveCandles(List<OHLCEntity> candles, String symbol, byte resolution) {
        // Cleared synchronously on the caller's thread, before filtering runs on the io thread, so
        // this list is judged only against itself and against later loads, not against earlier
        // ones.
        seenUnixTimes.clear();
        // Filtering and sorting run off the main thread. The result is stored in pendingCandles
        // and the view is only notified, not handed the list.
        Disposable d = Observable.just(candles)
                .observeOn(Schedulers.io())
                .map(new Function<List<OHLCEntity>, List<OHLCEntity>>() {
                    @Override
                    public List<OHLCEntity> apply(List<OHLCEntity> candles) throws Exception {
                        return filterAndSort(candles);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OHLCEntity>>() {
                    @Override
                    public void accept(List<OHLCEntity> candles) throws Exception {
                        pendingCandles = candles;
                        view.onPendingCandlesReady();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        // The error consumer is empty, so on failure pendingCandles keeps its old value and the
        // view is not notified.
        disposables.add(d);

        // Reference time for the history request. For an empty list it is Integer.MAX_VALUE;
        // otherwise it is the Unix time of the first element of the list as passed in, because the
        // sorted copy is built asynchronously.
        long time = Integer.MAX_VALUE;
        if (candles.size() != 0) {
            time = candles.get(0).getUnixTime();
        }
        // Sent immediately, without waiting for the filtering above to finish.
        HandleMsg.getInstance().requestFindHistoryFile(symbol, resolution, time, 1, (byte) -1);
    }

    @Override
    public void loadHistoryFiles(List<String> urls, int period) {
        // Downloads, decodes, filters and sorts every file, then hands the whole list to the view;
        // an empty result or any error reports a failed load, otherwise KDJ is recomputed.
        Disposable d = loadKlineFiles(urls)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OHLCEntity>>() {
                    @Override
                    public void accept(List<OHLCEntity> candles) throws Exception {
                        view.showCandles(candles);
                        if (candles.size() == 0) {
                            view.setLoadMoreFailed();
                        } else {
                            view.computeKdj();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "加压k线压缩包失败");
                        view.setLoadMoreFailed();
                    }
                });
        disposables.add(d);
    }

    // 设置历史数据（缓存数据）
    @Override
    public void setHistoryCandles(List<OHLCEntity> candles) {
        // Clearing runs in doOnNext on the io thread just before filterAndSort, so the cached list
        // starts a fresh duplicate check and then refills the set with its own times.
        Disposable d = Observable.just(candles)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<OHLCEntity>>() {
                    @Override
                    public void accept(List<OHLCEntity> candles) throws Exception {
                        // 清空Unix数据缓存集合
                        seenUnixTimes.clear();
                    }
                })
                .map(new Function<List<OHLCEntity>, List<OHLCEntity>>() {
                    @Override
                    public List<OHLCEntity> apply(List<OHLCEntity> candles) throws Exception {
                        return filterAndSort(candles);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OHLCEntity>>() {
                    @Override
                    public void accept(List<OHLCEntity> candles) throws Exception {
                        // Hands the filtered, newest-first list to the view.
                        view.setNewDatas(candles);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取缓存数据失败");
                    }
                });
        disposables.add(d);
    }

    // 加压k线压缩包的功能
    private Single<List<OHLCEntity>> loadKlineFiles(List<String> urls) {
        // Each URL is fetched and gunzipped on io threads. flatMap may emit files in any order,
        // which does no harm because the merged list is sorted at the end. toList waits for every
        // file, so one failed download or decode fails the whole Single.
        return Observable.fromIterable(urls)
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(String url) throws Exception {
                        return new PageRequester().requestPage(url);
                    }
                })
                .flatMap(new Function<ResponseBody, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(ResponseBody response) throws Exception {
                        return new GzipDecoder().decompressToBytes(response);
                    }
                })
                .map(new Function<byte[], List<OHLCEntity>>() {
                    @Override
                    public List<OHLCEntity> apply(byte[] bytes) throws Exception {
                        // The packet wraps the whole decompressed buffer, and each S_KLine.read
                        // consumes the next record from it.
                        MsgPacket msgPacket = new MsgPacket(bytes.length);
                        msgPacket.Initialize(bytes, bytes.length);
                        List<OHLCEntity> list = new ArrayList<>();
                        // Records are 48 bytes each, so the step only counts records: a 480-byte
                        // file yields 10 candles.
                        for (int i = 0; i < bytes.length; i += 48) {
                            S_KLine kline = new S_KLine();
                            kline.read(msgPacket);
                            // Uses the OHLCEntity constructor without scale and digits, unlike the
                            // live pushes in setPriceScale.
                            list.add(new OHLCEntity(new KLine(kline)));
                        }
                        return list;
                    }
                })
                .toList()
                .map(new Function<List<List<OHLCEntity>>, List<OHLCEntity>>() {
                    @Override
                    public List<OHLCEntity> apply(List<List<OHLCEntity>> lists) throws Exception {
                        List<OHLCEntity> newList = new ArrayList<>();
                        for (List<OHLCEntity> list : lists) {
                            newList.addAll(list);
                        }
                        // Filtering against seenUnixTimes here also drops any candle whose time
                        // was already recorded by an earlier saveCandles or setHistoryCandles list
                        // since the last clear.
                        return filterAndSort(newList);
                    }
                });
    }

    /**
     * Keeps a candle only if its Unix time is positive, open+high+close+low is non-zero, and its
     * time has not been seen yet. Each kept time is added to seenUnixTimes, so the set keeps
     * growing across calls until a caller clears it. Returns a new list and leaves the input
     * unchanged.
     */
    public List<OHLCEntity> filterAndSort(List<OHLCEntity> candles) {
        // 过滤列表中重复数据
        List<OHLCEntity> list = new ArrayList<>();
        // The set is synchronized per call already, but holding its lock for the whole loop makes
        // each contains-then-add pair atomic when several io threads filter at once.
        synchronized (seenUnixTimes) {
        ListIterator<OHLCEntity> iterator = candles.listIterator();
        while (iterator.hasNext()) {
            OHLCEntity data = iterator.next();
            // Example: candles at times 100, 200 and 100 with non-zero prices yield 100 and 200;
            // the second 100 is dropped.
            if (data.getUnixTime() > 0
                    && data.getOpen() + data.getHigh() + data.getClose() + data.getLow() != 0
                    && !seenUnixTimes.contains(data.getUnixTime())) {
                seenUnixTimes.add(data.getUnixTime());
                list.add(data);
            }
        }
        }
        if (list.size() != 0) {
            // Sorted newest first; mergeCandles and the grouping loop in loadHistoryPage depend on
            // this order.
            Collections.sort(list, new Comparator<OHLCEntity>() {
                @Override
                public int compare(OHLCEntity candle1, OHLCEntity candle2) {
                    return compareByTime(candle1, candle2);
                }

                int compareByTime(OHLCEntity data1, OHLCEntity data2) {
                    // Subtracting the first time from the second gives descending order: times 200
                    // and 100 compare as 100 - 200 = -100, so 200 comes first.
                    return (int) (data2.getUnixTime() - data1.getUnixTime());
                }
            });
        }
        return list;
    }


    // 加载历史数据并与暂存数据拼接,按周期合并
    @Override
    public void loadHistoryPage(List<String> urls, final int currPageEndTime, final int period) {
        // Pipeline: download and filter the files on io, switch to the main thread to prepend
        // pendingCandles, go back to io to merge by period, then return to the main thread to
        // update the view.
        Disposable d = loadKlineFiles(urls)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<OHLCEntity>, List<OHLCEntity>>() {
                    @Override
                    public List<OHLCEntity> apply(List<OHLCEntity> candles) throws Exception {
                        // pendingCandles is read and cleared on the main thread, the same thread
                        // where saveCandles writes it.
                        List<OHLCEntity> result = new ArrayList<>();
                        if (pendingCandles != null) {
                            result.addAll(pendingCandles);
                            pendingCandles = null;
                        }
                        // Pending candles come first, then the downloaded ones. The grouping below
                        // compares neighbours in this order, so it merges correctly only if the
                        // combined list runs from newest to oldest.
                        result.addAll(candles);
                        return result;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<List<OHLCEntity>, List<OHLCEntity>>() {
                          @Override
                          public List<OHLCEntity> apply(List<OHLCEntity> result) throws Exception {
                              List<OHLCEntity> endResult = new ArrayList<>();
                              List<OHLCEntity> processResult = null;
                              // Groups consecutive candles. Each candle is compared with the first
                              // (newest) member of the current group; when it falls outside that
                              // block, the group is merged into one candle and a new group starts
                              // with this candle.
                              for (OHLCEntity candle : result) {
                                  if (processResult == null) {
                                      processResult = new ArrayList<>();
                                      processResult.add(candle);
                                      continue;
                                  }

                                  Calendar cal2 = Calendar.getInstance();
                                  // Unix seconds are converted to milliseconds and read in the
                                  // device's default time zone, so block boundaries follow local
                                  // clock time.
                                  cal2.setTimeInMillis(candle.getUnixTime() * 1000);
                                  int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                                  int hour2 = cal2.get(Calendar.HOUR_OF_DAY);
                                  int minute2 = cal2.get(Calendar.MINUTE);

                                  OHLCEntity processCandle = processResult.get(0);
                                  Calendar cal1 = Calendar.getInstance();
                                  cal1.setTimeInMillis(processCandle.getUnixTime() * 1000);
                                  int day1 = cal1.get(Calendar.DAY_OF_MONTH);
                                  int hour1 = cal1.get(Calendar.HOUR_OF_DAY);
                                  int minute1 = cal1.get(Calendar.MINUTE);

                                  // 存入endResult数据前,判断一下是否是同一区间
                                  boolean isSamePeriod = isSamePeriod(period, day1, hour1, minute1, day2, hour2, minute2);
                                  if (isSamePeriod) {
                                      processResult.add(candle);
                                  } else {
                                      // Example with period 18: candles at 15:40, 14:10 and 11:55
                                      // on the same day. The first two share the 12–16 block and
                                      // 11:55 does not, so 15:40 and 14:10 become one candle and
                                      // 11:55 starts the next group.
                                      OHLCEntity processedCandle = mergeCandles(processResult, period);
                                      endResult.add(processedCandle);
                                      processResult.clear();
                                      processResult.add(candle);
                                  }
                              }

                              // 将processResult最后剩余的数据处理后存入endResult集合
                              if (processResult != null && processResult.size() != 0) {
                                  // The last group is never closed inside the loop, so it is
                                  // merged here. processResult stays null only when the input was
                                  // empty, which gives an empty result.
                                  OHLCEntity processedCandle = mergeCandles(processResult, period);
                                  // 将处理后的数据存入endResult
                                  endResult.add(processedCandle);
                              }
                              return endResult;
                          }
                      }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OHLCEntity>>() {
                    @Override
                    public void accept(final List<OHLCEntity> candles) throws Exception {
                        // Same outcome handling as loadHistoryFiles: an empty list means a failed
                        // load, otherwise KDJ is recomputed.
                        view.showCandles(candles);
                        if (candles.size() == 0) {
                            view.setLoadMoreFailed();
                        } else {
                            view.computeKdj();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d("行情异常" + throwable.getMessage());
                        view.setLoadMoreFailed();
                    }
                });
        disposables.add(d);
    }

    // 两数据区间比较
    private boolean isSamePeriod(int period, int day1, int hour1, int minute1, int day2, int hour2, int minute2) {
        // Periods 18, 19 and 21 split the day into 4-, 6- and 12-hour blocks, and period 14 splits
        // each hour into quarters. Any other period returns false, so each candle then stays in
        // its own group and keeps its own time.
        if (period == 18) {

            // Only the day of the month is compared, so month and year play no part in the test.
            if (day1 == day2) {
                if (hour1 >= 0 && hour1 < 4 && hour2 >= 0 && hour2 < 4) {
                    return true;
                } else if (hour1 >= 4 && hour1 < 8 && hour2 >= 4 && hour2 < 8) {
                    return true;
                } else if (hour1 >= 8 && hour1 < 12 && hour2 >= 8 && hour2 < 12) {
                    return true;
                } else if (hour1 >= 12 && hour1 < 16 && hour2 >= 12 && hour2 < 16) {
                    return true;
                } else if (hour1 >= 16 && hour1 < 20 && hour2 >= 16 && hour2 < 20) {
                    return true;
                } else if (hour1 >= 20 && hour1 <= 23 && hour2 >= 20 && hour2 <= 23) {
                    return true;
                }
            }
        } else if (period == 19) {
            if (day1 == day2) {
                if (hour1 >= 0 && hour1 < 6 && hour2 >= 0 && hour2 < 6) {
                    return true;
                } else if (hour1 >= 6 && hour1 < 12 && hour2 >= 6 && hour2 < 12) {
                    return true;
                } else if (hour1 >= 12 && hour1 < 18 && hour2 >= 12 && hour2 < 18) {
                    return true;
                } else if (hour1 >= 18 && hour1 <= 23 && hour2 >= 18 && hour2 <= 23) {
                    return true;
                }
            }
        } else if (period == 21) {
            if (day1 == day2) {
                if (hour1 >= 0 && hour1 < 12 && hour2 >= 0 && hour2 < 12) {
                    return true;

                } else if (hour1 >= 12 && hour1 <= 23 && hour2 >= 12 && hour2 <= 23) {
                    return true;
                }
            }
        } else if (period == 14) {
            // Quarter-hour blocks: 14:07 and 14:12 match, while 14:14 and 14:16 do not.
            if (day1 == day2 && hour1 == hour2) {
                if (minute1 >= 0 && minute1 < 15 && minute2 >= 0 && minute2 < 15) {
                    return true;
                } else if (minute1 >= 15 && minute1 < 30 && minute2 >= 15 && minute2 < 30) {
                    return true;
                } else if (minute1 >= 30 && minute1 < 45 && minute2 >= 30 && minute2 < 45) {
                    return true;
                } else if (minute1 >= 45 && minute1 <= 59 && minute2 >= 45 && minute2 <= 59) {
                    return true;
                }
            }
        }
        return false;
    }

    // 按周期合并候选数据
    private OHLCEntity mergeCandles(List<OHLCEntity> candles, int period) {
        // Candles arrive newest first, so open comes from the last (oldest) entry and close from
        // the first (newest). The list must be non-empty, because get(0) would throw otherwise.
        OHLCEntity result = new OHLCEntity();
        // 开盘价:取集合中最后一条数据的开盘价
        result.setOpen(candles.get(candles.size() - 1).getOpen());
        // 收盘价:取集合中第一条数据的收盘价
        result.setClose(candles.get(0).getClose());
        // 最高价:求集合中所有数据的最高价的最大值
        result.setHigh(maxHigh(candles));
        // 最低价:求集合中所有数据的最低价的最小值
        result.setLow(minLow(candles));
        // 成交量:求集合中所有数据的成交量的和
        int sum = 0;
        for (OHLCEntity candle : candles) {
            sum += candle.getVolume();
        }
        result.setVolume(sum);

        // 区间开始时间:取集合中最后一条数据开盘时间
        long startTime = candles.get(candles.size() - 1).getUnixTime();
        // 按周期取整得到区间时间
        long endTime = computeEndTime(startTime, period);
        // 设置区间时间
        result.setUnixTime(endTime);
        return result;
    }

    /**
     * 求集合中所有数据的最高价的最大值
     */
    private float maxHigh(List<OHLCEntity> candles) {
        float high;
        // Seeds with the first element and scans the rest, so the list must be non-empty.
        high = candles.get(0).getHigh();
        for (int i = 1; i < candles.size(); i++) {
            if (candles.get(i).getHigh() > high) {
                high = candles.get(i).getHigh();
            }
        }
        return high;
    }

    /**
     * 求集合中所有数据的最低价的最小值
     */
    private float minLow(List<OHLCEntity> candles) {
        float low;
        // Mirrors maxHigh, keeping the smallest low instead.
        low = candles.get(0).getLow();
        for (int i = 1; i < candles.size(); i++) {
            if (candles.get(i).getLow() < low) {
                low = candles.get(i).getLow();
            }
        }
        return low;
    }

    /**
     * 按周期把时间取整到所在区间
     */
    @Override
    public long computeEndTime(long startTime, int period) {
        // Uses the device's default time zone, matching the grouping test in loadHistoryPage.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime * 1000);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // Only the hour field (periods 18, 19, 21) or the minute field (period 14) is replaced;
        // smaller fields keep their values. Period 18 turns 09:37:12 into 08:37:12, and period 14
        // turns it into 09:30:12. Any other period returns startTime unchanged.
        if (period == 18) {
            if (hour >= 0 && hour < 4) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
            } else if (hour >= 4 && hour < 8) {
                cal.set(Calendar.HOUR_OF_DAY, 4);
            } else if (hour >= 8 && hour < 12) {
                cal.set(Calendar.HOUR_OF_DAY, 8);
            } else if (hour >= 12 && hour < 16) {
                cal.set(Calendar.HOUR_OF_DAY, 12);
            } else if (hour >= 16 && hour < 20) {
                cal.set(Calendar.HOUR_OF_DAY, 16);
            } else if (hour >= 20 && hour <= 23) {
                cal.set(Calendar.HOUR_OF_DAY, 20);
            }
        } else if (period == 19) {
            if (hour >= 0 && hour < 6) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
            } else if (hour >= 6 && hour < 12) {
                cal.set(Calendar.HOUR_OF_DAY, 6);
            } else if (hour >= 12 && hour < 18) {
                cal.set(Calendar.HOUR_OF_DAY, 12);
            } else if (hour >= 18 && hour <= 23) {
                cal.set(Calendar.HOUR_OF_DAY, 18);
            }
        } else if (period == 21) {
            if (hour >= 0 && hour < 12) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
            } else if (hour >= 12 && hour <= 23) {
                cal.set(Calendar.HOUR_OF_DAY, 12);
            }
        } else if (period == 14) {
            if (minute >= 0 && minute < 15) {
                cal.set(Calendar.MINUTE, 0);
            } else if (minute >= 15 && minute < 30) {
                cal.set(Calendar.MINUTE, 15);
            } else if (minute >= 30 && minute < 45) {
                cal.set(Calendar.MINUTE, 30);
            } else if (minute >= 45 && minute <= 59) {
                cal.set(Calendar.MINUTE, 45);
            }
        }
        // Converted back from milliseconds to Unix seconds.
        long endTime = cal.getTimeInMillis() / 1000;
        return endTime;
    }

    // 查找MarketDetailItem
    @Override
    public void requestKline(String portfolioId, String symbol) {
        // Looks up the item by portfolio and symbol and passes it to the view on the main thread;
        // lookup errors are only logged.
        Disposable d = marketRepository.findStock(portfolioId, symbol)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MarketDetailItem>() {
                    @Override
                    public void accept(MarketDetailItem item) throws Exception {
                        view.setMarketDetail(item);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "数据库查找数据失败");
                    }
                });
        disposables.add(d);
    }
}
