/*
 * Supplies image thumbnails for a grid widget from a list of URLs, reusing row views through a
 * holder kept in each view's tag. Taps on a thumbnail are forwarded to the registered listener
 * with that row's current position.
 */
package com.nordevan.lgd.feedback.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.image.ImageLoader3;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private List<String> items;
    private OnItemClickListener listener;

    ImageGridAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        GridHolder holder;
        // A new view gets a holder once and recycled views reuse it, so findViewById and the click
        // listener are set only at inflation.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fb_img_grid_item, viewGroup, false);
            holder = new GridHolder(view);
            view.setTag(holder);
        } else {
            holder = (GridHolder)view.getTag();
        }
        // Updated on every bind because the click listener, created once per holder, reads this
        // field to report which item was tapped.
        holder.position = i;
        ImageLoader3.loadRounded(items.get(i), holder.image, 0, DensityUtil.dp2px(viewGroup.getContext(), 3f));
        return view;
    }

    private class GridHolder {
        ImageView image;
        int position;

        GridHolder(View parent) {
            image = parent.findViewById(R.id.iv_fb_img);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before any tap. It is read at click time, so
                    // setting it later still takes effect.
                    listener.onItemClick(image, position);
                }
            });
        }
    }

    void setOnItemClickListener(OnItemClickListener mlistener) {
        this.listener = mlistener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
