package com.nordevan.lgd.bean;

import java.io.Serializable;

/** The VIP page's recommend-a-friend award banner of the app config: shown when enable is 1, opening url. */
public class VipRecommendAward implements Serializable {

    private int enable;
    private String url;

    public int getEnable() {
        return enable;
    }

    public String getUrl() {
        return url;
    }
}
