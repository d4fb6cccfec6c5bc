/*
 * Serializable holder of three values for archived chats: an int count, an unread value kept as
 * text, and the latest time as text.
 */
package com.nordevan.lgd.biz.quan.bean;

import java.io.Serializable;

//归档消息未读数
public class ChatArchived implements Serializable {

  private int num;
  private String unread;
  private String latest_time;

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public String getUnread() {
    return unread;
  }

  public void setUnread(String unread) {
    this.unread = unread;
  }

  public String getLatest_time() {
    return latest_time;
  }

  public void setLatest_time(String latest_time) {
    this.latest_time = latest_time;
  }
}
