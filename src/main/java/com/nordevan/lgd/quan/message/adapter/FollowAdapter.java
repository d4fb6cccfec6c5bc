/*
 * Binds follow notifications to rows of quan_msg_follow_item. convert hands each FollowMsg to
 * convertFollow, which loads the follower's avatar with a person placeholder, writes a two-colour
 * line and sets a relative time. The adapter registers itself as its own item click listener, so
 * tapping a row opens the follower's profile.
 */
package com.nordevan.lgd.quan.message.adapter;

import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.binaryfork.spanny.Spanny;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.message.bean.FollowMsg;
import com.nordevan.lgd.quan.message.bean.MsgColors;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;

/**
 * 关注Adapter
 */
public class FollowAdapter extends BaseQuickAdapter<FollowMsg, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public FollowAdapter() {
        super(R.layout.quan_msg_follow_item);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowMsg item) {
        convertFollow(helper, item);
    }

    protected void convertFollow(BaseViewHolder helper, FollowMsg item) {
        //头像
        ImageLoader3.loadPlaceholder(item.getFrom_avatar(),
                (ImageView) helper.getView(R.id.iv_avater), R.drawable.quan_people);

        // The follower's nick is in the nick colour and the fixed phrase after it in the reply
        // colour, joined into one styled text for tv_nick.
        Spanny sourceContent = new Spanny(item.getFrom_nick(), new ForegroundColorSpan(MsgColors.nickColor))
                .append(" 关注了您", new ForegroundColorSpan(MsgColors.replyColor));
        helper.setText(R.id.tv_nick, sourceContent);

        helper.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(item.getCreated_at()));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem is cast to FollowMsg because the listener receives the raw adapter type, and the
        // follower's uid picks the profile to open.
        FollowMsg msg = (FollowMsg) adapter.getItem(position);
        UserInfoActivity.start(mContext, msg.getFrom_uid());
    }

}
