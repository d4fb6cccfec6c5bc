/*
 * Builds a PostShare body from the type and meta, posts it through the Retrofit ShareApi and
 * returns the reply Observable subscribed on the io scheduler.
 */
package com.nordevan.lgd.biz.jump;

import com.nordevan.lgd.biz.jump.api.ShareApi;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.jump.bean.PostShare;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;

public class ShareJumpRepository implements JumpContract.JumpRepository {
    @Override
    public Observable<JumpData> fetchJumpData(String param, String type, Object meta) {
        // A new ShareApi proxy is created from RetrofitClient.getInstance() on each call.
        ShareApi shareApi = RetrofitClient.getInstance().create(ShareApi.class);

        PostShare postShare = new PostShare();
        postShare.setType(type);
        postShare.setMeta(meta);

        return shareApi.postShare(postShare).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
