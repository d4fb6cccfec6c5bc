/*
 * Renders a list of coupons in one shared layout. Each row is styled by its item type and the
 * adapter-wide used flag, then filled with name, dates, threshold, amount and an expandable
 * description. convert hands each item to bindCoupon, which picks bindActiveStyle or
 * bindUsedStyle, formats text through formatDateRange and formatAmount, and ends with
 * bindCondition. Expanded rows are remembered in expandedBeans across rebinds, and row clicks open
 * the order or activity URL through JumpRouter.
 */
package com.nordevan.lgd.biz.vip.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.vip.bean.CouponsBean;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class CouponsAdapter extends BaseMultiItemQuickAdapter {

    /**
     * When true, type-0 coupons are drawn and handled as used; it is read during binding and at
     * click time, and changing it does not rebind rows by itself.
     */
    private boolean used;

    /**
     * Items whose description panel is expanded, compared by identity.
     */
    private final Set<CouponsBean> expandedBeans = Collections.newSetFromMap(new IdentityHashMap<CouponsBean, Boolean>());

    /**
     * Every item is cast to CouponsBean, so the list may only hold CouponsBean instances.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindCoupon(baseViewHolder, (CouponsBean) o);
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * All four item types share item_coupons; the type only changes styling in bindCoupon.
     */
    public CouponsAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_coupons);
        addItemType(-2, R.layout.item_coupons);
        addItemType(1, R.layout.item_coupons);
        addItemType(-1, R.layout.item_coupons);
    }

    protected void bindCoupon(final BaseViewHolder holder, final CouponsBean bean) {
        // Type 0 gets the active style and a use-now label only while used is false.
        if ((bean.getItemType() == 0) && !used) {
            bindActiveStyle(holder, bean);
            holder.setBackgroundRes(R.id.tv_check, SkinUtils.getResId(R.drawable.biz_coupons_text_no));
            holder.setText(R.id.tv_check, "立即使用");
            holder.setTextColor(R.id.tv_check, SkinUtils.getColor(R.color.white));
        } else if ((-2 == bean.getItemType()) || ((0 == bean.getItemType()) && used)) {
            // Reached for type -2, and for type 0 while used is set; both are greyed with the
            // biz_coupons_out image.
            bindUsedStyle(holder, bean);
            holder.setImageResource(R.id.img_type, SkinUtils.checkResId(R.drawable.biz_coupons_out));
        } else if (1 == bean.getItemType()) {
            // Type 1 is greyed with the biz_coupons_use image.
            bindUsedStyle(holder, bean);
            holder.setImageResource(R.id.img_type, SkinUtils.checkResId(R.drawable.biz_coupons_use));
        } else if (-1 == bean.getItemType()) {
            // Type -1 keeps the active style but shows a locked label in the check button.
            bindActiveStyle(holder, bean);
            holder.setBackgroundRes(R.id.tv_check, SkinUtils.getResId(R.drawable.biz_coupons_text_check));
            holder.setTextColor(R.id.tv_check, SkinUtils.getColor(R.color.vip_main_color));
            holder.setText(R.id.tv_check, "锁定中");
        }

        holder.setText(R.id.tv_content,bean.getName());
        holder.setText(R.id.tv_time, formatDateRange(bean.getStart_time(),bean.getEnd_time()));
        // Threshold-free sale types get a fixed label; the others show the minimum spend, so a
        // full of 100 gives 满￥100使用, and getSale() must then be non-null.
        if ("UNLIMITED_RED".equals(bean.getSale_type())||"UNLIMITED_DIS".equals(bean.getSale_type())) {
            holder.setText(R.id.tv_money_more, "无门槛优惠券");
        } else {
            holder.setText(R.id.tv_money_more, "满￥" + bean.getSale().getFull() + "使用");
        }

        holder.setText(R.id.tv_money, formatAmount(bean));
        holder.setText(R.id.tv_desc, bean.getDesc());

        final View viewBg = holder.getView(R.id.view_bg);
        final TextView desc = holder.getView(R.id.tv_desc);

        final TextView condition = holder.getView(R.id.tv_condition);

        // Toggles the description panel; the expanded state is kept per item in expandedBeans
        condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership is by identity, so two equal beans expand independently, and a
                // reloaded list with new bean objects starts collapsed.
                if (expandedBeans.contains(bean)) {
                    expandedBeans.remove(bean);
                    holder.setImageResource(R.id.img_more, R.drawable.stock_data_expand);
                    condition.setTag("close");
                    desc.setVisibility(View.GONE);
                    viewBg.setVisibility(View.GONE);
                } else {
                    expandedBeans.add(bean);
                    condition.setTag("open");
                    holder.setImageResource(R.id.img_more, R.drawable.stock_data_unexpand);
                    desc.setVisibility(View.VISIBLE);
                    viewBg.setVisibility(View.VISIBLE);
                }
            }
        });


        // The expanded state follows the item, so a recycled row shows the state of its new item.
        if (expandedBeans.contains(bean)) {
            condition.setTag("open");
            holder.setImageResource(R.id.img_more, R.drawable.stock_data_unexpand);
            desc.setVisibility(View.VISIBLE);
            viewBg.setVisibility(View.VISIBLE);
        } else {
            condition.setTag("close");
            holder.setImageResource(R.id.img_more, R.drawable.stock_data_expand);
            desc.setVisibility(View.GONE);
            viewBg.setVisibility(View.GONE);
        }
        // Item clicks test the bean's status, not its type: status -1 opens the order URL,
        // otherwise only an active type-0 coupon opens its activity URL, and other rows ignore the
        // click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (-1 == bean.getStatus()) {
                    JumpRouter.openUrl(bean.getOrder_url());
                } else if((bean.getItemType() == 0) && !used){
                    JumpRouter.openUrl(bean.getActivity_info().getUrl());
                }
            }
        });

        // Hides the toggle and arrow when there is no description, so an empty description offers
        // nothing to expand.
        bindCondition(holder,bean);
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either one hides both the
     * condition label and the arrow.
     */
    public void bindCondition(BaseViewHolder holder, CouponsBean bean){
        TextView condition =  holder.getView(R.id.tv_condition);
        if(TextUtils.isEmpty(bean.getDesc())){
            condition.setVisibility(View.GONE);
            holder.setVisible(R.id.img_more,false);
        }else{
            condition.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.img_more,true);
        }

    }

    /**
     * Keeps the text before the first space of each value, so start "A B" and end "C D" give "A ~
     * C"; if either value is null the result is empty.
     */
    public String formatDateRange(String start, String end) {
        try {
            if (start != null && end != null)
                return start.split(" ")[0] + " ~ " + end.split(" ")[0];
        }catch (Exception e){

        }
        return "";
    }

    /**
     * Reduce types give the currency sign plus the amount, with the sign superscripted at 12dp, so
     * a reduce of 5 gives ￥5. Discount types multiply the parsed discount by 10 and enlarge the
     * trailing 折 to 18dp, so 0.5 gives 5.0折 with the span at index 3 to 4. Any other type gives an
     * empty string.
     */
    private SpannableString formatAmount(CouponsBean couponsBean) {
        SpannableString amount;
        if ("FULL_REDUCE".equals(couponsBean.getSale_type()) || "UNLIMITED_RED".equals(couponsBean.getSale_type())) {
            amount = new SpannableString("￥" + couponsBean.getSale().getReduce());
            amount.setSpan(new SuperscriptSpan(), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            amount.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if ("DISCOUNT".equals(couponsBean.getSale_type()) || "UNLIMITED_DIS".equals(couponsBean.getSale_type())) {
            // Double.valueOf throws NumberFormatException for a non-numeric discount, and the
            // exception propagates out of the bind.
            double d = Double.valueOf(couponsBean.getSale().getDiscount()) * 10;
            amount = new SpannableString(d + "折");
            amount.setSpan(new AbsoluteSizeSpan(18, true), ("" + d).length(), ("" + d).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            amount = new SpannableString("");
        }
        return amount;
    }


    /**
     * Greys out the row and swaps the check button for the status image; the caller sets which
     * image to show afterwards.
     */
    public void bindUsedStyle(BaseViewHolder holder, CouponsBean bean) {
        holder.setBackgroundRes(R.id.cl, SkinUtils.getResId(R.drawable.biz_coupons_left_gray_bg));
        holder.setBackgroundRes(R.id.tv_type, SkinUtils.getResId(R.drawable.biz_coupons_text_gray_bg));
        holder.setBackgroundColor(R.id.tv_time, SkinUtils.getColor(R.color.biz_coupons_time_bg_gray));
        holder.setTextColor(R.id.tv_time, SkinUtils.getColor(R.color.flash_normal_content_color));
        holder.setVisible(R.id.tv_check, false);

        holder.setVisible(R.id.img_type, true);
        holder.setBackgroundColor(R.id.view_bg, SkinUtils.getColor(R.color.coupons_white));
        holder.setBackgroundColor(R.id.tv_desc, SkinUtils.getColor(R.color.coupons_white));

    }

    /**
     * Sets every view that bindUsedStyle touches back to its active look, which matters because
     * rows are recycled between coupon types.
     */
    public void bindActiveStyle(BaseViewHolder holder, CouponsBean bean) {
        holder.setBackgroundRes(R.id.cl, SkinUtils.getResId(R.drawable.biz_coupons_left_bg));
        holder.setBackgroundRes(R.id.tv_type, SkinUtils.getResId(R.drawable.biz_coupons_text_bg));
        holder.setBackgroundColor(R.id.tv_time, SkinUtils.getColor(R.color.biz_coupons_time_bg));
        holder.setTextColor(R.id.tv_time, SkinUtils.getColor(R.color.vip_main_color));
        holder.setVisible(R.id.tv_check, true);
        holder.setVisible(R.id.img_type, false);
        holder.setImageResource(R.id.img_type,SkinUtils.checkResId(R.drawable.biz_coupons_out));
        holder.setBackgroundColor(R.id.view_bg, SkinUtils.getColor(R.color.biz_coupons_time_bg));
        holder.setBackgroundColor(R.id.tv_desc, SkinUtils.getColor(R.color.biz_coupons_time_bg));
    }


}
