/*
 * Keeps float-window entries as one Gson-serialized JSON list in SpHelper under
 * "float_window_sp_key", and every reader parses that string afresh. getVisibleList filters the
 * stored list by the VIP flags saved in the same store. The remove methods edit the raw,
 * unfiltered list and write it back through saveList only when they remove an entry. refreshStored
 * chains reading and saving so that storage shrinks to what the current user may see; hasAlert
 * checks a list passed in by the caller rather than the store.
 */
package com.nordevan.lgd.biz.floatwindow.store;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.common.util.SpHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FloatWindowStore {

    /**
     * 刷新存储
     */
    public static void saveList(List<FloatWindowBean> visibles) {
        Gson gson = new Gson();
        // The TypeToken carries the generic element type, so Gson reads and writes FloatWindowBean
        // fields rather than a raw list.
        Type type = new TypeToken<List<FloatWindowBean>>() {
        }.getType();
        String json = gson.toJson(visibles, type);
        // Replaces the whole stored list; nothing is merged with the earlier contents.
        SpHelper.getInstance().put("float_window_sp_key", json);
    }


    /**
     * 获取存储    原数据后过滤
     */
    public static List<FloatWindowBean> getVisibleList() {

        // When nothing is stored the defaults are VIP status 0 and lite status 5. Neither matches
        // the 1 and 3 checked below, so such a user sees only free or trial type "2" entries and
        // no type "1" entries.
        int userVipStatus = SpHelper.getInstance().getInt("userVipStatus", 0);
        int userVipLiteStatus = SpHelper.getInstance().getInt("userVipLiteStatus", 5);

        String json = SpHelper.getInstance().getString("float_window_sp_key", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();

        Type type = new TypeToken<List<FloatWindowBean>>() {
        }.getType();
        List<FloatWindowBean> temp = gson.fromJson(json, type);
        if (temp.size() == 0) {
            return temp;
        }
        List<FloatWindowBean> result = new ArrayList<>();
        for (FloatWindowBean item : temp) {

            // A type "2" entry is kept when the user's VIP status is 1 and the entry is VIP, when
            // lite status is 3 and the entry is lite, or when the entry is neither; otherwise it
            // is kept only if marked as a trial. For example, with status 0 and lite 3, an entry
            // that is VIP, not lite and not a trial is dropped.
            if ("2".equals(item.getType())) {
                if (userVipStatus == 1 && item.getIsVip()) {
                    result.add(item);
                } else if (userVipLiteStatus == 3 && item.isVipLite()) {
                    result.add(item);
                } else if (!item.getIsVip() && !item.isVipLite()) {
                    //非VIP可以看
                    result.add(item);
                } else {
                    if (item.isTryListen()) {
                        //vip优惠试听可以看
                        result.add(item);
                    }
                }
            } else {
                //大众
                if (userVipStatus == 1) {
                    // Any other type, such as "1", is kept only for users whose VIP status is 1.
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * 从末尾移除一条非交易的类型2数据并保存
     */
    public static List<FloatWindowBean> removeFirstNonTrade() {

        int userVipStatus = SpHelper.getInstance().getInt("userVipStatus", 0);

        String json = SpHelper.getInstance().getString("float_window_sp_key", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();

        Type type = new TypeToken<List<FloatWindowBean>>() {
        }.getType();
        List<FloatWindowBean> temp = gson.fromJson(json, type);
        if (temp.size() == 0) {
            return temp;
        }
        // The scan runs from the end, so it removes the last type "2" non-trade entry, and at most
        // one entry per call. The returned list is the unfiltered stored list, not what
        // getVisibleList would give.
        for (int i = temp.size() - 1; i >= 0; i--) {
            if ("2".equals(temp.get(i).getType()) && !temp.get(i).isTrade()) {
                temp.remove(i);
                saveList(temp);
                break;
            }
        }
        return temp;
    }

    /**
     * 从末尾移除一条交易数据并保存
     */
    public static List<FloatWindowBean> removeFirstTrade() {

        String json = SpHelper.getInstance().getString("float_window_sp_key", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();

        Type type = new TypeToken<List<FloatWindowBean>>() {
        }.getType();
        List<FloatWindowBean> temp = gson.fromJson(json, type);
        if (temp.size() == 0) {
            return temp;
        }
        // Same backward scan as removeFirstNonTrade, but for trade entries. When none exists,
        // nothing is saved and the parsed list is returned unchanged.
        for (int i = temp.size() - 1; i >= 0; i--) {
            if ("2".equals(temp.get(i).getType()) && temp.get(i).isTrade()) {
                temp.remove(i);
                saveList(temp);
                break;
            }
        }
        return temp;
    }

    /**
     * 是否有交易数据
     */
    public static boolean hasTradeItem() {

        String json = SpHelper.getInstance().getString("float_window_sp_key", "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        Gson gson = new Gson();

        Type type = new TypeToken<List<FloatWindowBean>>() {
        }.getType();
        List<FloatWindowBean> temp = gson.fromJson(json, type);
        if (temp.size() == 0) {
            return false;
        }
        // The scan direction does not affect the result: any type "2" trade entry returns true.
        for (int i = temp.size() - 1; i >= 0; i--) {
            if ("2".equals(temp.get(i).getType()) && temp.get(i).isTrade()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤后重新刷新存储
     */
    public static void refreshStored() {
        // Reads through the VIP filter and writes the result back, so entries the user may not see
        // are removed from storage, not just hidden.
        saveList(getVisibleList());
    }

    public static boolean hasAlert(List<FloatWindowBean> beans) {
        // A null or empty list gives false; any type "2" entry, trade or not, counts as an alert.
        if (null==beans) return false;
        for (FloatWindowBean item:beans){
            if ("2".equals(item.getType())){
                return true;
            }
        }

        return false;
    }
}
