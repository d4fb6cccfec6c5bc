/*
 * vlayout sub-adapter that always shows exactly one empty-state row in a single-item layout, with
 * a message, an image resource and an optional fixed height given by the caller. Each view holder
 * starts with the skin's default no-data image. Binding then sets the text, and replaces the image
 * when a resource is given and the height when one is fixed.
 */
package com.nordevan.lgd.biz.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class EmptyAdapter extends DelegateAdapter.Adapter {
    private int emptyImageRes;
    private String emptyText;
    /**
     * -1 keeps the height from the inflated layout; any other value becomes the row's height in
     * pixels on bind.
     */
    private int fixedHeight = -1;

    public EmptyAdapter(String emptyText, int emptyImageRes, int fixedHeight) {
        this.emptyText = emptyText;
        this.emptyImageRes = emptyImageRes;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmptyViewHolder(parent, viewType);
    }

    public EmptyViewHolder createEmptyViewHolder(ViewGroup viewGroup, int type) {
        View emptyContainer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_empty, viewGroup, false);
        // A failure to load or set the skin drawable is only logged, and the layout's own image
        // stays.
        try {
            ((ImageView) emptyContainer.findViewById(R.id.iv_empty)).setImageDrawable(SkinUtils.getDrawable(R.drawable.ic_common_no_data));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new EmptyViewHolder(emptyContainer, fixedHeight);
    }

    public void bindEmptyViewHolder(@NonNull EmptyViewHolder viewHolder, int position) {
        viewHolder.bindData(emptyText, emptyImageRes);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindEmptyViewHolder((EmptyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_empty)
        ImageView ivEmpty;
        @BindView(R.id.tv_empty)
        TextView tvEmpty;
        int fixedHeight;

        public EmptyViewHolder(View itemView, int fh) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            fixedHeight = fh;
        }

        public void bindData(String emptyText, int emptyImageRes) {
            if (fixedHeight != -1) {
                // Inflating with the parent gave the row layout params, so getLayoutParams is
                // non-null here.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = fixedHeight;
                itemView.setLayoutParams(layoutParams);
            }

            // A null or empty emptyText shows the default text instead.
            tvEmpty.setText(org.apache.commons.lang3.StringUtils.defaultIfEmpty(emptyText, "空空如也"));
            // 0 means no image resource and keeps the drawable set in createEmptyViewHolder.
            if (emptyImageRes != 0) {
                ivEmpty.setImageResource(emptyImageRes);
            }
        }
    }

}
