/*
 * Nested TvNowProvider contract: a single call that returns an Observable of TvNow.
 */
package com.nordevan.lgd.biz.live.tv;

import com.nordevan.lgd.biz.live.bean.TvNow;

import io.reactivex.Observable;

/**
 * 获取当前节目
 * ***/


public interface TvNowProviders {
    interface TvNowProvider {
        Observable<TvNow> getTvNow();
    }
}
