/*
 * Binds a list of blocked users into quan_view_block_item rows: each row shows the avatar (with a
 * placeholder), the nickname, an optional membership badge and an unblock button. Taps on that
 * button go to the adapter's child-click listener. convert only delegates to bindBlockItem, so a
 * subclass can override the binding.
 */
package com.nordevan.lgd.quan.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.image.ImageHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.BlockList;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class BlockAdapter extends BaseQuickAdapter<BlockList.DataBean, BaseViewHolder> {

    public BlockAdapter() {
        super(R.layout.quan_view_block_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, BlockList.DataBean item) {
        bindBlockItem(holder, item);
    }

    protected void bindBlockItem(BaseViewHolder holder, BlockList.DataBean item) {
        ImageHelper.load(item.getAvatar(), (ImageView) holder.getView(R.id.iv_avater), R.drawable.quan_people);
        holder.setText(R.id.tv_nick, item.getNick());
        Drawable drawable = null;
        // isVip is checked first, so an item flagged both ways shows the full VIP badge. With
        // neither flag the drawable stays null and the next lines hide the badge view with GONE.
        if (item.isVip()) {
            drawable = SkinUtils.getDrawable(R.drawable.user_vip_tag);
        } else if (item.isVipLite()) {
            drawable = SkinUtils.getDrawable(R.drawable.user_vip_lite_tag);
        }
        holder.setImageDrawable(R.id.iv_vip_label, drawable);
        holder.setGone(R.id.iv_vip_label, item.isVip() || item.isVipLite());
        holder.addOnClickListener(R.id.tv_unblock);
    }

}
