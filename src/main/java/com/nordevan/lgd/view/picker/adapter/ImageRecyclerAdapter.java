/*
 * Binds ImageItem entries into cells of square thumbnails through BaseQuickAdapter, using the
 * gal_image_list_item layout for every cell. When the shared ImagePicker reports getEnableCrop as
 * true, each cell also shows a checkbox and a mask that reflect whether the item is among the
 * picker's selected images.
 */
package com.nordevan.lgd.view.picker.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.view.picker.ImagePicker;
import com.nordevan.lgd.view.picker.R;
import com.nordevan.lgd.view.picker.bean.ImageItem;

public class ImageRecyclerAdapter extends BaseQuickAdapter {

    private int itemSize;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ImageItem) item);
    }

    public ImageRecyclerAdapter(int itemSize) {
        super(R.layout.gal_image_list_item);
        this.itemSize = itemSize;
    }


    protected void bindItem(BaseViewHolder helper, ImageItem item) {
        if (ImagePicker.getInstance().getEnableCrop()) {
            CheckBox cb_check = helper.getView(R.id.cb_check);
            helper.setVisible(R.id.cb_check, true);
            // Membership relies on ImageItem.equals, which matches by path ignoring case plus
            // addTime.
            if (ImagePicker.getInstance().getSelectedImages().contains(item)) {
                helper.setVisible(R.id.mask, true);
                cb_check.setChecked(true);
            } else {
                helper.setVisible(R.id.mask, false);
                cb_check.setChecked(false);
            }
        } else {
            helper.setVisible(R.id.cb_check, false);
        }
        // Every cell is forced to itemSize pixels tall, matching the size requested for its
        // thumbnail.
        helper.itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        ImageView iv_thumb = helper.getView(R.id.iv_thumb);
        ImageLoader3.loadSized(item.path, iv_thumb, itemSize, itemSize);
    }
}
