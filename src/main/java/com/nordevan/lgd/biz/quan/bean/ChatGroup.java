/*
 * Mutable bean for one chat group row: ids, unread count, update time, flags, the latest
 * ChatMessage and a nested ChatGroupInfo. Two helpers read VIP state through group_info's vip
 * info. Each returns false whenever any link of that chain is null.
 */
package com.nordevan.lgd.biz.quan.bean;

import com.nordevan.lgd.biz.chat.bean.ChatGroupInfo;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;

public class ChatGroup {
  private int id;
  private int uid;
  private int to_uid;
  private int channel_id;
  private int unread;
  private String update_time;
  private int is_p;
  private ChatMessage latest_data;
  private int pinned;
  /**
   * Starts as an empty ChatGroupInfo, so a fresh object has non-null group_info. Only
   * setGroup_info(null) can make it null, and the VIP checks guard against that.
   */
  private ChatGroupInfo group_info=new ChatGroupInfo();

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getUid() {
    return uid;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public int getTo_uid() {
    return to_uid;
  }

  public void setTo_uid(int to_uid) {
    this.to_uid = to_uid;
  }

  public int getChannel_id() {
    return channel_id;
  }

  public void setChannel_id(int channel_id) {
    this.channel_id = channel_id;
  }

  public int getUnread() {
    return unread;
  }

  public void setUnread(int unread) {
    this.unread = unread;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public int getIs_p() {
    return is_p;
  }

  public void setIs_p(int is_p) {
    this.is_p = is_p;
  }

  public ChatMessage getLatest_data() {
    return latest_data;
  }

  public void setLatest_data(ChatMessage latest_data) {
    this.latest_data = latest_data;
  }

  public int getPinned() {
    return pinned;
  }

  public void setPinned(int pinned) {
    this.pinned = pinned;
  }

  public ChatGroupInfo getGroup_info() {
    return group_info;
  }

  public void setGroup_info(ChatGroupInfo group_info) {
    this.group_info = group_info;
  }

  /**
   * True only when group_info, its vip info and ucenter_vip are all non-null and is_vip equals 1.
   * For example, a missing vip info gives false rather than a NullPointerException.
   */
  public boolean isVipUser(){
    return group_info!=null&&group_info.getVip_info()!=null&&group_info.getVip_info().getUcenter_vip()!=null
            &&group_info.getVip_info().getUcenter_vip().getIs_vip()==1;
  }
  /**
   * Same chain as isVipUser but ends at ucenter_elite, so a group can pass either check, both or
   * neither.
   */
  public boolean isVipLiteUser(){
    return group_info!=null&&group_info.getVip_info()!=null&&group_info.getVip_info().getUcenter_elite()!=null
            &&group_info.getVip_info().getUcenter_elite().getIs_vip()==1;
  }

}
