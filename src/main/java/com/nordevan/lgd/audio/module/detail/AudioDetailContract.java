/*
 * Declares both sides of the audio detail screen's contract. The presenter takes ids or an
 * AudioDetail and does the loading, local saving, collecting, sharing and reporting, and the view
 * receives each result through a matching callback.
 */
package com.nordevan.lgd.audio.module.detail;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.entity.CollectReq;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

public interface AudioDetailContract {

  interface AudioDetailPresenter {

    /**
     * updateView is not used by the presenter itself; it is handed back unchanged with the loaded
     * detail.
     */
    void loadAudioDetail(long albumId, String audioId, boolean updateView);

    void reloadAudioDetail(long albumId, String audioId, boolean updateView);

    void restoreProgress(AudioDetail detail, long duration);

    void saveAudioRecord(AudioDetail audioDetail);

    void checkCollectState(long albumId, String audioId);

    void collectAudio(CollectReq collectReq);

    void shareAudio(Object shareReq, String channel);

    void reportEvent(String audioId, long albumId, String action);

    void uncollectAudio(long albumId, String audioId);

    void reportPlay(long seconds, String albumId);

    void saveBrowseHistory(AudioDetail audioDetail);
  }

  /**
   * The view doubles as the HTTP page-status callback and the lifecycle source, so a presenter can
   * hand it straight to its HTTP observers and lifecycle bindings.
   */
  interface AudioDetailView extends ActivityLifecycle, HttpCallback {

    void showAudioLoading(long audioId);

    /**
     * 显示音频详情
     */
    void showAudioDetail(AudioDetail detail, boolean updateView);

    /**
     * 静默更新音频详情
     */
    void showAudioDetailSilently(AudioDetail detail, boolean updateView);

    void showPlayProgress(double progress, long audioDuration);

    void onHistorySaved();

    void showCollectState(boolean isCollected);

    void onCollectSuccess();

    void onUncollectSuccess();

    void showShareResult(String channel, String result);

    void onLoadError();

    void hideLoading();
  }
}
