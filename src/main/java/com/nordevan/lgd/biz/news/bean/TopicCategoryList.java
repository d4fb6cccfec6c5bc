package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;
import java.util.Map;

/**
 * Answer of topic/getByCategoryId: the topic categories, under the data key "list".
 */
public class TopicCategoryList extends Status {
    private Map<String, List<TopicCategoryItem>> data;

    public Map<String, List<TopicCategoryItem>> getData() {
        return data;
    }
}
