/*
 * Drives the coupon screen by subscribing to CouponsModel calls and routing each result to the
 * view. The first-page loads and the org and exchange calls observe on the Android main thread,
 * while the load-more call goes through LoadMoreTransformer instead. The page field is the shared
 * cursor: loadCoupons resets it to 1, and successful list responses advance it, so loadMoreCoupons
 * requests the page after the last one loaded. Every subscription is added to the inherited
 * disposables.
 */
package com.nordevan.lgd.biz.vip.coupons;

import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.vip.bean.CouponsData;
import com.nordevan.lgd.biz.vip.bean.CouponsExchangeBean;
import com.nordevan.lgd.biz.vip.bean.CouponsOrgBean;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CouponsPresenter extends DisposableHost implements CouponsContract.Presenter {

    private CouponsContract.View view;
    private CouponsContract.Model model;
    /**
     * Next page to request. For example, loadCoupons sends page 1 and, on a non-null list, sets it
     * to 2; loadMoreCoupons then sends 2 and sets it to 3. It is read when a call is made and
     * written when the response arrives, so two load-more calls issued before a response both ask
     * for the same page.
     */
    private int page = 1;

    public CouponsPresenter(CouponsContract.View view) {
        this.view = view;
        // The model is built here rather than passed in, so every presenter uses CouponsModel.
        this.model = new CouponsModel();
    }

    @Override
    public void loadCoupons(String type, String status) {
        // Reset before the request so a refresh restarts from the first page, whatever earlier
        // loads advanced it to.
        page = 1;
        // PageConsumer gets the view and three hooks: handleData for the response, countItems for
        // its size and getPageSize. Because the Consumer types are raw, each hook casts the Object
        // back to CouponsData.
        Disposable d =
                model
                        .fetchCoupons(type, status, page, 20)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new PageConsumer(view) {
                                    @Override
                                    protected void handleData(Object response) {
                                        handleCoupons((CouponsData) response);
                                    }

                                    @Override
                                    protected int countItems(Object response) {
                                        return countCoupons((CouponsData) response);
                                    }

                                    // Returns 0 when the payload or its list is missing, otherwise
                                    // the list size, so a response without data counts as empty
                                    // instead of failing.
                                    protected int countCoupons(CouponsData data) {
                                        //判断data是否为空
                                        if (data.getData() != null && data.getData().getList() != null) {
                                            return data.getData().getList().size();
                                        }
                                        return 0;
                                    }

                                    protected void handleCoupons(CouponsData data) {
                                        // Marks the network as reachable for any delivered
                                        // response, even one that carries no list.
                                        view.onNetworkStateChanged(true);
                                        //加载第一页成功
                                        if (data.getData() != null && data.getData().getList() != null) {
                                            view.showCoupons(data);
                                            // Advanced only when a list arrived, so a first page
                                            // that fails this check leaves page at 1.
                                            page++;
                                        } else {
                                            //显示异常
                                            view.onPageTitleSet(data.getMessage());
                                        }
                                    }

                                    @Override
                                    protected int getPageSize() {
                                        // Kept equal to the count of 20 passed to fetchCoupons
                                        // above.
                                        return 20;
                                    }
                                },
                                new Consumer() {
                                    @Override
                                    public void accept(Object throwable) throws Exception {
                                        handleError((Throwable) throwable);
                                    }

                                    // Reports the network as down and logs the throwable; the view
                                    // gets no message text.
                                    public void handleError(Throwable e) throws Exception {
                                        view.onNetworkStateChanged(false);
                                        Logger.e(e, "优惠券列表api失败");
                                    }
                                });
        // Registering the subscription with the DisposableHost lets it be released together with
        // the presenter's other requests.
        disposables.add(d);
    }

    @Override
    public void loadAvailableCoupons() {
        // Fetches the available coupons in one request with no type, status or page. It does not
        // reset page, but its success handler still advances it, so it shares the cursor that
        // loadMoreCoupons reads.
        Disposable d =
                model
                        .fetchAvailableCoupons()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new PageConsumer(view) {
                                    @Override
                                    protected void handleData(Object response) {
                                        handleCoupons((CouponsData) response);
                                    }

                                    @Override
                                    protected int countItems(Object response) {
                                        return countCoupons((CouponsData) response);
                                    }

                                    protected int countCoupons(CouponsData data) {
                                        //判断data是否为空
                                        if (data.getData() == null || data.getData().getList() == null) {
                                            return 0;
                                        }
                                        return data.getData().getList().size();
                                    }

                                    protected void handleCoupons(CouponsData data) {
                                        view.onNetworkStateChanged(true);
                                        //加载第一页成功
                                        if (data.getData() != null && data.getData().getList() != null) {
                                            view.showCoupons(data);
                                            page++;
                                        } else {
                                            //显示异常
                                            view.onPageTitleSet(data.getMessage());
                                        }
                                    }

                                    @Override
                                    protected int getPageSize() {
                                        return 20;
                                    }
                                },
                                new Consumer() {
                                    @Override
                                    public void accept(Object throwable) throws Exception {
                                        handleError((Throwable) throwable);
                                    }

                                    public void handleError(Throwable e) throws Exception {
                                        view.onNetworkStateChanged(false);
                                        Logger.e(e, "优惠券列表api失败");
                                    }
                                });
        disposables.add(d);
    }

    @Override
    public void loadMoreCoupons(String type, String status) {
        // Sends the current page without resetting it. No observeOn is applied here; the result
        // passes through LoadMoreTransformer, built with the view, before reaching
        // LoadMoreConsumer.
        Disposable d =
                model
                        .fetchCoupons(type, status, page, 20)
                        .compose(new LoadMoreTransformer<CouponsData>(view))
                        .subscribe(
                                new LoadMoreConsumer(view) {
                                    @Override
                                    protected void handleData(Object response) {
                                        handleCoupons((CouponsData) response);
                                    }

                                    @Override
                                    protected int countItems(Object response) {
                                        return countCoupons((CouponsData) response);
                                    }

                                    protected int countCoupons(CouponsData data) {
                                        //判断data是否为空
                                        if (data.getData() == null || data.getData().getList() == null) {
                                            return 0;
                                        }
                                        return data.getData().getList().size();
                                    }

                                    protected void handleCoupons(CouponsData data) {
                                        // Appends instead of replacing, and advances page on every
                                        // delivered response, including one whose list is null or
                                        // empty.
                                        view.appendCoupons(data);
                                        page++;
                                    }

                                    @Override
                                    protected int getPageSize() {
                                        return 20;
                                    }
                                },
                                new Consumer() {
                                    @Override
                                    public void accept(Object throwable) throws Exception {
                                        handleError((Throwable) throwable);
                                    }

                                    // Only logs. Unlike the first-page loads it leaves the network
                                    // state unchanged, and page stays where it was because it is
                                    // only advanced on success.
                                    public void handleError(Throwable e) throws Exception {
                                        Logger.e(e, "优惠券列表api失败");
                                    }
                                });
        disposables.add(d);
    }

    @Override
    public void loadOrgInfo() {
        // Loads the organization info. A status of 200 in the response body shows it; any other
        // status shows the body's message as the page title. Transport errors are only logged.
        Disposable d =
                model
                        .fetchOrgInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer() {
                                    @Override
                                    public void accept(Object throwable) throws Exception {
                                        handleResult((CouponsOrgBean) throwable);
                                    }

                                    public void handleResult(CouponsOrgBean data) throws Exception {
                                        // status comes from the body, so a response delivered as a
                                        // success can still take the message branch.
                                        if (data.getStatus() == 200) {
                                            view.showOrgInfo(data);
                                        } else {
                                            view.onPageTitleSet(data.getMessage());
                                        }
                                    }
                                },
                                new Consumer() {
                                    @Override
                                    public void accept(Object throwable) throws Exception {
                                        handleError((Throwable) throwable);
                                    }

                                    public void handleError(Throwable e) throws Exception {
                                        Logger.e(e, "获取优惠券广告api失败");
                                    }
                                });
        disposables.add(d);
    }

    @Override
    public void exchange(String code) {
        // Submits an exchange code and branches on the status in the response body. Both 200 and
        // 401 go to showExchangeResult, so the view receives both and has to tell them apart by
        // status. Any other value, such as 500, shows the message as the page title, and transport
        // errors are only logged.
        Disposable d =
                model
                        .exchange(code)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer() {
                                    @Override
                                    public void accept(Object throwable) throws Exception {
                                        handleResult((CouponsExchangeBean) throwable);
                                    }

                                    public void handleResult(CouponsExchangeBean data) throws Exception {
                                        if (data.getStatus() == 200) {
                                            view.showExchangeResult(data);
                                        } else if (data.getStatus() == 401) {
                                            view.showExchangeResult(data);
                                        } else {
                                            view.onPageTitleSet(data.getMessage());
                                        }
                                    }
                                },
                                new Consumer() {
                                    @Override
                                    public void accept(Object throwable) throws Exception {
                                        handleError((Throwable) throwable);
                                    }

                                    public void handleError(Throwable e) throws Exception {
                                        Logger.e(e, "优惠券兑换失败");
                                    }
                                });
        disposables.add(d);
    }
}
