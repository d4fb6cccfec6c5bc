/*
 * Binds each blocked-user row: an avatar with a skin placeholder, the nickname, a VIP or VIP-lite
 * label, and an unblock button. Clicks on that button reach the activity's child click listener.
 */
package com.nordevan.lgd.biz.quan.blacklist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

public class BlacklistAdapter extends BaseQuickAdapter<ResultBean.DataBean, BaseViewHolder> {


  public BlacklistAdapter(@Nullable List<ResultBean.DataBean> data) {
    // Rows inflate item_list_quan_blacklist and read from the given list directly, without copying
    // it.
    super(R.layout.item_list_quan_blacklist, data);
  }

  protected void bindItem(@NonNull BaseViewHolder helper, ResultBean.DataBean item) {

    ImageView ivImg = helper.getView(R.id.iv_avatar);
    ImageLoader2.with(ivImg).load(item.getAvatar())
        .placeholder(SkinUtils.getDrawable(R.drawable.quan_new_common_avatar)).into(ivImg);

    // The nick id comes from the com.nordevan.lgd.quan R class, not this module's R.
    helper.setText(com.nordevan.lgd.quan.R.id.tv_nick, item.getNick());
    // Full VIP wins over VIP-lite; with neither, the label gets no drawable.
    helper.setImageDrawable(R.id.iv_vip_label,
        item.isVip() ? SkinUtils.getDrawable(R.drawable.user_vip_tag) : item.isVipLite() ?
                SkinUtils.getDrawable(R.drawable.user_vip_lite_tag) : null);
    // setGone shows the label only when the user is VIP or VIP-lite and hides it otherwise.
    helper.setGone(R.id.iv_vip_label, item.isVip() || item.isVipLite());
    // Registers tv_un_blacklist so its clicks go to the adapter's OnItemChildClickListener with
    // the row position.
    helper.addOnClickListener(R.id.tv_un_blacklist);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, ResultBean.DataBean item) {
    bindItem(helper, item);
  }
}
