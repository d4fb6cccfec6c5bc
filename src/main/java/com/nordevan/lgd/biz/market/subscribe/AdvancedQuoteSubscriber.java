/*
 * Fans advanced quotes from the socket layer out to listeners registered by owner objects, each
 * owner holding one listener and a set of codes. register and unregister update that map, then
 * rebuild the Rx chain and re-request quotes for the union of all owners' codes. The chain waits
 * for the first verify-quote event, then forwards each AdvancedQuote on the main thread to all
 * listeners. Removing the last owner disposes the chain and sends no request.
 */
package com.nordevan.lgd.biz.market.subscribe;

import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdvancedQuoteSubscriber {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static AdvancedQuoteSubscriber instance;
    /**
     * Keyed by the owner passed to register, one entry per owner, so registering the same owner
     * again replaces its listener and codes.
     */
    private final Map<Object, Subscription> subscriptions = new ConcurrentHashMap<>();
    /**
     * Holds both the verify-quote subscription and the inner quote-stream subscription. It is
     * cleared at the start of each subscribeAdvancedQuote and when no owners remain.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static AdvancedQuoteSubscriber getInstance() {
        if (instance == null) {
            instance = new AdvancedQuoteSubscriber();
        }
        return instance;
    }

    private AdvancedQuoteSubscriber() {

    }

    public void subscribeAdvancedQuote() {
        // Clearing first keeps a second quote stream from stacking on the old one, which would
        // deliver each quote to listeners twice.
        disposables.clear();// dispose existing if any
        // firstElement takes only the first verify event. Its Boolean is not inspected, so an
        // emission of either true or false starts the quote stream.
        Disposable subscribe = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().firstElement()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Disposable advancedQuoteDisposable = HandleMsg.getInstance().getAdvancedQuote()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<AdvancedQuote>() {
                                    @Override
                                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                                        // Every listener receives every quote, not just quotes for
                                        // its own codes.
                                        for (Subscription subscription : subscriptions.values()) {
                                            subscription.listener.onQuote(advancedQuote);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Logger.e(throwable, "报价回调失败");
                                    }
                                });
                        // Added to the same composite so the next clear disposes the quote stream
                        // as well.
                        disposables.add(advancedQuoteDisposable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "监听报价是否通过失败");
                    }
                });
        disposables.add(subscribe);
    }

    private String[] collectCodes() {
        Set<String> codes = new HashSet<>();
        for (Subscription subscription : subscriptions.values()) {
            codes.addAll(subscription.codes);
        }
        // Union of all owners' codes with duplicates dropped. For example, owners with {A,B} and
        // {B,C} yield A, B and C, in no fixed order.
        return codes.toArray(new String[codes.size()]);
    }

    public void register(Object target, QuoteListener listener, String... codes) {
        subscriptions.remove(target);// remove Old
        subscriptions.put(target, new Subscription(listener, codes));
        subscribeAdvancedQuote();
        // The full code list of every owner is sent each time, not only the newly added codes.
        HandleMsg.getInstance().requestAdvancedQuote(collectCodes(), 3000);
    }

    public void unregister(Object target) {
        subscriptions.remove(target);
        // If owners remain, the stream is rebuilt and the reduced code list is re-requested. If
        // none remain, only the Rx chain is disposed.
        if (subscriptions.keySet().size() > 0) {
            subscribeAdvancedQuote();
            HandleMsg.getInstance().requestAdvancedQuote(collectCodes(), 3000);
        } else {
            disposables.clear();// dispose rx subscriptions
        }
    }

    public static interface QuoteListener {
        void onQuote(AdvancedQuote advancedQuote);
    }

    /**
     * Ignores every quote, but registering with it still adds its codes to the requested union.
     */
    public static class EmptyQuoteListener implements QuoteListener {
        @Override
        public void onQuote(AdvancedQuote advancedQuote) {

        }
    }

    public static class Subscription {
        public Subscription(QuoteListener listener, String... codes) {
            this.listener = listener;
            // Passing no codes gives an empty set, while a null array makes Arrays.asList throw
            // NullPointerException.
            this.codes.addAll(Arrays.asList(codes));
        }

        public QuoteListener listener;
        public Set<String> codes = new HashSet<>();
    }
}
