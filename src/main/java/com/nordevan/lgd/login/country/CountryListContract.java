/*
 * Contract between the country search presenter and the view that receives results with the
 * keyword searched, plus lifecycle and page-status callbacks.
 */
package com.nordevan.lgd.login.country;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.login.bean.Country;

import java.util.List;

public interface CountryListContract {

    interface CountryListPresenter{
        void search(String keyword);
    }

    interface CountryListView extends ActivityLifecycle, HttpCallback {
        void showCountries(List<Country> list, String keyword);
    }
}
