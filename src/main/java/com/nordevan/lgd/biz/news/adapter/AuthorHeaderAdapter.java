/*
 * Single-row header that shows an author's nickname, rounded avatar, description and a total
 * count. updateHeader and setTotalCount store their values and call notifyDataSetChanged, so
 * bindItem redraws the whole header from the fields each time.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.image.ImageLoader3;

public class AuthorHeaderAdapter extends SingleViewAdapter {

    private String nickname;
    private String avatarUrl;
    private String content;
    /**
     * Boxed so that null can mean "not set yet". It stays null until setTotalCount runs, and
     * bindItem shows "--" for it.
     */
    private Long totalCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_author_header;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        TextView tvNick = (TextView) holder.findView(R.id.tv_nick);
        ImageView ivAvatar = (ImageView) holder.findView(R.id.iv_avatar);
        TextView tvDesc = (TextView) holder.findView(R.id.tv_content);
        TextView tvTotal = (TextView) holder.findView(R.id.tv_total_title);
        if(totalCount == null){
            tvTotal.setText("--");
        }else {
            tvTotal.setText(String.valueOf(totalCount));
        }
        // When StringUtils.isEmpty reports the content empty, the view is hidden instead of
        // leaving a blank line. Visibility is set in both branches because every update binds the
        // same view again.
        if(StringUtils.isEmpty(content)){
            tvDesc.setVisibility(View.GONE);
        }else{
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(content);
        }
        tvNick.setText(nickname);
        ImageLoader3.loadRounded(avatarUrl, ivAvatar , R.drawable.people,100);
    }


    public void updateHeader(String nickname, String avatarUrl, String content) {
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.content = content;
        notifyDataSetChanged();
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }
}
