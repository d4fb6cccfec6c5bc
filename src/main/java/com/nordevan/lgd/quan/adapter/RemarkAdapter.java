/*
 * Binds a comment thread. Type 1 rows are comments, and type 2 rows are a footer that shows either
 * a clickable "more" layout or centred loading text. Comment rows show the avatar, the nickname
 * with official colouring, a relative time, an optional reply prefix, optional device and city,
 * and a VIP or elite badge. Clicks on reply, avatar, nickname, warn and the "more" layout go to
 * the adapter's child-click listener.
 */
package com.nordevan.lgd.quan.adapter;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.official.OfficialUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class RemarkAdapter extends BaseMultiItemQuickAdapter<Comment.DataBean, BaseViewHolder> {

    int highlightColor = Color.parseColor("#55FAF5E8");

    public RemarkAdapter() {
        super(new ArrayList<>());
        addItemType(1, R.layout.quan_comment_item);
        addItemType(2, R.layout.quan_comment_more);
    }

    @Override
    protected void convert(BaseViewHolder holder, Comment.DataBean item) {
        bindComment(holder, item);
    }

    protected void bindComment(BaseViewHolder holder, Comment.DataBean item) {
        ButterKnife.bind(this, holder.itemView);
        if (item.getItemType() == 1) {

            ImageHelper.load(item.getAvatar(), (ImageView) holder.getView(R.id.iv_avater), R.drawable.quan_people);
            holder.setText(R.id.tv_nick, item.getNick());
            holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(item.getCreated_at()));
            OfficialUtils.setOfficialTextColor(item.getOfficial() == 1,  (ImageView) holder.getView(R.id.iv_official), (TextView) holder.getView(R.id.tv_nick), "#4A78B4", "#ff9523");
            // For a reply, the text becomes "回复" + nick + ":" + content, and the span colours only
            // the nickname. It starts at index 2, right after the two characters of "回复", and ends
            // at 2 + nick length. For nick "Ann" and content "hi", the string is "回复Ann:hi" and
            // indices 2 to 5 cover "Ann".
            if (StringUtils.isNotEmpty((CharSequence) item.getRefer_nick())) {
                SpannableString spannableString = new SpannableString(
                        "回复"+item.getRefer_nick()+":"+item.getContent());
                spannableString.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.quan_nick)),2,2 + item.getRefer_nick().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_content, spannableString);
            }else {
                holder.setText(R.id.tv_content, item.getContent());
            }
            holder.addOnClickListener(R.id.tv_reply);
            holder.addOnClickListener(R.id.iv_avater).addOnClickListener(R.id.tv_nick);
            // The device and city views are hidden with GONE when their value is blank, and their
            // text is set either way.
            holder.setGone(R.id.tv_phone,StringUtils.isNotBlank(item.getDevice()));
            holder.setText(R.id.tv_phone, item.getDevice());
            holder.setGone(R.id.tv_location,StringUtils.isNotBlank(item.getCity()));
            holder.setText(R.id.tv_location, item.getCity());
            holder.addOnClickListener(R.id.iv_warn);
            // is_vip takes precedence over is_elite. When neither equals 1, the badge view is
            // hidden.
            if (item.getIs_vip() == 1) {
                holder.setImageResource(R.id.iv_nick_tag, R.drawable.user_vip_tag);
                holder.setGone(R.id.iv_nick_tag, true);
            } else if (item.getIs_elite() == 1) {
                holder.setImageResource(R.id.iv_nick_tag, R.drawable.user_vip_lite_tag);
                holder.setGone(R.id.iv_nick_tag, true);
            } else {
                holder.setGone(R.id.iv_nick_tag, false);
            }
            ConstraintLayout layout = holder.getView(R.id.layout_parent);
            if(item.isSelectedItem()){
                layout.setBackgroundResource(R.color.base_white);
            }else {
                layout.setBackgroundResource(R.color.base_white);
            }
        } else if (item.getItemType() == 2) {
            // While centerLoading is set, the "more" layout is removed with GONE and the loading
            // text is shown. Otherwise the "more" layout is visible and clickable, and the loading
            // text is gone.
            if (item.isCenterLoading()) {
                holder.setGone(R.id.layout_more,false);
                holder.setVisible(R.id.tv_center_loading,true);
            }else {
                holder.setVisible(R.id.layout_more, true);
                holder.setGone(R.id.tv_center_loading,false);
                holder.addOnClickListener(R.id.layout_more);

            }
        }
    }

}
