package com.nordevan.lgd.biz.bean;

/**
 * 重连接收事件
 */
public class NetReConnect {
}
