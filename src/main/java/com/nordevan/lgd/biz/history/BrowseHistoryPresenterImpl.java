/*
 * Reads browsing-history rows from tb_browse_history newest first and turns each row into a list
 * item. It puts a date header before each new day and hands the finished list to the view.
 * Deletion issues one database delete per selected item and reports each item whose row was
 * actually removed. When the delete pass ends, it asks the view to redraw its check state. Both
 * pipelines pass through HttpTransformers.applySchedulers and are bound to the view's DESTROY
 * event.
 */
package com.nordevan.lgd.biz.history;

import android.support.annotation.Nullable;

import com.nordevan.lgd.biz.history.entity.BrowseHistoryMultiItem;
import com.nordevan.lgd.db.bean.BrowseHistory;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

public class BrowseHistoryPresenterImpl implements BrowseHistoryContract.BrowseHistoryPresenter {

    private final String tag = getClass().getSimpleName();
    /**
     * Receives every result from both pipelines; it is set once in the constructor and kept for
     * the presenter's lifetime.
     */
    private BrowseHistoryContract.BrowseHistoryView view;

    public BrowseHistoryPresenterImpl(BrowseHistoryContract.BrowseHistoryView view) {
        this.view = view;
    }

    @Override
    public void loadHistory() {
        // Sorting by create_time descending keeps each day's rows next to each other, so
        // groupByDay places each header directly above its day's entries.
        DatabaseManager.getInstance().query("tb_browse_history", "SELECT * FROM tb_browse_history order by create_time desc")
                .mapToList(BrowseHistory.MAPPER)
                .map(new Function<List<BrowseHistory>, List<BrowseHistoryMultiItem>>() {
                    @Override
                    public List<BrowseHistoryMultiItem> apply(List<BrowseHistory> historyList) throws Exception {
                        List<BrowseHistoryMultiItem> items = new ArrayList<>();
                        for (BrowseHistory data : historyList) {
                            // Each database row becomes one list item before grouping; items whose
                            // converted id is blank are dropped later in groupByDay.
                            items.add(JsonUtils.convertObject(data, BrowseHistoryMultiItem.class));
                        }
                        return groupByDay(items);
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<List<BrowseHistoryMultiItem>>() {
                    @Override
                    public void onNext(List<BrowseHistoryMultiItem> list) {
                        view.showList(list);
                        // Disposing after the first list means each loadHistory call delivers at
                        // most one list to showList; a later pull-to-refresh calls loadHistory
                        // again.
                        dispose();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load is only logged, and nothing is sent to the view.
                        Logger.e(t, "加载浏览历史列表失败");
                        dispose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Walks the items in order and adds a header item the first time each yyyy-MM-dd date appears,
     * followed by the entry itself; items with a blank id are skipped. Example: entries on day A
     * at 10:00, day A at 09:00 and day B at 20:00 give header A, entry, entry, header B, entry.
     * Each header copies the create time of its day's first entry, which the activity later
     * formats to match entries to their header.
     */
    private List<BrowseHistoryMultiItem> groupByDay(List<BrowseHistoryMultiItem> items){
        List<BrowseHistoryMultiItem> dataList = new ArrayList<>();
        // Dates that already have a header; this also stops a second header for a day whose
        // entries were not contiguous.
        Set<String> set = new HashSet<>();

        for (BrowseHistoryMultiItem item : items) {
            //ID不为空数据添加日期前缀数据
            if (TextCheckUtils.isNotBlank(item.getId())) {
                String date = DateUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd");
                if (!set.contains(date)) {
                    BrowseHistoryMultiItem dayItem = new BrowseHistoryMultiItem();
                    //日期分组条目类型
                    dayItem.setItemType(11);
                    dayItem.setCreateTime(item.getCreateTime());
                    dataList.add(dayItem);
                    set.add(date);
                }
                dataList.add(item);
            }
        }

        return dataList;
    }

    @Override
    public void deleteItems(final List<BrowseHistoryMultiItem> items) {
        // A null or empty selection returns before any database work, so refreshCheckViews is not
        // called for it either.
        if (items==null||items.isEmpty()) {
            return ;
        }

        Observable.create(new ObservableOnSubscribe<BrowseHistoryMultiItem>() {
            @Override
            public void subscribe(ObservableEmitter<BrowseHistoryMultiItem> emitter) throws Exception {
                for (BrowseHistoryMultiItem item : items) {
                    // Rows are matched on both _id and type, so a row is removed only when both
                    // columns agree with the item.
                    long rowId = DatabaseManager.getInstance().delete("tb_browse_history", "_id=? and type=?", String.valueOf(item.getId()), item.getType());
                    // Only items whose delete affected at least one row are emitted, so the view
                    // removes just the entries that are gone from the table.
                    if (rowId > 0) {
                        emitter.onNext(item);
                    }
                }
                emitter.onComplete();
            }
        }).compose(HttpTransformers.applySchedulers())
                .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<BrowseHistoryMultiItem>() {
                    @Override
                    protected void onSuccess(@Nullable BrowseHistoryMultiItem item) throws Exception {
                        view.removeItem(item);
                    }

                    @Override
                    protected void onFinally() {
                        // After the base handling, the view redraws so removed rows disappear and
                        // the delete label shows the new count.
                        super.onFinally();
                        view.refreshCheckViews();
                    }
                });
    }
}
