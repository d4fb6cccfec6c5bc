package com.nordevan.lgd.biz.web.bean;

/**
 * Posted when the open web pages should load again (after a sign-in or a payment).
 */
public class WebReloadEvent {
}
