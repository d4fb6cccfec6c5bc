/*
 * Bundles a Feed with channel and user recommendation lists so the three results can be passed as
 * one object; it only stores and returns them and does no merging itself.
 */
package com.nordevan.lgd.quan.bean;

public class FeedZip {

  private Feed feed;

  private ChannelCommendList channelCommendList;

  private UserCommendList userCommendList;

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

  public Feed getFeed() {
    return feed;
  }

  public void setFeed(Feed feed) {
    this.feed = feed;
  }
}
