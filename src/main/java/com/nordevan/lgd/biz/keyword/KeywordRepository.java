/*
 * Supplies keyword data from two sources. The remote side is a fixed keyword list and one-keyword
 * detail requests made through a Retrofit KeywordApi, both subscribed on the io scheduler. The
 * local side is a tb_content row named "keywords": saveKeywords writes the JSON list there, and
 * queryCachedKeywords reads it back and filters it against a given text, so cached results depend
 * on an earlier save.
 */
package com.nordevan.lgd.biz.keyword;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.keyword.api.KeywordApi;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.keyword.bean.KeywordList;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.db.bean.DbCache;
import com.nordevan.lgd.db.manager.DatabaseManager;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.nordevan.lgd.biz.view.textview.StringUtils;

public class KeywordRepository implements KeywordContract.KeywordDataSource {

    @Override
    public Observable<List<Keyword>> fetchKeywordsRemote() {
        Observable<List<Keyword>> listp = RetrofitClient.getInstance().create(KeywordApi.class)
                .fetchKeywordsByUrl("https://cdn-keyword.news.example/list/index.json")
                .subscribeOn(Schedulers.io());

        return listp;
    }

    /**
     * 读取缓存
     */
    @Override
    public Observable<List<Keyword>> queryCachedKeywords(final String text) {
        // Parses the stored JSON and keeps each keyword that is non-blank and appears as a
        // substring of text; for example, text "gold and oil" with keywords "gold", " " and
        // "silver" yields only "gold".
        return DatabaseManager.getInstance().query("tb_content", "select * from tb_content where name = 'keywords'").mapToOne(DbCache.MAPPER).map(new Function<DbCache, List<Keyword>>() {
            @Override
            public List<Keyword> apply(DbCache cache) throws Exception {
                List<Keyword> list = JSON.parseArray(cache.getVal(), Keyword.class);
                List<Keyword> keywords = new ArrayList<>();
                for (Keyword keyword : list) {

                    if (StringUtils.isNotBlank(keyword.getKeyword())) { // 关键字不为空
                        if (text.contains(keyword.getKeyword())) {
                            keywords.add(keyword);
                        }
                    }
                }
                return keywords;
            }
        });
    }

    /**
     * 保存关键字数据
     */
    @Override
    public Long saveKeywords(String json) {
        // Inserts a row named "keywords" that holds the whole list as JSON and returns the Long
        // result of the insert.
        return DatabaseManager.getInstance().insert(
                "tb_content",
                new DbCache.Builder()
                        .name("keywords")
                        .val(json)
                        .build());
    }


    /**
     * 获取关键字详情
     */
    @Override
    public Observable<KeywordList> fetchKeywordDetail(final String keyword) {
        return RetrofitClient.getInstance().create(KeywordApi.class)
                .fetchKeywordDetail(keyword)
                .subscribeOn(Schedulers.io());
    }
}
