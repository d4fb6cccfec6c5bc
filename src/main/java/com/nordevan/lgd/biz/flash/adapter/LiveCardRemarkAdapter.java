/*
 * Binds each Remark of a live item into an item_live_market row for the compact card list: a title
 * whose color depends on whether the remark can be read, and a signed percentage colored by its
 * sign. Colors and drawables are not read per row. ButterKnife.bind in onCreateViewHolder fills
 * the annotated fields through LiveCardRemarkAdapter_ViewBinding before any row is bound, and
 * convert then casts each item to Remark and hands it to bindRemark. Rise and fall colors are
 * swapped at bind time when RiseFallColors reports the non-normal convention.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.graphics.drawable.Drawable;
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
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

// 行情卡片的备注
public class LiveCardRemarkAdapter extends BaseQuickAdapter {

    private List<Remark> remarks = new ArrayList<>();
    private Live live;


    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs before each holder is created, so the @BindColor and @BindDrawable fields below
        // hold real values by the time convert reads them; later holders just assign the fields
        // again from the parent's context.
        ButterKnife.bind(this, parent);
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * data may be null, but live is read on every row by bindRemark, so it must not be null.
     */
    public LiveCardRemarkAdapter(@Nullable List<Remark> data, Live live) {
        super(R.layout.item_live_market, data);
        this.live = live;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every item is cast to Remark, so the data list must hold only Remark objects or binding
        // throws ClassCastException.
        Remark remark = (Remark) item;
        bindRemark(helper, remark);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Inflating with a null root and attachToRoot false drops the layout_width and
        // layout_height set on the XML root, so the row gets the LayoutManager's default params.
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
     * The RecyclerView.ViewHolder overloads cast to BaseViewHolder and forward to the typed
     * methods, which reach the base adapter; a holder of any other type throws ClassCastException
     * here.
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
     * Filled by ButterKnife.bind; they stay 0 or null until the first holder is created.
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
        // A remark is readable when the live item is an event-VIP item or the remark's own
        // vip_level is 1 or more; vip_level 0 on a non-VIP item gives false.
        boolean canRead = live.isTypeEventVip() || remark.getVip_level() >= 1; // 能阅读

        // Appending "" turns the title into a String, so a null title shows as the text null.
        helper.setText(R.id.tv_name, remark.getTitle() + "");

        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvPer = helper.getView(R.id.tv_per);

        // The card hides the icon and shows the percentage for every remark, whatever its type.
        ivIcon.setVisibility(View.GONE);
        tvPer.setVisibility(View.VISIBLE);
        // These locals shadow the fields with the convention-adjusted colors from getUpColor and
        // getDownColor.
        int positiveColor = this.getUpColor();
        int nagativeColor = this.getDownColor();

        // Item type 5 uses the VIP text color for every remark; other items use it only when the
        // remark is readable.
        if (live.getItemType() == 5) {
            tvName.setTextColor(vipReamrkTextColor);
        } else {
            if (canRead) {
                tvName.setTextColor(vipReamrkTextColor);
            } else {
                tvName.setTextColor(normalRemarkTextColor);

            }
        }

        tvPer.setText(AdvancedQuote.formatPer(remark.getPer()));
        // The sign picks the color: 2.3 gets the up color, -1.1 the down color, and exactly 0 the
        // skin's dark base text color.
        if (remark.getPer() > 0) {
            tvPer.setTextColor(positiveColor);
        } else if (remark.getPer() < 0) {
            tvPer.setTextColor(nagativeColor);
        } else {
            tvPer.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        }
    }

    /**
     * With the normal rise/fall convention the up color is positiveColor; otherwise the two are
     * swapped, so a rise is drawn in nagativeColor.
     */
    private int getUpColor() {
        return RiseFallColors.isRiseFallNormal() ? positiveColor : nagativeColor;
    }

    private int getDownColor() {
        return RiseFallColors.isRiseFallNormal() ? nagativeColor : positiveColor;
    }
}
