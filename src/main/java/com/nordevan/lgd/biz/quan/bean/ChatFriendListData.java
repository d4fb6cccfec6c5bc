/*
 * A list page of ResultBean.DataBean entries that also carries an int pending count alongside the
 * list.
 */
package com.nordevan.lgd.biz.quan.bean;

import com.nordevan.lgd.biz.bean.ListData;
import com.nordevan.lgd.login.bean.ResultBean;

public class ChatFriendListData extends ListData<ResultBean.DataBean> {
  private int pending;

  public int getPending() {
    return pending;
  }

  public void setPending(int pending) {
    this.pending = pending;
  }
}
