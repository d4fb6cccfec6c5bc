package com.nordevan.lgd.biz.flash;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.QuanUnreadCount;
import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.orhanobut.logger.e;

import io.reactivex.a.g;
import io.reactivex.a.h;
import io.reactivex.a.q;
import io.reactivex.disposables.b;
import io.reactivex.p;

import java.util.List;

import org.apache.commons.lang3.c;

public class FlashPresenterImpl extends DisposableHost implements FlashContract.FlashPresenter {

    private final String tag = this.getClass().getSimpleName();
    private FlashContract.FlashView view;
    private FlashContract.FlashRepository repository;
    private MarketContract.MarketRepository marketRepository;

    public FlashPresenterImpl(FlashContract.FlashView view) {
        this.repository = new FlashRepositoryImpl();
        this.marketRepository = new MarketRepositoryImpl();
        this.view = view;
    }

    @Override
    public void saveChannels(List<Channel> data) {

        b disposable=p.just(data)
                .observeOn(io.reactivex.d.a_2.b())
                .subscribe(new g<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> channels) throws Exception {
                        String json = JSON.toJSONString(channels);
                        Log.i(FlashPresenterImpl.this.tag, "accept###: " + json);
                        SpHelper.a().a(PrefKeys.flashChannel, json);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.a(throwable, "保存快讯菜单失败");
                    }
                });

        disposables.a(disposable);
    }

    @Override
    public void handlePush(PushData pushData) {
        b disposable =p.just(pushData)
                .observeOn(io.reactivex.android.b.a_2.a())
                .subscribe(new g<PushData>() {
                    @Override
                    public void accept(PushData pushData) throws Exception {
                        view.showPush(pushData);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.a(throwable, "处理快讯时间通知出错");
                    }
                });
        disposables.a(disposable);
    }

    @Override
    public void loadChannels() {
        final b sync = repository.syncChannels();
        b disposable = repository.fetchChannels()
                .observeOn(io.reactivex.android.b.a_2.a())
                .subscribe(new g<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> channels) throws Exception {
                        view.showChannels(channels);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.a(throwable, "从缓存获取菜单出错");
                    }
                });
        disposables.a(sync);
        disposables.a(disposable);
    }

    @Override
    public void updateLive(Live live) {
        b dispoable=p.just(live)
                .observeOn(io.reactivex.android.b.a_2.a())
                .subscribe(new g<Live>() {
                    @Override
                    public void accept(Live live) throws Exception {
                            view.showUpdatedLive(live);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.a(throwable, "修改快讯失败");
                    }
                });
        disposables.a(dispoable);
    }

    @Override
    public void deleteLive(String id) {
        b disposable=p.just(id)
                .observeOn(io.reactivex.android.b.a_2.a())
                .subscribe(new g<String>() {
                    @Override
                    public void accept(String  id) throws Exception {
                        view.removeLive(id);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.a(throwable, "删除快讯失败");
                    }
                });
        disposables.a(disposable);
    }

    @Override
    public void resetEdit() {
        b disposable = p.just(1)
                .observeOn(io.reactivex.android.b.a_2.a())
                .subscribe(new g<Integer>() {
                               @Override
                               public void accept(Integer integer) throws Exception {
                                   view.hideEditPanel();
                               }
                           }, new g<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }
                );

        disposables.a(disposable);
    }

    @Override
    public void loadMarketItem(final String code, final float price, final float diffPer, final float diffPrice) {
        b disposable= p.just(code)
                .observeOn(io.reactivex.d.a_2.b())
                .flatMap(new h<String, p<? extends MarketDetailItem>>() {
                    @Override
                    public p<? extends MarketDetailItem> apply(String s)throws
                            Exception {
                        String[] s1 = s.split("\\.");
                        return marketRepository.fetchMarketDetail(s1[0], s1[1]);
                    }
                })
                .filter(new q<MarketDetailItem>() {
                    @Override
                    public boolean a(MarketDetailItem marketDetailItem) throws Exception {
                        return marketDetailItem != null && c.b((CharSequence) marketDetailItem.getName());
                    }
                })
                .observeOn(io.reactivex.android.b.a_2.a())
                .subscribe(new g<MarketDetailItem>() {
                    @Override
                    public void accept(MarketDetailItem item) throws Exception {
                        view.showMarketItem(item.getName(), code, AbsQuote
                                        .formatOHLC(price, item.getD().intValue()),
                                AbsQuote.formatPer(diffPer), AbsQuote
                                        .formatOHLC(diffPrice, item.getD().intValue()));
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.a(throwable, "广播快讯失败");
                    }
                });


        disposables.a(disposable);
    }

    @Override
    public void loadUnreadCount() {
        b unreadCountDisposable = repository
                .fetchUnreadCount()
                .subscribe(new g<QuanUnreadCount>() {
                    @Override
                    public void accept(QuanUnreadCount unreadCount) {
                        if (unreadCount.getData() !=null) {
                            int unreadTradeCount = Integer.parseInt(unreadCount.getData().getUnread());
                            int unreadSocialCount = Integer.parseInt(unreadCount.getData().getFriend());
                            unreadCount.getData().setAllUnread(unreadTradeCount + unreadSocialCount);
                            view.showUnreadCount(unreadCount);
                        }
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        e.a(throwable, "获取交易圈未读数量错误");

                    }
                });
        disposables.a(unreadCountDisposable);
    }

    @Override
    public void addLive(Live live) {
       b disposable= p.just(live)
                .observeOn(io.reactivex.android.b.a_2.a())
                .subscribe(new g<Live>() {
                    @Override
                    public void accept(Live live) throws Exception {
                        view.showLive(live);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.a(throwable, "广播快讯失败");
                    }
                });

        disposables.a(disposable);
    }


}
