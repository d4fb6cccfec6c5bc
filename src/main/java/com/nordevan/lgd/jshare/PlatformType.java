/*
 * The five share targets, used as keys for configs and handlers.
 */
package com.nordevan.lgd.jshare;

public enum PlatformType {
    WECHAT,
    WECHAT_TIMELINE,
    QQ,
    SINA,
    DINGTALK
}
