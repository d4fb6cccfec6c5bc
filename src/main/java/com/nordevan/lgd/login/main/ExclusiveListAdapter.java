/*
 * Pages through ad covers, one rounded image per ad bean, and reports which page was tapped. Each
 * position's holder is built once and kept in a SparseArray, so paging back reuses the same view.
 * instantiateItem reloads the image and re-adds the view, while destroyItem only detaches it. The
 * page's root view is both the key returned to the pager and the view compared in
 * isViewFromObject.
 */
package com.nordevan.lgd.login.main;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.AdBean;

import java.util.List;

public class ExclusiveListAdapter extends PagerAdapter {

    /**
     * Keyed by page position. No entry is ever removed, so the map grows to one holder for each
     * page visited.
     */
    private SparseArray<ExclusiveHolder> holders;
    private List<AdBean.DataBean> items;
    private ExclusiveItemListener listener;

    ExclusiveListAdapter(List<AdBean.DataBean> items) {
        this.items = items;
        holders = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        ExclusiveHolder holder = holders.get(position);

        if (holder == null) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.exclusive_list_item, container, false);
            // The position stored as the tag is the value the click listener later reads and
            // reports.
            view.setTag(position);
            holder = new ExclusiveHolder(view);
            holders.put(position, holder);
        }

        ImageLoader2
                .with(container.getContext())
                .load(items.get(position).getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(container.getContext(), 7.0F))))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.ivCover);
        container.addView(holder.rootView);

        return holder.rootView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the cached holder's view; the holder stays in the map for the next
        // instantiateItem at this position.
        container.removeView(holders.get(position).rootView);
    }

    void setOnItemClickListener(ExclusiveItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    interface ExclusiveItemListener {
        void onItemClick(int position);
    }

    class ExclusiveHolder {

        @BindView(R.id.iv_cover) ImageView ivCover;
        View rootView;

        ExclusiveHolder(@NonNull final View itemView) {
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was set when the view was inflated, so it holds the page position
                    // this holder belongs to.
                    listener.onItemClick((Integer) itemView.getTag());
                }
            });
        }
    }
}
