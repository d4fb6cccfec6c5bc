/*
 * Stores analytics events in the SQLite table events through one process-wide instance, whose
 * database handle is set by open(Context); the other methods use that handle and so need open to
 * have run first. insertEvent writes a JEventBean as one row using bound parameters. queryEvents
 * rebuilds beans from all rows, skipping rows for which FilterUtils.isEnabledForVersion returns
 * true, and deleteEvents removes rows by event time. Missing fields are stored as "", and the
 * JEventBean constructor turns them back into null when rows are read.
 */
package com.nordevan.statistics.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nordevan.statistics.bean.JEventBean;
import com.nordevan.statistics.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 统计事件存储，数据库读写
 */
public class EventStore {

    private static EventStore instance;

    private SQLiteDatabase database;

    /**
     * The method is synchronized, so at most one instance is ever created.
     */
    public static synchronized EventStore getInstance() {
        if (instance == null) {
            synchronized (EventStore.class) {
                instance = new EventStore();
            }
        }
        return instance;
    }

    /**
     * 创建数据库连接
     *
     * @param context
     */
    public void open(Context context) {
        // Using the application context keeps the helper from holding on to a shorter-lived
        // context such as an activity.
        StatisticsDbHelper dbHelper = new StatisticsDbHelper(context.getApplicationContext());
        // getWritableDatabase creates the file, or upgrades it, through StatisticsDbHelper's
        // onCreate or onUpgrade before returning.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 获取数据数量
     */
    public int count() {
        // Counts every row, including rows that queryEvents skips, so this can be larger than the
        // size of the list queryEvents returns.
        Cursor cursor = database.rawQuery("select count(*) from events", null);
        cursor.moveToFirst();
        int size = cursor.getInt(0);
        cursor.close();
        return size;
    }

    /**
     * 从数据库中查询待上传的事件数据
     */
    public List<JEventBean> queryEvents() {
        List<JEventBean> eventList = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from events", null);
        while (cursor.moveToNext()) {
            long t = cursor.getLong(cursor.getColumnIndex("t"));
            String p = cursor.getString(cursor.getColumnIndex("p"));
            String pn = cursor.getString(cursor.getColumnIndex("pn"));
            String mn = cursor.getString(cursor.getColumnIndex("mn"));
            String opn = cursor.getString(cursor.getColumnIndex("opn"));
            String opt = cursor.getString(cursor.getColumnIndex("opt"));
            String opo = cursor.getString(cursor.getColumnIndex("opo"));
            String opp = cursor.getString(cursor.getColumnIndex("opp"));
            String np = cursor.getString(cursor.getColumnIndex("np"));
            String extras = cursor.getString(cursor.getColumnIndex("extras"));
            // A pt stored as "" reads back as 0, which the bean constructor then ignores.
            long pt = cursor.getLong(cursor.getColumnIndex("pt"));
            String ci = cursor.getString(cursor.getColumnIndex("ci"));
            String cv = cursor.getString(cursor.getColumnIndex("cv"));
            String cl = cursor.getString(cursor.getColumnIndex("cl"));

            String filter = cursor.getString(cursor.getColumnIndex("filter"));
            // The filter value only decides whether the row is included; it is not passed into the
            // rebuilt bean.
            if (!FilterUtils.isEnabledForVersion(filter)) {
                //满足条件的事件才上报
                eventList.add(new JEventBean(t, p, pn, mn, opn, opt, opo, opp, np, extras, pt, ci, cv, cl));
            }
        }
        cursor.close();
        return eventList;
    }

    /**
     * 删除上传成功的事件数据
     *
     * @param jEventBeanList 待上传事件数据列表
     */
    public void deleteEvents(List<JEventBean> jEventBeanList) {
        // Rows are matched by time only, one "t = time" term per bean joined with " or ": times
        // 100 and 200 give "delete from events where t = 100 or t = 200", which also removes any
        // other row sharing either time. The list must not be empty, because the statement would
        // then end at "where" and execSQL would throw.
        StringBuilder sb = new StringBuilder();
        sb.append("delete from events where ");
        for (int i = 0; i < jEventBeanList.size(); i++) {
            JEventBean item = jEventBeanList.get(i);
            sb.append("t").append(" = ").append(item.getTime());
            if (i != jEventBeanList.size() - 1) {
                sb.append(" or ");
            }
        }
        database.execSQL(sb.toString());
    }

    /**
     * 插入事件数据到数据库中
     *
     * @param bean
     */
    public void insertEvent(JEventBean bean) {
        // The filter is read from the bean, where only setFilter can have set it.
        long time = bean.getTime();
        String path = bean.getPath();
        String pn = bean.getPageName();
        String mn = bean.getModuleName();
        String opn = bean.getOperateName();
        String opt = bean.getOperateType();
        String opo = bean.getOperateObject();
        String opp = bean.getOperateParams();
        String np = bean.getNextPage();
        String extras = bean.getExtras();
        long pt = bean.getPageTime();
        String ci = bean.getUserId();
        String cv = bean.getUserVip();
        String cl = bean.getUserLevel();
        String filter = bean.getFilter();

        // Null or empty strings are stored as "", and a non-positive pt is stored as "" instead of
        // a number.
        StringBuffer sql = new StringBuffer();
        // The fifteen column names, the fifteen placeholders and the values array must stay in the
        // same order; note that pt comes before extras in both.
        sql.append("insert into ").append("events").append(" ")
                .append("(")
                .append("t").append(",")
                .append("p").append(",")
                .append("pn").append(",")
                .append("mn").append(",")
                .append("opn").append(",")
                .append("opt").append(",")
                .append("opo").append(",")
                .append("opp").append(",")
                .append("np").append(",")
                .append("pt").append(",")
                .append("extras").append(",")
                .append("ci").append(",")
                .append("cv").append(",")
                .append("cl").append(",")
                .append("filter")
                .append(") ")
                .append("values")
                .append(" ")
                .append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // 值通过参数绑定传入，避免内容中的引号破坏语句
        database.execSQL(sql.toString(), new Object[]{
                time,
                TextUtils.isEmpty(path) ? "" : path,
                TextUtils.isEmpty(pn) ? "" : pn,
                TextUtils.isEmpty(mn) ? "" : mn,
                TextUtils.isEmpty(opn) ? "" : opn,
                TextUtils.isEmpty(opt) ? "" : opt,
                TextUtils.isEmpty(opo) ? "" : opo,
                TextUtils.isEmpty(opp) ? "" : opp,
                TextUtils.isEmpty(np) ? "" : np,
                pt <= 0L ? "" : (Object) pt,
                TextUtils.isEmpty(extras) ? "" : extras,
                TextUtils.isEmpty(ci) ? "" : ci,
                TextUtils.isEmpty(cv) ? "" : cv,
                TextUtils.isEmpty(cl) ? "" : cl,
                TextUtils.isEmpty(filter) ? "" : filter
        });
    }
}
