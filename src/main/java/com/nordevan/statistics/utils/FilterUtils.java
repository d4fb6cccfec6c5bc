/*
 * Decides whether a key is switched on for the running app version, using a per-key version list
 * held in StatisticManager's extras.
 */
package com.nordevan.statistics.utils;

import android.text.TextUtils;

import com.nordevan.statistics.StatisticManager;

import java.util.HashMap;
import java.util.List;

public class FilterUtils {

    /**
     * Returns true only when filtering is on, the extras hold the key, its value parses as a JSON
     * string list, and the getSecret() string contains one entry. For example, "2.3.1" with
     * ["2.3"] gives true. An empty key, a missing map or an unparsable value give false.
     */
    public static boolean isEnabledForVersion(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (StatisticManager.getInstance().isFilterEnabled()) {
            HashMap<String, Object> map = StatisticManager.getInstance().getExtras();
            if (map == null) {
                return false;
            }
            if (map.containsKey(key)) {
                String appVersion = StatisticManager.getInstance().getSecret();
                Object object = map.get(key);
                List<String> list = object == null ? null : JsonUtils.parseList(object.toString());
                if (list != null) {
                    for (String version : list) {
                        if (appVersion.contains(version)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
