/*
 * Defines the refreshable list view contract for follow and fans entries.
 */
package com.nordevan.lgd.quan.followfans;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.quan.bean.FollowFans;

public interface FollowFansView extends RefreshLoadView<FollowFans.DataBean> {

}
