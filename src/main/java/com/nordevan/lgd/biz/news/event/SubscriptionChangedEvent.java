package com.nordevan.lgd.biz.news.event;

/**
 * Event: the user's subscriptions changed.
 */
public class SubscriptionChangedEvent {
}
