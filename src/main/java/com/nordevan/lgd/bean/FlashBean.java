package com.nordevan.lgd.bean;

/** A flash-news ad entry of the ad list (AllAdBean); the app reads none of its fields yet. */
public class FlashBean {
}
