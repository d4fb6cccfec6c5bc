/*
 * Binds each sub-column into a grid cell: its title as text, and its icon URL loaded by Glide into
 * the cover image. The adapter records whether the night skin was on when it was built. Each title
 * view's skin listener compares the current theme with that value, refreshes the whole list only
 * when they differ, and then records the new theme, so later callbacks for the same switch do not
 * refresh again.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.ContentModules;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class VipColumTopItemAdapter extends BaseQuickAdapter {
    private boolean nightMode;

    public VipColumTopItemAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        nightMode = SkinUtils.isSkinThemeNight();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be SubcolumnsBean; any other type throws ClassCastException at this cast.
        bindItem(helper, (ContentModules.ExtraBean.ColumnsBean.SubcolumnsBean) item);
    }

    protected void bindItem(BaseViewHolder holder, ContentModules.ExtraBean.ColumnsBean.SubcolumnsBean item) {
        holder.setText(R.id.tv_title, item.getTitle());
        SkinTextView skinTextView = holder.getView(R.id.tv_title);
        ImageView iv = holder.getView(R.id.iv_cover);
        Glide.with(mContext).load(item.getIcon_img_url()).into(iv);
        skinTextView.setSkinListener(new SkinCompatSupportable() {
            @Override
            public void applySkin() {
                boolean night = SkinUtils.isSkinThemeNight();
                if (night != nightMode) {
                    notifyDataSetChanged();
                    nightMode = night;
                }
            }
        });

    }
}
