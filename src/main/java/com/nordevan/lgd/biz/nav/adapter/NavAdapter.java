/*
 * Shows each navigation menu entry's name in the av_name text view. The entry whose name equals
 * the name given at construction is painted in the no-drag color, and every other entry in the
 * drag color.
 */
package com.nordevan.lgd.biz.nav.adapter;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.biz.R;

public class NavAdapter extends BaseQuickAdapter<NavMenu, BaseViewHolder> {

    @BindColor(R.color.edit_drag_text_color)
    int dragColor;

    @BindColor(R.color.edit_no_drag_text_color)
    int noDragColor;

    private String selectedName;

    public NavAdapter(String selectedName) {
        super(R.layout.view_nav_item);
        this.selectedName = selectedName;
    }

    @Override
    protected void convert(BaseViewHolder helper, NavMenu item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, NavMenu item) {
        // Binding here on every item fills both color fields from resources; without it both
        // colors would stay zero.
        ButterKnife.bind(this, helper.itemView);

        if (item.getName().equals(selectedName)) {
            helper.setTextColor(R.id.av_name, noDragColor);
        } else {
            helper.setTextColor(R.id.av_name, dragColor);
        }
        helper.setText(R.id.av_name, item.getName());
    }

}
