/*
 * Fetches one page of the block list from the forum API, using the server that ServerPicker
 * currently reports.
 */
package com.nordevan.lgd.quan.block;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.BlockList;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class BlockModelImpl implements BlockContract.BlockModel {


    @Override
    public Observable<BlockList> requestBlockList(String uid, int page) {
        // First gets the current server address, then moves to the io scheduler, so the Retrofit
        // service is created and called off the main thread. flatMap turns that address into the
        // "ignoreList" request for the given uid and page.
        return ServerPicker.getCurrentServer()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<BlockList>>() {
                    @Override
                    public ObservableSource<BlockList> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getBlockList(server, "ignoreList", uid, page);
                    }
                });

    }

}
