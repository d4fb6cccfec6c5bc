/*
 * Shows the coupon returned by a successful code exchange. start passes the CouponsExchangeBean in
 * the intent, and onCreate reads it back and fills the bound views with the name, date range,
 * threshold text, a styled amount and an expandable description. The confirm button opens the
 * coupon's activity URL through JumpRouter, and the close icon finishes the screen.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.vip.bean.CouponsBean;
import com.nordevan.lgd.biz.vip.bean.CouponsExchangeBean;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.view.actionview.ActionView;

public class CouponsSucceedActivity extends BaseImmerseActivity {

    /**
     * context must be an Activity, because it is cast to start this screen for a result with
     * request code 700. The bean goes under the "data" key that onCreate reads back.
     */
    public static void start(Context context, CouponsExchangeBean bean) {
        Intent intent = new Intent(context, CouponsSucceedActivity.class);
        intent.putExtra("data", bean);
        ((Activity) context).startActivityForResult(intent, 700);
    }

    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.view_bg)
    View viewBg;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_money_more)
    TextView tvMoneyMore;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.cl)
    ConstraintLayout cl;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.tv_condition)
    TextView tvCondition;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.cl_layout)
    ConstraintLayout clLayout;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.av_ok)
    ActionView avOk;

    private CouponsExchangeBean exchangeBean;

    @Override
    protected boolean isStatusBarDark() {
        // Inverts the base class's status bar darkness when the night theme is on, and keeps it
        // otherwise.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupons_succeed;
    }

    @Override
    protected String getReferer() {
        return "优惠券兑换成功";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null if the screen was started without the "data" extra, and then the getData
        // call below fails; start always supplies the extra.
        exchangeBean = (CouponsExchangeBean) getIntent().getSerializableExtra("data");
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final CouponsBean coupon = exchangeBean.getData();
        tvContent.setText(coupon.getName());
        tvTime.setText(formatDateRange(coupon.getStart_time(), coupon.getEnd_time()));
        // The two UNLIMITED types have no minimum spend. Every other type shows the full
        // threshold, e.g. a full of 100 gives "满￥100使用".
        if ("UNLIMITED_RED".equals(coupon.getSale_type()) || "UNLIMITED_DIS".equals(coupon.getSale_type())) {
            tvMoneyMore.setText("无门槛优惠券");
        } else {
            tvMoneyMore.setText("满￥" + coupon.getSale().getFull() + "使用");
        }
        tvMoney.setText(buildMoneySpan(coupon));
        tvDesc.setText(coupon.getDesc());
        // With no description the whole condition row is hidden and never gets a tag. With one, it
        // starts expanded, tagged "open" and showing the collapse icon.
        if (TextUtils.isEmpty(coupon.getDesc())) {
            tvCondition.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
            imgMore.setVisibility(View.GONE);
            viewBg.setVisibility(View.GONE);
        } else {
            tvCondition.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.VISIBLE);
            viewBg.setVisibility(View.VISIBLE);
            tvCondition.setTag("open");
            imgMore.setImageResource(R.drawable.stock_data_unexpand);

        }
        // The state is held in the tag. "open" collapses on the next click; any other value,
        // including null, expands.
        tvCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("open".equals(tvCondition.getTag())) {
                    imgMore.setImageResource(R.drawable.stock_data_expand);
                    tvCondition.setTag("close");
                    tvDesc.setVisibility(View.GONE);
                    viewBg.setVisibility(View.GONE);
                } else {
                    tvCondition.setTag("open");
                    imgMore.setImageResource(R.drawable.stock_data_unexpand);
                    tvDesc.setVisibility(View.VISIBLE);
                    viewBg.setVisibility(View.VISIBLE);
                }

            }
        });
        avOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coupon is final so this listener can read it, and the URL is looked up from its
                // activity info at click time.
                JumpRouter.openUrl(coupon.getActivity_info().getUrl());
            }
        });
    }

    /**
     * Reduce types show the currency sign plus the reduce amount, with the sign superscripted at
     * 12dp, e.g. "￥10". Discount types multiply the discount by 10 and append 折, enlarging that
     * last character to 20dp. Any other type gives an empty string.
     */
    private SpannableString buildMoneySpan(CouponsBean bean) {
        if ("FULL_REDUCE".equals(bean.getSale_type()) || "UNLIMITED_RED".equals(bean.getSale_type())) {
            SpannableString ss = new SpannableString("￥" + bean.getSale().getReduce());
            ss.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        if ("DISCOUNT".equals(bean.getSale_type()) || "UNLIMITED_DIS".equals(bean.getSale_type())) {
            // Example: a discount of 0.8 gives 8.0, the text "8.0折", and a span from index 3 to 4.
            // The indices use the same string form of value as the text, so the span covers the 折
            // character.
            double value = Double.valueOf(bean.getSale().getDiscount()) * 10.0;
            SpannableString ss = new SpannableString(value + "折");
            ss.setSpan(new AbsoluteSizeSpan(20, true), ("" + value).length(), ("" + value).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }
        return new SpannableString("");
    }

    /**
     * Keeps the text before the first space of each value, so a date followed by a time keeps only
     * the date, and joins the two with " ~ ". If either value is null, or any exception occurs,
     * the result is an empty string.
     */
    public String formatDateRange(String start, String end) {
        try {
            if (start != null && end != null) {
                return start.split(" ")[0] + " ~ " + end.split(" ")[0];
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
