package com.nordevan.lgd.view.videoplayer.bean;

/**
 * Reply of the ad-statistics post (AdApi.postAd); its callers only take it as the sign that the
 * post was accepted.
 */
public class AdPostBean {
}
