/*
 * Adapter for the friend rows; each row shows an avatar, a nickname and an optional membership
 * badge. It also registers the body and delete areas as child click targets, whose clicks the
 * fragment handles.
 */
package com.nordevan.lgd.biz.quan.friends.adapter;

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

public class QuanFriendAdapter extends BaseQuickAdapter<ResultBean.DataBean, BaseViewHolder> {

    public QuanFriendAdapter(@Nullable List<ResultBean.DataBean> data) {
        super(com.nordevan.lgd.biz.R.layout.item_list_quan_friend, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ResultBean.DataBean item) {
        bindFriend(helper, item);
    }

    protected void bindFriend(@NonNull BaseViewHolder helper, ResultBean.DataBean item) {
        ImageView icon = helper.getView(com.nordevan.lgd.biz.R.id.iv_icon);
        // Loads the avatar into the row's icon, showing the skin's default avatar as a placeholder
        // until it arrives.
        ImageLoader2.with(icon)
                .load(item.getAvatar())
                .placeholder(SkinUtils.getDrawable(R.drawable.new_common_avatar))
                .into(icon);
        helper.setText(com.nordevan.lgd.biz.R.id.tv_name, item.getNick());
        // The VIP badge takes precedence over the lite badge. If neither flag is set, the drawable
        // is null.
        helper.setImageDrawable(com.nordevan.lgd.biz.R.id.iv_vip_label, item.isVip() ?
                SkinUtils.getDrawable(R.drawable.user_vip_tag) : (item.isVipLite() ?
                SkinUtils.getDrawable(R.drawable.user_vip_lite_tag) : null));
        // setGone passes true to show the badge and false to remove it from layout, so rows
        // without a badge take no space for it.
        helper.setGone(com.nordevan.lgd.biz.R.id.iv_vip_label, item.isVip() || item.isVipLite());
        // Clicks on these two views reach the fragment's OnItemChildClickListener, which tells
        // them apart by view id.
        helper.addOnClickListener(com.nordevan.lgd.biz.R.id.body_view, com.nordevan.lgd.biz.R.id.del_view);
    }
}
