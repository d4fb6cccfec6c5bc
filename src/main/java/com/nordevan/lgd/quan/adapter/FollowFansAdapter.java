/*
 * Binds follow/fans rows: the avatar, a nickname coloured by official status, and a follow button
 * whose label and style show whether the viewer already follows that user. Clicks on the avatar
 * and on the button are reported through the adapter's child-click listener, so the owner decides
 * what they do. The button state is recomputed on every bind from the stored login uid and the
 * item's followed flag.
 */
package com.nordevan.lgd.quan.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageBuilder;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.FollowFans;
import com.nordevan.lgd.quan.official.OfficialUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.NumberUtils;

public class FollowFansAdapter extends BaseQuickAdapter<FollowFans.DataBean, BaseViewHolder> {


    public FollowFansAdapter() {
        super(R.layout.quan_follow_fans_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, FollowFans.DataBean item) {
        bindFollowFans(holder, item);
    }

    protected void bindFollowFans(BaseViewHolder holder, FollowFans.DataBean item) {
        ButterKnife.bind(this, holder.itemView);
        ImageView imageView = holder.getView(R.id.iv_avater);
        ImageBuilder.with(imageView).load(item.getAvatar()).placeholder(SkinUtils.getDrawable(R.drawable.quan_new_common_avatar)).into(imageView);
        holder.setText(R.id.tv_nick, item.getNick());
        OfficialUtils.setOfficialTextColorRes(item.getOfficial() == 1, (ImageView) holder.getView(R.id.iv_official), (SkinTextView) holder.getView(R.id.tv_nick), R.color.base_text_color_888, R.color.quan_official_color);
        SkinTextView tv_op = holder.getView(R.id.tv_op);
        // The stored "loginUid" (default -1) is compared with the item's id parsed to an int. When
        // they match, the row is the viewer's own entry, so the follow button is hidden.
        if (SpHelper.getInstance().getInt("loginUid", -1) == NumberUtils.toInt(item.getId())) {
            holder.setGone(R.id.tv_op, false);
        } else if (item.getFollowed() == 1) {
            holder.setGone(R.id.tv_op, true);
            tv_op.setText("已关注");
            tv_op.setTextColorResource(R.color.base_text_color_light);
            holder.setBackgroundRes(R.id.tv_op, R.drawable.quan_unfollow_back);
        } else {
            holder.setGone(R.id.tv_op, true);
            tv_op.setText("+关注");
            tv_op.setTextColorResource(R.color.quan_blue);
            holder.setBackgroundRes(R.id.tv_op, R.drawable.quan_follow_back);
        }
        holder.addOnClickListener(R.id.iv_avater);
        holder.addOnClickListener(R.id.tv_op);
    }

}
