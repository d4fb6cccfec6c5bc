/*
 * Pairs the blacklist view and presenter. The view also provides lifecycle binding and HTTP
 * page-status callbacks, which the presenter uses for its requests. It receives the loaded list
 * and each unblocked user.
 */
package com.nordevan.lgd.biz.quan.blacklist;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.login.bean.ResultBean;

import java.util.List;

public interface BlacklistContract {

  interface BlacklistView extends ActivityLifecycle, HttpCallback{

    void showBlacklist(List<ResultBean.DataBean> blacklist);

    void onUnblacklisted(ResultBean.DataBean dataBean, int position);
  }

  interface BlacklistPresenter{
    void loadBlacklist();

    void unblacklist(ResultBean.DataBean bean, int position);
  }
}
