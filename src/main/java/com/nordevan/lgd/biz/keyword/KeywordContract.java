/*
 * Groups the keyword feature's contracts: a view that receives keyword lists, a presenter that
 * owns disposables and loads either the keyword list or one keyword's detail, and a data source
 * that fetches remotely, filters cached keywords by text and stores the list as JSON.
 */
package com.nordevan.lgd.biz.keyword;

import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.keyword.bean.KeywordList;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

import java.util.List;

public interface KeywordContract {

    interface ListView2 extends MessageView {
        void showKeywords(List<Keyword> newsList);
    }

    interface Presenter extends DisposableOwner {
        void loadKeywords();

        void loadKeywordDetail(String keyword);
    }

    interface KeywordDataSource {
        Observable<List<Keyword>> fetchKeywordsRemote();

        Observable<List<Keyword>> queryCachedKeywords(String content);

        Long saveKeywords(String json);

        Observable<KeywordList> fetchKeywordDetail(String keyword);
    }

}
