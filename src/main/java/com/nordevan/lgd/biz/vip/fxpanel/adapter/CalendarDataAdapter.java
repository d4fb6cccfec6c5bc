/*
 * Binds economic-calendar DetailData rows into list items: the base adapter inflates one layout
 * per row, and convert hands each holder and item to bindItem. bindItem loads the flag image and
 * publish time, optionally styles an effect tag through PriceEffectHelper, builds the title, and
 * picks a unit. formatValue then places that unit around the previous, consensus and actual
 * values.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.DateUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CalendarDataAdapter extends BaseQuickAdapter<DetailData, CalendarDataAdapter.CalendarDataViewHolder> {

    /**
     * Set by onAttachedToRecyclerView to the list this adapter was last attached to.
     */
    private RecyclerView recyclerView;

    public CalendarDataAdapter(@Nullable List<DetailData> data) {
        super(R.layout.fxpanel_item_list_calendar_data, data);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(CalendarDataViewHolder holder, DetailData item) {
        bindItem(holder, item);
    }

    /**
     * Publish time arrives in seconds, and multiplying by 1000L keeps the product in long
     * arithmetic. So 1700000000 becomes 1700000000000 ms for the HH:mm format instead of wrapping
     * as an int product would.
     */
    @SuppressLint("SetTextI18n")
    protected void bindItem(CalendarDataViewHolder holder, DetailData item) {
        //图标
        ImageLoader3.load(item.getFlag_url(), holder.icon);
        //时间
        holder.time.setText(DateUtils.formatTime(item.getPub_time_unix() * 1000L, "HH:mm"));
        // Only the first two title branches fill this. The third leaves it empty because its unit
        // already sits in the title, and formatValue prints bare values for an empty unit.
        String unit = "";
        if (item.getShow_affect() == 1) {
            //显示利好利空标签
            String effectLabel;
            // A non-empty actual value marks the event as published, and only then is a computed
            // label used and the publish status shown. Otherwise the literal 未公布 is styled
            // instead.
            if (!TextUtils.isEmpty(item.getActual())) {
                //已公布，显示利好利空标签
                effectLabel = PriceEffectHelper.getInstance().getEffectLabel(item.getType(), item.getAffect(), item.getActual(), item.getConsensus(), item.getPrevious());
                holder.publishStatus.setVisibility(View.VISIBLE);
            } else {
                //未公布
                effectLabel = "未公布";
                holder.publishStatus.setVisibility(View.GONE);
            }
            PriceEffectHelper.getInstance().applyStyle(holder.tag, effectLabel, item.getStar(),
                    R.color.base_text_color_light, R.color.effect_green, R.color.effect_red, R.color.effect_orange);
            holder.tag.setVisibility(View.VISIBLE);
        } else {
            holder.tag.setVisibility(View.GONE);
        }
        if (item.getType() == 1) {
            holder.content.setText(item.getIndicator_name() + item.getTime_period() + item.getMeasure());
            unit = item.getUnit();
        } else if (StringUtils.isEmpty((CharSequence) item.getUnit()) || item.getUnit().equals("%")) {
            // Reached for a null, empty or % unit. The CharSequence cast picks that isEmpty
            // overload, a null unit short-circuits before equals is called, and defaultString then
            // turns it into an empty string.
            holder.content.setText(item.getCountry() + item.getTime_period() + item.getIndicator_name());
            unit = StringUtils.defaultString(item.getUnit(), "");
        } else {
            // Any other unit, for example K, appears in the title as "(K)" and the values print
            // without it.
            holder.content.setText(item.getCountry() + item.getTime_period() + item.getIndicator_name() + "(" + item.getUnit() + ")");
        }
        //前值
        holder.previousValue.setText("前值: " + formatValue(item.getPrevious(), unit));
        //预期
        holder.expectValue.setText("预期: " + formatValue(item.getConsensus(), unit));
        //公布
        holder.publishValue.setText("公布: " + formatValue(item.getActual(), unit));
    }

    /**
     * An empty or null value always yields the two-dash placeholder, since every branch with a
     * non-blank unit joins "—" with "—". Currency-like and other non-Chinese units are prefixed ($
     * and 12.5 give $12.5) and % is appended (3.5%). A unit holding a Chinese ideograph is
     * dropped, so only the value shows.
     */
    public static String formatValue(String value, String unit) {
        if (StringUtils.isBlank(unit)) {
            return TextUtils.isEmpty(value) ? "——" : value;
        } else if ("$".equals(unit)
                || "￥".equals(unit)
                || "¥".equals(unit)
                || unit.contains("$")
                || unit.contains("HK$")
                || unit.contains("￥")
                || unit.contains("¥")
                || unit.contains("JP¥")
                || unit.contains("€")) {
            return String.format("%s%s", TextUtils.isEmpty(value) ? "—" : unit, TextUtils.isEmpty(value) ? "—" : value);
        } else if ("%".equals(unit)) {
            return String.format("%s%s",
                    TextUtils.isEmpty(value) ? "—" : value,
                    TextUtils.isEmpty(value) ? "—" : unit);
        } else if (containsChinese(unit)) {
            return String.format("%s%s",
                    TextUtils.isEmpty(value) ? "—" : value,
                    TextUtils.isEmpty(value) ? "—" : "");
        } else {
            return String.format("%s%s", TextUtils.isEmpty(value) ? "—" : unit, TextUtils.isEmpty(value) ? "—" : value);
        }
    }

    private static boolean containsChinese(String str) {
        // Matches one character from U+4E00 to U+9FA5, and find succeeds on a match anywhere in
        // the string. formatValue calls this only after isBlank has ruled out a null unit.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * These references are reused for whatever item the row shows next, so bindItem must reset
     * every view it changes conditionally, as it does for tag and publishStatus.
     */
    class CalendarDataViewHolder extends BaseViewHolder {

        ImageView icon;
        TextView time;
        TextView publishStatus;
        SkinTextView tag;
        TextView content;
        TextView previousValue;
        TextView expectValue;
        TextView publishValue;

        public CalendarDataViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            time = itemView.findViewById(R.id.tv_time);
            publishStatus = itemView.findViewById(R.id.tv_publish_status);
            tag = itemView.findViewById(R.id.tv_tag);
            content = itemView.findViewById(R.id.tv_content);
            previousValue = itemView.findViewById(R.id.tv_pre_value);
            expectValue = itemView.findViewById(R.id.tv_expect_value);
            publishValue = itemView.findViewById(R.id.tv_publish_value);
        }
    }

}
