/*
 * Defines the callbacks a message list view gets from its loader: a refresh result with its cursor
 * timestamp, a paged result, or a failure.
 */
package com.nordevan.lgd.biz.vip.message.list;

import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;

import java.util.List;

public interface MessageListContract {
    interface MessageListView extends FragmentLifecycle {
        //刷新载入数据
        void onRefreshLoaded(List<Push> mPushes, String lastTimestamp);

        //加载更多载入数据
        void onMoreLoaded(List<Push> mPushes, int page);
        //加载失败
        void onLoadFailed();
    }
}
