/*
 * Feeds a list or grid with common-function entries, each an icon and a title, and shows only the
 * first five unless setShowAll expands it. Views are recycled through a holder kept in the view's
 * tag. Taps are forwarded as positions to the listener set with setOnItemClickListener.
 */
package com.nordevan.lgd.login.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.CommFunBean;

import java.util.List;

public class CommFunAdapter extends BaseAdapter {

    private List<CommFunBean.DataBean> items;
    private CommFunAdapterItemListener listener;

    private int visibleCount;

    CommFunAdapter(List<CommFunBean.DataBean> items) {
        this.items = items;
        // Sets the initial cap: 3 items give 3, and 12 items give 5.
        visibleCount = Math.min(items.size(), 5);
    }

    @Override
    public int getCount() {
        // Returning the capped count stops the widget from asking for later positions, while
        // getItem still reads the full list.
        return visibleCount;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_functions_grid_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ImageLoader3
                .loadPlaceholder(items.get(i).getImg(), holder.img, R.drawable.ic_comm_placeholder);

        holder.title.setText(items.get(i).getTitle());
        // The click listener is attached once, when the holder is created. Storing the position
        // here lets a recycled view report the row it now shows.
        holder.position = i;
        return view;
    }

    // Shows at most five items unless expanded.
    void setShowAll(boolean isShowAll) {
        // With five or fewer items the flag has no effect and no refresh is sent. With 8 items,
        // true gives 8 and false gives 5, followed by a redraw.
        if (items.size() <= 5) {
            visibleCount = items.size();
        } else {
            visibleCount = isShowAll ? items.size() : 5;
            notifyDataSetChanged();
        }
    }

    void setOnItemClickListener(CommFunAdapterItemListener listener) {
        this.listener = listener;
    }

    interface CommFunAdapterItemListener {
        void onItemClick(int pos);
    }

    class ViewHolder {

        @BindView(R.id.iv_img) ImageView img;
        @BindView(R.id.tv_title) TextView title;

        int position;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position stored by the latest getView call for this view.
                    listener.onItemClick(position);
                }
            });
        }
    }
}
