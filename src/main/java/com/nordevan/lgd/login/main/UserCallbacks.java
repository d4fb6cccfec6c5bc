/*
 * Declares two listener contracts: UserStatusListener, a MessageView that receives profile
 * responses, a count and deprecated message statistics, and UserEventListener, which adds nothing
 * to DisposableOwner.
 */
package com.nordevan.lgd.login.main;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.bean.MsgStatisticsData;

public class UserCallbacks {
  public interface UserStatusListener extends MessageView {

    @Deprecated
    void onMsgStatisticsChanged(MsgStatisticsData.DataBean msgStatisticsData);

    void onUserProfileChanged(ApiResponse response);

    void onCountChanged(int count);
  }

  public interface UserEventListener extends DisposableOwner {
  }
}
