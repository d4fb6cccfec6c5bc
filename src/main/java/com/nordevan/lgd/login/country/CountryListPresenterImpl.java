/*
 * Fetches the country list over HTTP, filters and sorts it by keyword, and hands the result to the
 * view. Each search call issues a fresh request. The raw string response is parsed into Country
 * objects and passed through a cache transformer. It is then filtered, scheduled, and bound to the
 * activity's destroy event. Finally it is delivered to showCountries together with the same
 * keyword. Request status goes to the view, which getPageStatus returns as the HttpCallback.
 */
package com.nordevan.lgd.login.country;

import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.api.UserApi;
import com.nordevan.lgd.login.bean.Country;
import com.nordevan.lgd.support.util.CacheTransformer;
import com.nordevan.lgd.support.util.JsonUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CountryListPresenterImpl implements CountryListContract.CountryListPresenter {

    private CountryListContract.CountryListView view;

    public CountryListPresenterImpl(CountryListContract.CountryListView view){
        this.view = view;
    }

    @Override
    public void search(final String keyword) {
        // Every call, including each debounced keystroke, starts a new request. The cache key is
        // the same for all keywords because filtering happens after the cache step.
        RetrofitClient.getInstance().create(UserApi.class)
                .getSmsCountries()
                .map(new Function<String, List<Country>>() {
                    @Override
                    public List<Country> apply(String s) throws Exception {
                        // The response arrives as a JSON string and is parsed here into a Country
                        // list.
                        return JsonUtils.fromJsonList(s, Country.class);
                    }
                })
                .compose(CacheTransformer.<List<Country>>cacheTransformer(
                        getClass().getName()+"_requestList",
                        new TypeToken<List<Country>>(){}.getType()
                ))
                // Keep all countries for an empty keyword, else those whose name contains it
                .map(new Function<List<Country>, List<Country>>() {
                    @Override
                    public List<Country> apply(List<Country> countries) throws Exception {
                        List<Country> filteredCountries = new ArrayList<>();
                        for(Country country : countries){
                            // A blank or null keyword keeps every country. Each kept country gets
                            // its pinyin set from the Chinese name, joined with no separator and
                            // lower-cased.
                            if(StringUtils.isBlank(keyword)){
                                // defaultString turns a null Chinese name into an empty string, so
                                // unfiltered listing keeps such countries instead of failing.
                                country.setPinyin(com.github.promeg.pinyinhelper.Pinyin.toPinyin(StringUtils.defaultString(country.getZh()), "").toLowerCase());
                                filteredCountries.add(country);
                            }
                            else {
                                // With a keyword, countries whose Chinese name is blank are
                                // dropped. Matching is a case-sensitive substring test on that
                                // name.
                                if(StringUtils.isNotBlank(country.getZh())) {
                                    if (country.getZh().contains(keyword)) {
                                        country.setPinyin(com.github.promeg.pinyinhelper.Pinyin.toPinyin(country.getZh(), "").toLowerCase());
                                        filteredCountries.add(country);
                                    }
                                }
                            }
                        }
                        // Order comes from Country's natural ordering and is applied to the
                        // filtered list only.
                        Collections.sort(filteredCountries);
                        return filteredCountries;
                    }
                })
                .compose(HttpTransformers.<List<Country>>applySchedulers())
                .compose(view.<List<Country>>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new PageHttpObserver<List<Country>>() {
                    @Override
                    protected void onSuccess(@Nullable List<Country> countries) throws Exception {
                        // The keyword is passed back so the view can tell a filtered result from
                        // the full list.
                        view.showCountries(countries, keyword);
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }
}
