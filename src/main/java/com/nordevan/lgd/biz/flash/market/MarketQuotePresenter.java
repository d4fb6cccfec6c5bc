/*
 * Keeps the flash tracking screen's quote subscription in step with two symbol lists and passes
 * incoming advanced quotes to the listener view. Every request method waits for the first value of
 * the socket verify signal, then builds the full symbol list and sends it through
 * requestAdvancedQuote with 3000 as its second argument. Each request therefore carries the whole
 * list, not a change to it. The static subscribedSymbols holds the bottom market symbols,
 * pendingSymbols holds the symbols given to updateSymbols, and each request merges or drops one of
 * them. Every subscription is added to the inherited disposables.
 */
package com.nordevan.lgd.biz.flash.market;

import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯追踪的行情presenter
 *
 */
public class MarketQuotePresenter extends DisposableHost implements MarketCallbacks.MarketEventListener {

    private MarketCallbacks.QuoteListener view;
    private MarketContract.MarketRepository marketModel;
    private boolean enabled;


    /**
     * Static, so every presenter instance reads and writes the same two lists, and a new instance
     * starts from whatever an earlier one left in them.
     */
    public static List<String> subscribedSymbols = new ArrayList<>();
    public static List<String> pendingSymbols = new ArrayList<>();

    public MarketQuotePresenter(MarketCallbacks.QuoteListener view) {
        this.marketModel = new MarketRepositoryImpl();
        this.view = view;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Each AdvancedQuote is moved to the Android main thread before view.onQuote gets it, so the
     * view may touch widgets directly. Calling this twice makes two subscriptions, and each quote
     * then arrives twice.
     */
    public void subscribeAdvancedQuote() {
        Disposable subscribe = HandleMsg.getInstance()
          .getAdvancedQuote()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<AdvancedQuote>() {
              @Override
              public void accept(AdvancedQuote advancedQuote) throws Exception {
                  view.onQuote(advancedQuote);
              }
          });
        disposables.add(subscribe);
    }

    public void requestQuotes() {
        // Nothing is sent until the verify signal emits, and firstElement takes only its first
        // value, so each call sends at most one request.
        Disposable subscribe = HandleMsg.getInstance()
          .getVertifyQuoteSubjectSocket()
          .firstElement()
          .map(new Function<Boolean, List<String>>() {
              @Override
              public List<String> apply(Boolean b) throws Exception {
                  List<String> subscription = new ArrayList<>();
                  List<MarketDetailItem> detailItems = BottomMarket.loadCurrentItems();
                  for (MarketDetailItem item : detailItems) {
                      subscription.add(item.composeSymbol());
                  }
                  // subscribedSymbols is replaced by the bottom market symbols alone before
                  // pendingSymbols is appended, so it never holds pending entries. Example: bottom
                  // items A and B with pending C send A, B, C and leave subscribedSymbols as A, B.
                  // Duplicates are kept, so a symbol in both lists is sent twice.
                  subscribedSymbols.clear();
                  subscribedSymbols.addAll(subscription);
                  subscription.addAll(pendingSymbols);
                  return subscription;
              }
          }).subscribe(new Consumer<List<String>>() {
              @Override
              public void accept(List<String> requests) throws Exception {
                  HandleMsg.getInstance().requestAdvancedQuote(requests.toArray(new String[requests.size()]), 3000);
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  // On failure only the log is written and no request is sent.
                  Logger.e(throwable, "等待socket校验信号失败");
              }
          });
        disposables.add(subscribe);
    }

    public void updateSymbols(final List<String> symbols) {
        Disposable subscribe = HandleMsg.getInstance()
          .getVertifyQuoteSubjectSocket()
          .firstElement()
          .map(new Function<Boolean, List<String>>() {
              @Override
              public List<String> apply(Boolean b) throws Exception {
                  List<String> subscription = new ArrayList<>();
                  // pendingSymbols changes only when the verify signal arrives, not at call time;
                  // if the wait fails, the old pending list stays.
                  pendingSymbols.clear();
                  pendingSymbols.addAll(symbols);
                  // The new symbols come first, then the current subscribedSymbols; with
                  // subscribed A, B and new symbols D, the request is D, A, B.
                  subscription.addAll(symbols);
                  subscription.addAll(subscribedSymbols);
                  return subscription;
              }
          }).subscribe(new Consumer<List<String>>() {
              @Override
              public void accept(List<String> requests) throws Exception {
                  HandleMsg.getInstance().requestAdvancedQuote(requests.toArray(new String[requests.size()]), 3000);
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  Logger.e(throwable, "等待socket校验信号失败");
              }
          });
        disposables.add(subscribe);
    }

    public void clearSubscriptions() {
        Disposable subscribe = HandleMsg.getInstance()
          .getVertifyQuoteSubjectSocket()
          .firstElement()
          .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean b) throws Exception {
                  // Only subscribedSymbols is cleared, so pendingSymbols survives and a later
                  // refreshSubscriptions or requestQuotes sends it again. The request carries an
                  // empty array.
                  subscribedSymbols.clear();
                  HandleMsg.getInstance().requestAdvancedQuote(new String[0], 3000);
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  Logger.e(throwable, "等待socket校验信号失败");
              }
          });
        disposables.add(subscribe);
    }

    public void refreshSubscriptions() {
        Disposable subscribe = HandleMsg.getInstance()
          .getVertifyQuoteSubjectSocket()
          .firstElement()
          .map(new Function<Boolean, List<String>>() {
              @Override
              public List<String> apply(Boolean b) throws Exception {
                  List<String> subscription = new ArrayList<>();
                  // Drops the bottom market symbols and sends pendingSymbols alone; with
                  // subscribed A, B and pending C, the request is just C and subscribedSymbols
                  // ends up empty.
                  subscribedSymbols.clear();
                  subscription.addAll(pendingSymbols);
                  return subscription;
              }
          })
          .subscribe(new Consumer<List<String>>() {
              @Override
              public void accept(List<String> requests) throws Exception {
                  HandleMsg.getInstance().requestAdvancedQuote(requests.toArray(new String[requests.size()]), 3000);
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  Logger.e(throwable, "等待socket校验信号失败");
              }
          });
        disposables.add(subscribe);
    }
}
