/*
 * Pairs the introduction view, which shows a loaded TvIntroduction and also takes lifecycle and
 * HTTP callbacks, with a presenter that loads one by tv id.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.introduction;

import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;
import com.nordevan.lgd.fmtvlive.bean.tv.TvIntroduction;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

public interface IntroductionContract {
    interface IntroductionView extends FragmentLifecycle, HttpCallback {
        void showIntroduction(TvIntroduction tvIntroduction);
    }

    interface IntroductionPresenter {
        void loadIntroduction(String tvId);
    }
}
