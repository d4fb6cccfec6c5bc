/*
 * Pairs the calls a flash detail screen receives with the loads it can ask for. The screen
 * implements LiveDetailView and the presenter implements LiveDetailPresenter. Each load ends in
 * one of the show callbacks.
 */
package com.nordevan.lgd.biz.flash.detail;

import com.nordevan.lgd.biz.device.bean.ShortTag;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public interface LiveDetailContract {
  /**
   * The view also takes the message and HTTP callback methods from its two parent interfaces.
   */
  interface LiveDetailView extends MessageView, HttpCallback {
    void showLive(Live live);

    /**
     * Implementations may give these parameters other names; only their order and types bind a
     * call to this method.
     */
    void showEvent(String id, String time, int importance, int actual);

    void showKeywords(ArrayList<Keyword> keywords);

    void showJump(JumpData jumpData, Object tag);

    void showShortTags(List<ShortTag> shortTags);

    void showRemarks(List<Remark> remarks);
  }

  /**
   * Extending DisposableOwner gives the presenter clearDisposables, which the activity calls in
   * onDestroy.
   */
  interface LiveDetailPresenter extends DisposableOwner {
    void loadLive(Live live);

    void loadLiveById(String message);

    void loadShare(String id, String flash, Object tag);

    void loadEventDetail(String date, String flash, int type, int importance);

    void loadPage(String flash, int i, int type);

    void loadKeywordIds(List<Integer> ids);

    void loadRemark(String id);

    void saveRemarks(List<Remark> remarks);
  }
}
