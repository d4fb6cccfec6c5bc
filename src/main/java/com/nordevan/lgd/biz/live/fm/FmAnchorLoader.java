/*
 * Fetches the FM anchor data from a fixed URL on an IO thread and turns the first anchor's image
 * name into a full image URL before emitting the result.
 */
package com.nordevan.lgd.biz.live.fm;

import com.nordevan.lgd.biz.live.api.LiveApi;
import com.nordevan.lgd.biz.live.bean.Anchor;
import com.nordevan.lgd.biz.live.bean.FmNow;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 主播列表
 */

public class FmAnchorLoader implements FmNowProviders.FmNowProvider {

    @Override
    public Observable<FmNow> getFmNow() {
        return RetrofitClient.getInstance().
                create(LiveApi.class)
                .fetchFmNow("https://fmapi.newsfm.example/api/anchor-sysmsg.json")
                .map(new Function<FmNow, FmNow>() {

                    @Override
                    public FmNow apply(FmNow fmNow) throws Exception {
                        return prefixAnchorImage(fmNow);
                    }

                    public FmNow prefixAnchorImage(FmNow fmNow) throws Exception {
                        // Only the first anchor is rewritten; missing data, a null anchor list or
                        // an empty list passes the response through unchanged.
                        if (fmNow.getData() != null && fmNow.getData().getAnchors() != null && fmNow.getData().getAnchors().size() > 0) {
                            final Anchor anchor = fmNow.getData().getAnchors().get(0);
                            // The stored image name is prefixed in place, so a name such as a.png
                            // becomes the anchor image base path followed by a.png.
                            anchor.setAimg("https://fm.newsfm.example/assets/imgs/anchor/" + anchor.getAimg());
                        }
                        return fmNow;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
