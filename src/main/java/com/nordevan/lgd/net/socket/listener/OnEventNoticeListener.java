package com.nordevan.lgd.net.socket.listener;

import com.nordevan.lgd.bean.PushEvent;

/** Hears live-show notices from the news socket. */
public interface OnEventNoticeListener {

    void onEventNotice(PushEvent event);
}
