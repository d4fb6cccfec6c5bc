/*
 * Supplies exactly one header row to a vlayout DelegateAdapter, laid out by a SingleLayoutHelper.
 * The row shows a title and a comment count taken from the titleCount field. The RecyclerView
 * hooks delegate to the public create and bind methods, so other code can build or bind the same
 * header directly. While titleCount is null, binding is skipped and the inflated layout keeps its
 * own text.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.TitleCount;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;

public class CommentHeaderAdapter extends DelegateAdapter.Adapter {

    /**
     * Source of the header text; when it is null, bindHeaderViewHolder does nothing.
     */
    private TitleCount titleCount;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on holders coming from createHeaderViewHolder, which always returns an
        // AbsViewHolder subclass.
        bindHeaderViewHolder((AbsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Always one row, even when titleCount is null.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    public AbsViewHolder createHeaderViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_comment_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(@NonNull final AbsViewHolder holder, int position) {
        if (titleCount != null) {
            holder.bind(titleCount);
        }
    }

    public static class HeaderViewHolder extends AbsViewHolder<TitleCount> {
        @BindView(R.id.tv_header_title)
        TextView tvTitle;
        @BindView(R.id.tv_comment_cnt)
        TextView tvCommentCnt;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(TitleCount titleCount) {
            tvTitle.setText(titleCount.getTitle());
            // The count is wrapped as "(N条)"; for example, count 12 shows "(12条)".
            tvCommentCnt.setText("(" + String.valueOf(titleCount.getCount()) + "条)");

        }
    }
}
