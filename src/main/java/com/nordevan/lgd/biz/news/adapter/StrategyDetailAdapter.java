/*
 * Binds news items into rows showing a rounded cover image, the title, and the display time split
 * into a month-day text and an hour-minute text. convert hands each row to bindNewsItem, which
 * looks up its resources and fills the views, and the two static formatters turn the raw timestamp
 * into the two time strings.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StrategyDetailAdapter extends BaseQuickAdapter<NewsItem,BaseViewHolder> {

    Drawable vipTagDrawable;
    int imageRadius;

    public StrategyDetailAdapter(@LayoutRes int layout){
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsItem item) {
        bindNewsItem(helper,item);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    protected void bindNewsItem(BaseViewHolder holder, NewsItem item) {
        // Both resources are looked up from the adapter's context on each bind; the radius
        // dimension is a float in pixels and is truncated to int.
        vipTagDrawable = ContextCompat.getDrawable(mContext, R.drawable.vip_tag_title);
        imageRadius =(int) mContext.getResources().getDimension(R.dimen.news_small_image_radius);

        // Only the first thumbnail is shown; the item must carry at least one, since get(0) on an
        // empty list throws IndexOutOfBoundsException.
        ImageLoader3.loadRounded(item.getMobile_thumbs().get(0), (ImageView) holder.getView(R.id.iv_cover1), R.drawable.placeholder_topic_video, imageRadius);
        holder.setText(R.id.tv_title1, item.getTitle());
        // Both time views derive from the same display_datetime; if parsing fails the formatter
        // returns null and that is what the view receives.
        holder.setText(R.id.tv_time1, formatMonthDay(item.getDisplay_datetime()));
        holder.setText(R.id.tv_time_s1, formatHourMinute(item.getDisplay_datetime()));
    }

    /**
     * The input first goes through DateUtils.formatInGmt8, whose result must match yyyy-MM-dd
     * HH:mm:ss to be parsed; the parsed date is reprinted with only two-digit month and day, so
     * month 3, day 5 prints as 03-05. A ParseException is printed and null is returned.
     */
    public static String formatMonthDay(String oldDt) {
        String newDt = DateUtils.formatInGmt8(oldDt);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfMD = new SimpleDateFormat("MM-dd");
        Date date = null;
        try {
            date = sdf.parse(newDt);
            return sdfMD.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same parse path as formatMonthDay but prints 24-hour hours and minutes, so 9:07 in the
     * evening prints as 21:07; null on a parse failure.
     */
    public static String formatHourMinute(String oldDt) {
        String newDt = DateUtils.formatInGmt8(oldDt);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfHM = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = sdf.parse(newDt);
            return sdfHM.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }
}
