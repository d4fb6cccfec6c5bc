/*
 * Binds each friend apply to one row of item_list_quan_new_friend, and the apply's status decides
 * which controls the row shows. Taps on tv_agree and tv_disagree are not handled here. They are
 * registered as child clicks, so they reach whatever item-child click listener is set on the
 * adapter.
 */
package com.nordevan.lgd.biz.quan.newx.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.quan.bean.ChatApply;
import com.nordevan.lgd.image.ImageHelper;

import java.util.List;

/**
 * The friend applies: sender, message, and agree / disagree while waiting, else the outcome.
 */
public class NewFriendsAdapter extends BaseQuickAdapter<ChatApply, BaseViewHolder> {

    public NewFriendsAdapter(List<ChatApply> data) {
        super(R.layout.item_list_quan_new_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatApply item) {
        ImageHelper.load(item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar), R.drawable.quan_people);
        // setGone(id, flag) shows the view when the flag is true. Status 0 shows both buttons and
        // hides tv_status. Any other status hides the buttons and shows tv_status, which reads 已同意
        // for 1 and 已拒绝 for every other value, so 2 or -1 read as refused.
        helper.setText(R.id.tv_nick, item.getNick())
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.tv_agree, item.getStatus() == 0)
                .setGone(R.id.tv_disagree, item.getStatus() == 0)
                .setGone(R.id.tv_status, item.getStatus() != 0)
                .setText(R.id.tv_status, item.getStatus() == 1 ? "已同意" : "已拒绝")
                .addOnClickListener(R.id.tv_agree)
                .addOnClickListener(R.id.tv_disagree);
    }
}
