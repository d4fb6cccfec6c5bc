/*
 * Wraps one row of a feed list for a multi-type adapter. The item type chooses how the row is
 * drawn, and the payload is a feed entry, a channel recommendation list or a user recommendation
 * list. Each constructor sets one payload and leaves the other two null.
 */
package com.nordevan.lgd.quan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FeedItem implements MultiItemEntity {

  public static final int TYPE_FEED = 1;
  public static final int TYPE_CHANNEL = 2;
  public static final int TYPE_USER = 3;
  public static final int TYPE_COMMENT = 4;

  private int itemType;
  private Feed.DataBean feedItem;
  private ChannelCommendList channelCommendList;
  private UserCommendList userCommendList;

  /**
   * The itemType is stored as given and never checked against the payload, so the caller must pair
   * TYPE_FEED with a feed entry, TYPE_CHANNEL with a channel list, and so on.
   */
  public FeedItem(int itemType, Feed.DataBean feedItem) {
    this.itemType = itemType;
    this.feedItem = feedItem;
  }

  public FeedItem(int itemType, ChannelCommendList channelCommendList) {
    this.itemType = itemType;
    this.channelCommendList = channelCommendList;
  }

  public FeedItem(int itemType, UserCommendList userCommendList) {
    this.itemType = itemType;
    this.userCommendList = userCommendList;
  }

  public ChannelCommendList getChannelCommendList() {
    return channelCommendList;
  }

  public void setChannelCommendList(ChannelCommendList channelCommendList) {
    this.channelCommendList = channelCommendList;
  }

  public UserCommendList getUserCommendList() {
    return userCommendList;
  }

  public void setUserCommendList(UserCommendList userCommendList) {
    this.userCommendList = userCommendList;
  }

  public Feed.DataBean getFeedItem() {
    return feedItem;
  }

  public void setFeedItem(Feed.DataBean dataBean) {
    this.feedItem = dataBean;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  /**
   * The value returned here is what the multi-type adapter uses to choose the row layout.
   */
  @Override
  public int getItemType() {
    return itemType;
  }
}
