/*
 * Reads the saved playback progress of an audio program from the local database and hands it to a
 * progress listener. loadProgress queries the tb_audio_detail row whose _id matches the given
 * detail and maps that one row back to a WealthStoryDetail. It then switches to the main thread
 * and stays bound to the listener's activity until DESTROY, so the callback runs on the UI thread
 * and stops once the activity is destroyed.
 */
package com.nordevan.lgd.biz.web;

import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.nordevan.lgd.wealthstory.util.SafeObserver;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 声音节目详情进度获取
 */

public class AudioProgressLoader {
    private final String tag = getClass().getSimpleName();

    private WebListeners.ProgressListener listener;

    public AudioProgressLoader(WebListeners.ProgressListener listener) {
        this.listener = listener;

    }

    public void loadProgress(final WealthStoryDetail detail, final long position) {
        final String sql = "SELECT * FROM tb_audio_detail WHERE _id = " + detail.getId();
        DatabaseManager.getInstance().query("tb_audio_detail", sql)
                .mapToOne(WealthStoryDetail.MAPPER)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(listener.<WealthStoryDetail>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new SafeObserver<WealthStoryDetail>() {
                    @Override
                    protected void onSuccess(WealthStoryDetail loadedDetail) throws Exception {
                        super.onSuccess(loadedDetail);
                        // The stored progress comes from the database row, while position is
                        // passed through from the caller unchanged, so the listener receives both
                        // values in one call.
                        listener.onProgress(loadedDetail.getProgress(), position);
                    }
                });
    }


}
