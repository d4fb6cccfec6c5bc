/*
 * Stores drawer shortcuts in the tb_shortcut table through DatabaseManager. A single insert runs
 * on an io thread and emits its row id. Loading maps rows with Shortcut.MAPPER and then fills each
 * shortcut's Data from its JSON value column. isValid replaces the table's entire contents inside
 * one transaction.
 */
package com.nordevan.lgd.biz.drawer.shortcut;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.drawer.bean.Shortcut;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.orhanobut.logger.Logger;
import com.squareup.sqlbrite2.BriteDatabase;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShortcutRepository implements ShortcutContract.ShortcutRepository {
    @Override
    public Observable<Long> saveShortcut(Shortcut mode) {
        // just plus observeOn(io) makes the insert inside map run on an io thread once subscribed,
        // not on the subscriber's thread.
        return Observable.just(mode)
                .observeOn(Schedulers.io())
                .map(new Function<Shortcut, Long>() {
                    @Override
                    public Long apply(Shortcut shortcut) throws Exception {
                        return insertShortcut(shortcut);
                    }
                });
    }

    @Override
    public Observable<List<Shortcut>> loadShortcuts() {
        return DatabaseManager.getInstance()
                .query("tb_shortcut", "select * from tb_shortcut")
                .mapToList(Shortcut.MAPPER)
                .map(new Function<List<Shortcut>, List<Shortcut>>() {
                    @Override
                    public List<Shortcut> apply(List<Shortcut> shortcuts) throws Exception {
                        return parseShortcuts(shortcuts);
                    }
                });
    }

    /**
     * Mutates the given shortcuts in place, setting Data from the JSON in each value, and returns
     * the same list. A parse error thrown here fails the loading stream through map.
     */
    private List<Shortcut> parseShortcuts(List<Shortcut> shortcuts) throws Exception {
        for (Shortcut shortcut : shortcuts) {
            shortcut.setData(JSON.parseObject(shortcut.getValue(), Shortcut.Data.class));
        }
        return shortcuts;
    }

    private Long insertShortcut(Shortcut shortcut) throws Exception {
        // Only type, key and value are copied into the new row, so any other field on the argument
        // is not written.
        return DatabaseManager.getInstance()
                .insert("tb_shortcut",
                        new Shortcut.Builder()
                                .type(shortcut.getType())
                                .key(shortcut.getKey())
                                .value(shortcut.getValue())
                                .build());
    }

    /**
     * 更新数据库
     */
    @Override
    public boolean isValid(List<Shortcut> shortcuts) {
        // The transaction is opened before the delete so the delete and every insert commit
        // together. If any insert throws, markSuccessful is skipped and end() in finally discards
        // the changes, keeping the previous rows.
        BriteDatabase.Transaction transaction = DatabaseManager.getInstance().getTransaction();
        try {
            // The empty where clause with no arguments targets every row, so an empty list leaves
            // the table empty.
            DatabaseManager.getInstance().delete("tb_shortcut", "", new String[0]);
            for (Shortcut shortcut : shortcuts) {
                DatabaseManager.getInstance()
                        .insert("tb_shortcut",
                                new Shortcut.Builder()
                                        .type(shortcut.getType())
                                        .key(shortcut.getKey())
                                        .value(shortcut.getValue())
                                        .build());
            }
            transaction.markSuccessful();
            return true;
        } catch (Exception e) {
            Logger.e(e, "保存快捷方式到数据库失败");
            return false;
        } finally {
            transaction.end();
        }
    }

}
