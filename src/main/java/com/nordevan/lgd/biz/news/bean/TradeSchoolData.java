package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of reference/getByType for the trade school: one page of items.
 */
public class TradeSchoolData extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TradeSchoolItem> list;

        public List<TradeSchoolItem> getList() {
            return list;
        }
    }
}
