/*
 * Recycler adapter that shows trade school items in two layouts chosen by item type: type 0 uses
 * the big video layout and type 1 uses the small video layout. onCreateViewHolder binds
 * ButterKnife before a holder exists, so both corner radii are resolved before convert runs.
 * convert casts every item to TradeSchoolItem, and bindItem fills the title and a rounded
 * thumbnail whose radius matches the layout.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.TradeSchoolItem;
import com.nordevan.lgd.image.ImageUtils;

import java.util.List;

public class TradeSchoolAdapter extends BaseMultiItemQuickAdapter {

    public TradeSchoolAdapter(List data) {
        super(data);
        addItemType(0, com.nordevan.lgd.biz.R.layout.item_trade_school_big_video);
        addItemType(1, com.nordevan.lgd.biz.R.layout.item_trade_school_small_video);
    }

    @BindDimen(R.dimen.news_small_image_radius)
    int smallRadius;

    @BindDimen(R.dimen.news_big_image_radius)
    int bigRadius;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Resolves smallRadius and bigRadius from the parent's resources through the binding class
        // each time a holder is created.
        ButterKnife.bind(this, parent);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (TradeSchoolItem) item);
    }

    protected void bindItem(BaseViewHolder holder, TradeSchoolItem item){
        // Any type other than 0 takes the small layout branch.
        if (item.getItemType() == 0) {
            holder.setText(R.id.tv_title, item.getTitle());
            // Needs at least one entry in getMobile_thumbs(); only the first one is loaded.
            ImageUtils.loadRounded(item.getMobile_thumbs().get(0), (ImageView) holder.getView(R.id.img_video), R.drawable.placeholder_news, bigRadius);
        } else {
            holder.setText(R.id.tv_title, item.getTitle());
            ImageUtils.loadRounded(item.getMobile_thumbs().get(0), (ImageView) holder.getView(R.id.iv_thumb), R.drawable.placeholder_news, smallRadius);
            // The type label always shows the fixed text meaning "not studied"; the item has no
            // effect on it.
            holder.setText(R.id.tv_type, "未学习");
        }
    }

}
