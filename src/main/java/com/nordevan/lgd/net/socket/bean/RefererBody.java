package com.nordevan.lgd.net.socket.bean;

/** The body of a referer report (ApiReferer); nothing sends one yet. */
public class RefererBody {
}
