package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;
import java.util.Map;

/**
 * Answer of the category call: the top categories, under the data key "list".
 */
public class SubscribeCategoryList extends Status {
    private Map<String, List<SubscribeCategory>> data;

    public Map<String, List<SubscribeCategory>> getData() {
        return data;
    }
}
