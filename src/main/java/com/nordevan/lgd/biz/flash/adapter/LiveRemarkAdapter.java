/*
 * Binds each Remark of a live item into an item_live_market row that shows a background, a title,
 * and either a type icon or a signed percentage. onCreateViewHolder lets ButterKnife fill the
 * color and drawable fields through LiveRemarkAdapter_ViewBinding, and convert casts each item to
 * Remark. bindRemark then styles the row: item type 5 or the readable flag sets the background and
 * title color, the remark type chooses icon or percentage, and the sign and the RiseFallColors
 * convention set the percentage color. getRemarkBackgroundColor supplies the background color ids,
 * and a subclass can override it.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRemarkAdapter extends BaseQuickAdapter {

    private List<Remark> remarks = new ArrayList<>();
    private Live live;


    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fills the bound color and drawable fields before the first row is bound; each later
        // holder assigns them again from the parent's context.
        ButterKnife.bind(this, parent);
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * live must be non-null, because bindRemark reads it for every row.
     */
    public LiveRemarkAdapter(@Nullable List<Remark> data, Live live) {
        super(R.layout.item_live_market, data);
        this.live = live;
        if (data == null) {
            return;
        }


    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {

        // The cast requires the data list to hold only Remark objects.
        Remark remark = (Remark) item;
        bindRemark(helper, remark);


    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // A null root with attachToRoot false drops the XML root's layout_width and layout_height,
        // so the LayoutManager's default params apply.
        View view = mLayoutInflater.inflate(layoutResId, null, false);
        return view;
    }

    public void detachHolder(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Casts to BaseViewHolder and forwards to the typed overloads; any other holder type throws
     * ClassCastException.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseViewHolder) holder);
    }

    /**
     * Set by ButterKnife.bind in onCreateViewHolder; they are 0 or null before the first holder
     * exists.
     */
    @BindColor(R.color.market_positive_color)
    int positiveColor;
    @BindColor(R.color.market_nagative_color)
    int nagativeColor;
    @BindColor(R.color.market_normal_color)
    int normalColor;

    @BindColor(R.color.flash_time_color)
    protected int normalRemarkTextColor;
    @BindColor(R.color.vip_flash_text_color)
    protected int vipReamrkTextColor;

    @BindDrawable(R.drawable.remark_text)
    protected Drawable remarkText;
    @BindDrawable(R.drawable.remark_earth)
    protected Drawable remarkLink;
    @BindDrawable(R.drawable.remark_img)
    protected Drawable remarkImg;
    @BindDrawable(R.drawable.remark_video)
    protected Drawable remarkVideo;
    @BindDrawable(R.drawable.remark_data)
    protected Drawable remarkMarket;
    @BindDrawable(R.drawable.vip_lock_placeholder)
    protected Drawable drawVipLockPlaceholder;

    @BindDrawable(R.drawable.remark_vip_text)
    protected Drawable remarkVipText;
    @BindDrawable(R.drawable.remark_vip_link)
    protected Drawable remarkVipLink;
    @BindDrawable(R.drawable.remark_vip_image_text)
    protected Drawable remarkVipImg;
    @BindDrawable(R.drawable.remark_vip_video)
    protected Drawable remarkVipVideo;
    @BindDrawable(R.drawable.remark_vip_market)
    protected Drawable remarkVipMarket;

    protected void bindRemark(@NonNull BaseViewHolder helper, Remark remark) {
        helper.setText(R.id.tv_name, remark.getTitle() + "");
        // Readable when the live item is event-VIP or the remark's vip_level is at least 1.
        boolean canRead = live.isTypeEventVip() || remark.getVip_level() >= 1; // 可以阅读

        // The background is painted on ly_bg and the title color on tv_name.
        View ivName = helper.getView(R.id.ly_bg);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvPer = helper.getView(R.id.tv_per);

        // Type 5 items get the dedicated VIP remark background and the VIP text color. Other items
        // choose by canRead: a readable remark gets vip_flash_bg_color and the VIP text color, an
        // unreadable one base_background and the normal text color.
        if (live.getItemType() == 5) {
            ivName.setBackgroundColor(SkinUtils.getColor(R.color.flash_list_item_remark_vip_bg));
            tvName.setTextColor(vipReamrkTextColor);
        } else {
            if (canRead) {
                ivName.setBackgroundColor(SkinUtils.getColor(getRemarkBackgroundColor(true)));
                tvName.setTextColor(vipReamrkTextColor);
            } else {
                ivName.setBackgroundColor(SkinUtils.getColor(getRemarkBackgroundColor(false)));
                tvName.setTextColor(normalRemarkTextColor);
            }
        }

        // Every branch sets both visibilities because holders are recycled and would otherwise
        // keep the previous row's state. The constant comes first in equals, so a null type skips
        // every branch and reaches the fallback.
        if ("content".equals(remark.getType())) {
            ivIcon.setVisibility(View.VISIBLE);
            tvPer.setVisibility(View.GONE);
            // Each built-in type shows its VIP drawable when readable and its plain drawable
            // otherwise.
            ivIcon.setImageDrawable(canRead ? remarkVipText : remarkText);
        } else if ("market".equals(remark.getType())) {
            ivIcon.setVisibility(View.VISIBLE);
            tvPer.setVisibility(View.GONE);
            ivIcon.setImageDrawable(canRead ? remarkVipMarket : remarkMarket);
        } else if ("link".equals(remark.getType())) {
            ivIcon.setVisibility(View.VISIBLE);
            tvPer.setVisibility(View.GONE);
            ivIcon.setImageDrawable(canRead ? remarkVipLink : remarkLink);
        } else if ("video".equals(remark.getType())) {
            ivIcon.setVisibility(View.VISIBLE);
            tvPer.setVisibility(View.GONE);
            ivIcon.setImageDrawable(canRead ? remarkVipVideo : remarkVideo);
        } else if ("image-text".equals(remark.getType())) {
            ivIcon.setVisibility(View.VISIBLE);
            tvPer.setVisibility(View.GONE);
            ivIcon.setImageDrawable(canRead ? remarkVipImg : remarkImg);
        } else if ("topic".equals(remark.getType())) {
            ivIcon.setVisibility(View.VISIBLE);
            tvPer.setVisibility(View.GONE);
            // Topic icons are loaded from the remark's getTopicIcon value, not taken from a bound
            // drawable, and the loader is given the skin's topic placeholder drawable.
            ImageLoader2.with(ivIcon)
                    .load(remark.getTopicIcon())
                    .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_remark_topic_icon))
                    .into(ivIcon);
        } else if ("quote".equals(remark.getType())) {
            // Only quote remarks show the percentage in place of an icon.
            ivIcon.setVisibility(View.GONE);
            tvPer.setVisibility(View.VISIBLE);
        } else {
            // Unknown types, null included, fall back to the text icon.
            ivIcon.setVisibility(View.VISIBLE);
            tvPer.setVisibility(View.GONE);
            ivIcon.setImageDrawable(canRead ? remarkVipText : remarkText);
        }

        int positiveColor = this.getUpColor();
        int nagativeColor = this.getDownColor();

        // Text and color are set for every type, even while tvPer is hidden. The sign picks the
        // color: 0.8 gets the up color, -0.8 the down color, 0 the dark base text color.
        tvPer.setText(AdvancedQuote.formatPer(remark.getPer()));
        if (remark.getPer() > 0) {
            tvPer.setTextColor(positiveColor);
        } else if (remark.getPer() < 0) {
            tvPer.setTextColor(nagativeColor);
        } else {
            tvPer.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        }
    }

    /**
     * Under the normal convention up is positiveColor; otherwise the two colors swap.
     */
    private int getUpColor() {
        return RiseFallColors.isRiseFallNormal() ? positiveColor : nagativeColor;
    }

    private int getDownColor() {
        return RiseFallColors.isRiseFallNormal() ? nagativeColor : positiveColor;
    }

    /**
     * Returns a color resource id, not a color value; bindRemark resolves it through
     * SkinUtils.getColor, so the active skin decides the final color.
     */
    protected @ColorRes
    int getRemarkBackgroundColor(boolean isVip) {
        return isVip ? R.color.vip_flash_bg_color : R.color.base_background;
    }

}
