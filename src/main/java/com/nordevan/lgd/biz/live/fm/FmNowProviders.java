/*
 * Nested FmNowProvider contract: a single call that returns an Observable of FmNow.
 */
package com.nordevan.lgd.biz.live.fm;

import com.nordevan.lgd.biz.live.bean.FmNow;

import io.reactivex.Observable;

/**
 * fm列表
 * ****/

public interface FmNowProviders {
    interface FmNowProvider {
        Observable<FmNow> getFmNow();
    }
}
