/*
 * Backs an add-warning screen: loadQuote fetches one stock over HTTP and, on success, registers
 * for live quotes so the view gets the stock with each matching quote. Warning add, set and delete
 * requests go to the HandleMsg socket singleton; delete first waits for
 * getVertifyQuoteSubjectSocket to emit. detach ends the quote registration and any pending
 * deletes.
 */
package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.subscribe.AdvancedQuoteSubscriber;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AddWarnPresenterImpl implements WarnContract.AddWarnPresenter {

    private static final String TAG = "b";

    private WarnContract.AddWarnView view;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Quote filter key in code.market form, reset by each loadQuote; code ABC and market X give
     * ABC.X.
     */
    private String currentCode;

    public AddWarnPresenterImpl(WarnContract.AddWarnView view) {
        this.view = view;
    }

    @Override
    public void loadQuote(String code, String market) {
        currentCode = code + "." + market;

        MarketRepositoryImpl repository = new MarketRepositoryImpl();
        repository.findStock(code, market)
                .compose(HttpTransformers.<MarketDetailItem>applySchedulers())
                .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<MarketDetailItem>() {
                    @Override
                    protected void onSuccess(final MarketDetailItem item) throws Exception {
                        // Registers only after the lookup succeeds, with this presenter as the
                        // owner that detach later unregisters.
                        AdvancedQuoteSubscriber.getInstance().register(AddWarnPresenterImpl.this, new AdvancedQuoteSubscriber.EmptyQuoteListener() {
                            @Override
                            public void onQuote(AdvancedQuote quote) {
                                super.onQuote(quote);
                                // The field is read per quote, so it follows the latest loadQuote
                                // call; quotes for other codes are ignored.
                                if (quote.strCode.equals(currentCode)) {
                                    view.showQuote(item, quote);
                                }
                            }
                        }, currentCode);
                    }
                });

    }

    @Override
    public void addWarn(STWarn warn) {
        // Add is sent before set.
        HandleMsg.getInstance().requestAddWarn(warn);
        HandleMsg.getInstance().requestSetWarn(warn);
    }

    @Override
    public void setWarn(STWarn warn) {
        HandleMsg.getInstance().requestSetWarn(warn);
    }

    @Override
    public void deleteWarn(final STWarn warn) {
        // Only the first emission is used, so the delete is sent once per call; its Boolean value
        // is not checked.
        Disposable disposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().firstElement().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // loginUid defaults to 0 when nothing is stored.
                warn.userID = SpHelper.getInstance().getInt("loginUid", 0);
                HandleMsg.getInstance().requestDeleteWarn(warn);

                // Shown right after sending, not on a server reply.
                view.showWarn(warn);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听报价是否通过失败");
            }
        });

        disposables.add(disposable);
    }

    @Override
    public void detach() {
        AdvancedQuoteSubscriber.getInstance().unregister(this);
        // clear, unlike dispose, leaves the composite usable for later deletes.
        disposables.clear();
    }
}
