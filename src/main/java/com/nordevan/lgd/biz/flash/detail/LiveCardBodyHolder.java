/*
 * Fills the body of a live-card screen from one Live item and restyles parts of the owning
 * LiveCardActivity. The constructor binds the annotated child views of rootView. bind sets the
 * share QR image, splits the item's formatted time into month/day labels and a weekday-plus-time
 * label, then picks a layout by getType(). Type 1 shows the data block (values, star level, effect
 * label and flag), type 0 shows the event block, with a restyled and animated variant when
 * getItemType() is 5, and any other type only resets the back icon. It finishes by handing
 * picture, remarks and topic loading to the activity and its topicPresenter, so the activity's
 * bound fields must be set before bind runs.
 */
package com.nordevan.lgd.biz.flash.detail;

import android.graphics.Typeface;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.github.florent37.viewanimator.ViewAnimator;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.view.rankview.RankView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class LiveCardBodyHolder {

    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_expect)
    TextView tvExpect;
    @BindView(R.id.tv_prev)
    TextView tvPrev;
    @BindView(R.id.rv_level)
    RankView rvLevel;
    @BindView(R.id.tv_effect)
    SkinTextView tvEffect;
    @BindView(R.id.layout_data)
    ViewGroup layoutData;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_country)
    ImageView ivCountry;
    @BindView(R.id.layout_event)
    ViewGroup layoutEvent;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_content)
    TextView tvEventContent;
    @BindView(R.id.layout_cards)
    LinearLayout layoutCards;
    @BindView(R.id.group_pic)
    Group groupPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.group_remark)
    Group groupRemark;
    @BindView(R.id.iv_qrcode)
    ImageView ivShareQrcode;
    /**
     * Read once through SkinUtils when the holder is created; every later bind reuses this value.
     */
    int importantColor = SkinUtils.getColor(R.color.flash_important_color);
    private LiveCardActivity activity;
    private View rootView;

    public LiveCardBodyHolder(LiveCardActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // Every annotated field above must exist in rootView, or this bind fails.
        ButterKnife.bind(this, rootView);
    }

    /**
     * news must not be null, since its time is read before anything else.
     */
    public void bind(Live news) {
        ivShareQrcode.setImageResource(getShareQrcodeRes());
        // The time is parsed to millis and re-formatted at minute precision; the result is split
        // on the space into a date part and a time part.
        String date = DateUtils.formatDateMinute(DateUtils.parseToMillis(news.getTime()));
        String[] dateAndTime = date.split(" ");
        String time = "";
        if (dateAndTime.length > 0) {
            // tvMonth gets the first two dash-separated fields joined by a slash and tvDay the
            // third; for example, a date part a-b-c shows a/b and c.
            String[] dateDetails = dateAndTime[0].split("-");
            tvMonth.setText(dateDetails[0] + "/" + dateDetails[1]);
            tvDay.setText(dateDetails[2]);
        }
        // When the formatted text has no space, time stays empty.
        if (dateAndTime.length > 1) {
            time = dateAndTime[1];
        }

        Calendar calendar = Calendar.getInstance();
        // This pattern matches the minute-precision date. If parse throws, the catch shows only the
        // time without a weekday.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date2 = dateFormat.parse(date);
            calendar.setTime(date2);
            // Indexed by DAY_OF_WEEK - 1: Calendar.SUNDAY is 1 and SATURDAY is 7, which gives
            // indexes 0 to 6.
            String[] weekArysSun = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            // Item type 5 separates weekday and time with a space, and every other item type uses
            // " | ".
            if (news != null && news.getItemType() == 5) {
                tvTime.setText(weekArysSun[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " + time);
            } else {
                tvTime.setText(weekArysSun[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " | " + time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            tvTime.setText(time);
        }

        // Type 1 is the data layout, so the event block is hidden.
        if (news.getType() == 1) {
            activity.titleBar.getLeftImageView().setImageResource(SkinUtils.getResId(R.drawable.back_black));
            layoutEvent.setVisibility(View.GONE);
            layoutData.setVisibility(View.VISIBLE);
            this.tvTitle.setText(news.getMessage());
            // Color and bold are applied only when the flags are true; otherwise the layout's own
            // style stays.
            if (news.isImportantData()) {
                tvTitle.setTextColor(importantColor);
            }
            if (news.isBold()) {
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            tvPrev.setText(news.getData().getShowPrev());
            tvExpect.setText(news.getData().getShowExpect());
            tvPublish.setText(news.getData().getShowPublish());
            rvLevel.setCurrentLevel(news.getData().getStar());

            // PriceEffectHelper derives the effect label from the data's type, affect, actual,
            // consensus and previous values, then styles tvEffect with the star count and four
            // color resources.
            String effectLabel = PriceEffectHelper.getInstance().getEffectLabel(news.getData()
                    .getType
                            (), news.getData().getAffect(), news.getData().getActual(), news.getData
                    ().getConsensus(), news.getData().getPrevious());
            PriceEffectHelper.getInstance().applyStyle(tvEffect, effectLabel, news.getData()
                            .getStar(),
                    R.color.base_text_color_light, R.color.effect_green, R.color.effect_red, R
                            .color.effect_orange);
            //国家旗帜
            ImageLoader3.loadWithPlaceholder(news.getData().getFlagUrl(), ivCountry,
                    SkinUtils.getResId(R.drawable.placeholder_flag));
        } else if (news.getType() == 0) {
            // Type 0 shows the event block in place of the data block.
            layoutEvent.setVisibility(View.VISIBLE);
            layoutData.setVisibility(View.GONE);
            // Item type 5 restyles the root background, the bottom bar, and the back and favorite
            // icons.
            if (news.getItemType() == 5) {
                activity.layoutRoot.setBackgroundResource(R.color.flash_detail_root_vip_bg);
                activity.bottomView.setBackgroundResource(R.color.flash_detail_share_bg);
                activity.titleBar.getLeftImageView().setImageResource(SkinUtils.getResId(R.drawable.flash_detail_back));
                activity.titleBar.setRightDrawable(SkinUtils.getResId(R.drawable.flash_detail_favor));
                if (tvHeader != null && news.getData() != null) {
                    tvHeader.setText(news.getData().getTitle());
                    tvHeader.setVisibility(StringUtils.isNotBlank(news.getData().getTitle()) ? View.VISIBLE : View.GONE);
                }
                // This variant shows the data's content, not the item's message.
                tvEventContent.setText(news.getData() != null ? news.getData().getContent() : null);
                // The QR image is drawn at 60% opacity on this background.
                ivShareQrcode.setAlpha(0.6f);
                // The content is hidden now and revealed after 250 ms with a 350 ms slide up from
                // 20 dp below while fading in.
                View slideView = activity.findViewById(R.id.layout_content);
                slideView.setVisibility(View.INVISIBLE);
                slideView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideView.setVisibility(View.VISIBLE);
                        ViewAnimator.animate(activity.findViewById(R.id.layout_content))
                                .translationY(SizeUtils.dp2px(20), 0).alpha(0, 1)
                                .duration(350)
                                .start();
                    }
                }, 250);

                if (news.getData() != null) {
                    if (news.isImportantData()) {
                        tvEventContent.setTextColor(importantColor);
                    }
                }
            } else {
                activity.titleBar.getLeftImageView().setImageResource(SkinUtils.getResId(R.drawable.back_black));
                if (tvHeader != null && news.getData() != null) {
                    tvHeader.setText(news.getData().getTitle());
                    tvHeader.setVisibility(StringUtils.isNotBlank(news.getData().getTitle()) ? View.VISIBLE : View.GONE);
                }
                if (news.getData() != null) {
                    if (news.isImportantData()) {
                        tvHeader.setTextColor(importantColor);
                    }
                }
                // Other event items show the message as their content.
                tvEventContent.setText(news.getMessage());

                if (news.getData() != null) {
                    if (news.isImportantData()) {
                        tvEventContent.setTextColor(importantColor);
                    }
                }

                if (news.getData() != null) {
                    if (news.isBold()) {
                        tvEventContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }


                // This runs after the important-color check, so a VIP level of 1 or more wins over
                // the important color.
                if (news.getData() != null && news.getData().getVip_level() >= 1) {
                    tvEventContent.setTextColor(activity.vipFlashColor);
                }
            }
        } else {
            // Any other type only resets the back icon.
            activity.titleBar.getLeftImageView().setImageResource(SkinUtils.getResId(R.drawable.back_black));

        }

        // These calls run for every type, after the layout branch.
        activity.bindPicture(news.getData());
        activity.bindRemarks(news.getRemark(), news.isTypeEventVip());
        activity.topicPresenter.loadLiveById(news.getMessage());
        if (news != null) {
            activity.topicPresenter.loadLive(news);
        }
    }

    /**
     * Returns the pro share image when the app's package name equals the pro package id, and the
     * default share image otherwise.
     */
    private int getShareQrcodeRes(){
        return activity.getPackageName().equals("com.nordevan.pro")
                ? R.drawable.biz_share_pro
                : R.drawable.biz_share;
    }


}
