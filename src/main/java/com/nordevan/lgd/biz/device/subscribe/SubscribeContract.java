/*
 * Declares a search presenter and a fragment-lifecycle view that receives the matching topic
 * categories along with the query that produced them.
 */
package com.nordevan.lgd.biz.device.subscribe;

import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;

import java.util.List;

public interface SubscribeContract {

    interface Presenter {
        void search(String query);
    }

    interface View2 extends FragmentLifecycle {
        void showCategoryList(String query, List<TopicCategory> categoryList);
    }
}
