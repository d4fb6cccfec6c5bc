/*
 * Shows search results as rows with the content, nickname, avatar and a relative time, and opens
 * the feed detail screen for the tapped result. The adapter registers itself as its item-click
 * listener in the constructor, so the caller needs no setup.
 */
package com.nordevan.lgd.quan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.SearchList;
import com.nordevan.lgd.quan.feed.FeedDetailActivity;

public class SearchAdapter extends BaseQuickAdapter<SearchList.DataBean, BaseViewHolder>  implements BaseQuickAdapter.OnItemClickListener{

    public SearchAdapter() {
        super(R.layout.quan_view_search_item);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchList.DataBean item) {
        bindSearchItem(holder, item);
    }

    protected void bindSearchItem(BaseViewHolder holder, SearchList.DataBean item) {
        holder.setText(R.id.tv_content,item.getContent());
        holder.setText(R.id.tv_nick,item.getNick());
        ImageHelper.load(item.getAvatar(), (ImageView) holder.getView(R.id.iv_avater), R.drawable.quan_people);
        // created_at is formatted with DateUtils.relativeTimeGmt8, whereas RemarkAdapter formats
        // its comment times with relativeTimeFromEpoch.
        holder.setText(R.id.tv_time,DateUtils.relativeTimeGmt8(item.getCreated_at()));
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchList.DataBean item = (SearchList.DataBean) adapter.getItem(position);
        // Only the result's id identifies the feed. The remaining two arguments are null and an
        // empty string.
        FeedDetailActivity.startWithItem(mContext, item.getId(), null,"");
    }
}
