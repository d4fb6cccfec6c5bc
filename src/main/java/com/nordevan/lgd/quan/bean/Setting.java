package com.nordevan.lgd.quan.bean;

import java.util.List;
import java.util.Map;

/**
 * The community's settings from the server: the top tabs (routes), the post limits, the report reasons
 * and the ad id for each channel or user.
 */
public class Setting {
    private RoutesBean routes;
    private SettingsBean settings;
    private List<ReportsBean> reports;
    private Map<String, String> androidads;

    public RoutesBean getRoutes() {
        return routes;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public List<ReportsBean> getReports() {
        return reports;
    }

    public Map<String, String> getAndroidads() {
        return androidads;
    }

    public static class RoutesBean {
        private List<TopsBean> tops;

        public List<TopsBean> getTops() {
            return tops;
        }
    }

    /** One top tab: its title, the API path its feed loads from, and its id. */
    public static class TopsBean {
        private int id;
        private String name;
        private String api;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getApi() {
            return api;
        }
    }

    public static class SettingsBean {
        private String channelLimit;
        private String voteOptionLimit;

        public String getChannelLimit() {
            return channelLimit;
        }

        public String getVoteOptionLimit() {
            return voteOptionLimit;
        }
    }

    public static class ReportsBean {
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }
    }
}
