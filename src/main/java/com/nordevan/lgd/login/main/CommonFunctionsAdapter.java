/*
 * Recycler-view adapter that shows every common-function bean as an icon and a title, with no
 * five-item cap, and reports taps to a listener. It extends the raw RecyclerView.Adapter, so the
 * framework callbacks take the base holder type. They delegate to createHolder and bindHolder,
 * which work with the cast Holder.
 */
package com.nordevan.lgd.login.main;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.CommFunBean;

import java.util.List;

public class CommonFunctionsAdapter extends RecyclerView.Adapter {

    private List<CommFunBean.DataBean> items;
    private CommonFunctionsItemListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((Holder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public CommonFunctionsAdapter(List<CommFunBean.DataBean> items) {
        this.items = items;
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid_common_functions, viewGroup, false));
    }

    public void bindHolder(@NonNull Holder viewHolder, int i) {

        // The index comes from the holder's layout position rather than the i argument, and this
        // same value is captured for the click listener.
        final int position = viewHolder.getLayoutPosition();

        ImageLoader3
                .loadPlaceholder(items.get(position).getImg(), viewHolder.img, R.drawable.ic_comm_placeholder);

        viewHolder.title.setText(items.get(position).getTitle());
        // A new click listener is set on every bind, so a tap reports the position captured at the
        // most recent bind of this holder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setOnItemClickListener(CommonFunctionsItemListener listener) {
        this.listener = listener;
    }

    interface CommonFunctionsItemListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img) ImageView img;
        @BindView(R.id.tv_title) TextView title;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Fills the img and title fields from the item view by their ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
