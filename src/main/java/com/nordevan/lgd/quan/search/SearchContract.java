package com.nordevan.lgd.quan.search;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.bean.HotTags;
import com.nordevan.lgd.quan.bean.SearchList;

import io.reactivex.Observable;

import java.util.List;

public class SearchContract {

    /**
     * The presenter passes 20 as type, the same count it reports as page size, and pages start at
     * 1.
     */
    interface SearchModel {

        /**
         * 获取热门搜索
         */
        Observable<HotTags> fetchHotTags();

        /**
         * 查看搜索
         * @param keyword 搜索关键字
         * @param type 请求数量
         * @param page 页码
         */
        Observable<SearchList> fetchSearchResults(String keyword, int type, int page);
    }

    interface SearchContractView extends RefreshLoadView<SearchList.DataBean>{

        /** The screen's loading hooks (the activity's own): before a first load, and after it ends. */
        void onInitListeners();

        void onLoadData();
        /**
         * 展示热搜标签
         */
        void showHotTags(List<String> tags);

        /**
         * 隐藏热搜标签
         */
        void hideHotTags();
    }
    
    /**
     * search restarts at page 1; loadMore asks for the page after the last successful one.
     */
    interface SearchPresenterContract extends DisposableOwner{
        /**
         * 发送获取热搜请求
         */
        void loadHotTags();

        /**
         * 发送搜索请求
         */
        void search(String keyword);

        /**
         * 加载更多搜索结果
         */
        void loadMore(String keyword);
    }
}
