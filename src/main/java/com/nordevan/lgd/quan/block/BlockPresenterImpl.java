/*
 * Loads the block list page by page for BlockView. A page counter is shared by refresh and
 * loadMore: refresh resets it to 1, and each accepted response advances it by one. Responses are
 * moved to the main thread and handed to RefreshSubscriber or PagedLoadSubscriber, with the
 * matching error handler. Each subscription goes into one CompositeDisposable, which
 * clearDisposables empties.
 */
package com.nordevan.lgd.quan.block;

import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.quan.bean.BlockList;

import java.util.List;

public class BlockPresenterImpl implements BlockContract.BlockPresenter {

    private BlockContract.BlockModel blockModel;
    private BlockContract.BlockView view;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * The next page number to request; it starts at 1.
     */
    private int page;

    public BlockPresenterImpl(BlockContract.BlockView view) {
        this.blockModel = new BlockModelImpl();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.page = 1;
        this.view = view;
    }

    @Override
    public void clearDisposables() {
        // clear() disposes pending requests but keeps the CompositeDisposable usable, so later
        // refresh or loadMore calls still work.
        disposables.clear();
    }

    @Override
    public void refresh(String uid) {
        // Resets the counter so a refresh always fetches the first page. For example, after two
        // accepted loads page is 3; refresh requests page 1 and, on success, leaves page at 2.
        this.page = 1;
        io.reactivex.disposables.Disposable disposable = blockModel.requestBlockList(uid, page)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber<BlockList, BlockList.DataBean>(view) {
                               @Override
                               protected List<BlockList.DataBean> extractList(BlockList blockList) {
                                   return blockList.getData();
                               }

                               @Override
                               protected boolean isResponseOk(BlockList blockList) {
                                   // The counter moves only when the status code is 200, so a
                                   // rejected reply leaves page unchanged and the next loadMore
                                   // asks for the same page again.
                                   if (blockList.getStatus_code() == 200) {
                                       page += 1;
                                   }
                                   return blockList.getStatus_code() == 200;
                               }

                               @Override
                               protected int getPageSize() {
                                   // The fixed page size of 10 handed to the subscriber.
                                   return 10;
                               }
                           }, new RefreshErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        // The tag the error handler uses for logging when the list cannot be
                        // fetched.
                        return "获取屏蔽列表失败";
                    }
                }
        );
        // Registered so that clearDisposables can cancel this request.
        disposables.add(disposable);
    }

    @Override
    public void loadMore(String uid) {
        // Uses the current counter as it stands; it has been advanced by every earlier accepted
        // response.
        io.reactivex.disposables.Disposable disposable = blockModel.requestBlockList(uid, page)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PagedLoadSubscriber<BlockList, BlockList.DataBean>(view) {
                               @Override
                               protected List<BlockList.DataBean> extractList(BlockList blockList) {
                                   return blockList.getData();
                               }

                               @Override
                               protected boolean isResponseOk(BlockList blockList) {
                                   if (blockList.getStatus_code() == 200) {
                                       // Same rule as in refresh: an accepted page advances the
                                       // counter by one, and a failed one does not.
                                       page += 1;
                                   }
                                   return blockList.getStatus_code() == 200;
                               }

                               @Override
                               protected int getPageSize() {
                                   return 10;
                               }
                           }, new LoadMoreErrorHandler(view) {
                               @Override
                               protected String getLogTag() {
                                   return "获取屏蔽列表失败";
                               }
                           }
                );
        disposables.add(disposable);
    }
}
