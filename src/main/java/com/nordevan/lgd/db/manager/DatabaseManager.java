/*
 * Builds one shared SqlBrite wrapper around DatabaseHelper and routes inserts, updates, deletes,
 * queries and transactions through it. Queries return observables that re-run when their table
 * changes through this same wrapper. setApplication must be called before the first getInstance,
 * because the constructor reads that static Context.
 */
package com.nordevan.lgd.db.manager;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nordevan.lgd.db.helper.DatabaseHelper;
import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.QueryObservable;
import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.schedulers.Schedulers;

/**
 * 数据库管理类
 */
public class DatabaseManager {
    /**
     * Must be set before the first getInstance, or construction fails.
     */
    private static Application application;
    private BriteDatabase database;

    /**
     * 单例持有类，利用JVM的类加载机制，保证实例在多线程中正常工作
     */
    private static class SingletonHolder {
        /**
         * Built on the first access to getInstance. If the constructor throws here, the JVM
         * reports ExceptionInInitializerError and later calls fail with NoClassDefFoundError,
         * never retrying.
         */
        private static DatabaseManager instance = new DatabaseManager();
    }

    public static void setApplication(Application application) {
        DatabaseManager.application = application;
    }

    private static void checkContext(Context application) {
        if (application == null) {
            throw new IllegalArgumentException("请在Application 的onCreate中调用RetrofitManager.init方法");
        }
    }

    private DatabaseManager() {
        SqlBrite sqlBrite = new SqlBrite.Builder().build();
        checkContext(application);
        // Query results are delivered on the RxJava io scheduler.
        database = sqlBrite.wrapDatabaseHelper(new DatabaseHelper(application), Schedulers.io());
    }

    public static DatabaseManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Callers mark it successful and end it; table notifications are held until then.
     */
    public BriteDatabase.Transaction getTransaction() {
        return database.newTransaction();
    }

    public QueryObservable query(String tableName, String sql) {
        return database.createQuery(tableName, sql);
    }

    public long insert(String tableName, ContentValues contentValues) {
        // CONFLICT_REPLACE replaces a row clashing on a primary or unique key; returns the new row
        // id, or -1 on failure.
        return database.insert(tableName, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the count of deleted rows.
     */
    public long delete(String tableName, String whereClause, String... whereArgs) {
        return database.delete(tableName, whereClause, whereArgs);
    }

    public int update(String tableName, ContentValues contentValues, String whereClause, String... whereArgs) {
        return database.update(tableName, contentValues, whereClause, whereArgs);
    }
}
