/*
 * Static getters and setters for a few strings kept in SpHelper under fixed keys. getTabPath
 * builds a path from the stored tab and the current ReferTrack entries. The list setters join
 * their items with "/" before storing them.
 */
package com.nordevan.lgd.net.socket;

import android.text.TextUtils;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.util.SpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SessionUtil {


    public static String SHARE = "share_key";

    public static String TAB_KEY = "tab_key";
    public static String WEBREFERER = "web_referer";
    public static String IMG_SAVE = "IMG_SAVE";

    public static String getTabStr() {
        return SpHelper.getInstance().getString(TAB_KEY, "");
    }


    public static void setTabStr(String cc) {
        SpHelper.getInstance().put(TAB_KEY, cc);
    }

    /**
     * 若当前来源路径中已包含缓存的 tab, 直接返回, 否则在前面拼接 tab
     */
    public static String getTabPath(String tag) {
        String tabStr = getTabStr();
        if (TextUtils.isEmpty(tabStr)) {
            return tag;
        } else {
            List<String> strings = new ArrayList<>(ReferTrack.get());
            // Matching is by substring. With tab "home", the trail [home, list] joins to
            // "home/list" and tag is returned as is; with the trail [news] the result is "home/" +
            // tag. A tab "me" would also match "home".
            if (StringUtils.join(strings, "/").contains(tabStr)) {
                return tag;
            } else {
                return tabStr + "/" + tag;
            }
        }
    }

    public static String getEBREFERER() {
        return SpHelper.getInstance().getString(WEBREFERER, "");
    }

    public static void setEBREFERER(String s) {
        SpHelper.getInstance().put(WEBREFERER, s);
    }

    public static String getImgSave() {
        return SpHelper.getInstance().getValue(IMG_SAVE, "");
    }

    public static void setImgSave(String values) {
        SpHelper.getInstance().put(IMG_SAVE, values);
    }

    public static void setImgSave(List<String> values) {
        // An item that itself contains "/" cannot be told apart from the separators once joined.
        setImgSave(StringUtils.join(values, "/"));
    }

    public static String getSHARE() {
        // Unlike the other getters, this one defaults to null, so callers must handle a missing
        // value.
        return SpHelper.getInstance().getValue(SHARE, null);
    }

    public static void setSHARE(String str) {
        SpHelper.getInstance().put(SHARE, str);
    }

    public static void setSHARE(List<String> str) {
        setSHARE(StringUtils.join(str, "/"));
    }

    public static String getSourceType() {
        List<String> strings = new ArrayList<>(ReferTrack.get());
        if (!strings.get(strings.size() - 1).equals("文章详情页")) {
            strings.get(strings.size() - 1).equals("行情详情页");
        }
        return null;
    }
}
