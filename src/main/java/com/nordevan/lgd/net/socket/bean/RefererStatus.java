package com.nordevan.lgd.net.socket.bean;

/** The answer to a referer report (ApiReferer). */
public class RefererStatus {
}
