/*
 * Shows one VIP status card whose content depends on daysLeft: a remaining-days countdown with an
 * open button when positive, or an expiry banner when zero or negative. The expired case splits at
 * five days and picks the matching image pair from an AppConfig parsed out of shared preferences,
 * then the night or light image by theme. Every clickable path reports the same statistics event,
 * logs the same session event and opens the pay URL in the web page. setDaysLeft stores the value
 * and triggers a rebind, which sets all view state.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.Arrays;
import java.util.HashMap;

import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatSupportable;

public class VipWarnAdapter extends SingleViewAdapter {
    private String referer = "";
    /**
     * Starts at 0, which lands in the first expired branch until setDaysLeft supplies another
     * value.
     */
    private int daysLeft = 0;

    public VipWarnAdapter(String referer) {
        this.referer = referer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_vip;
    }

    @BindView(R.id.tv_title)
    SkinTextView tvTitle;
    @BindView(R.id.img_trumpet)
    ImageView imgTrumpet;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_open)
    TextView tvOpen;

    @BindView(R.id.cl_vip)
    ConstraintLayout clVip;

    @BindView(R.id.cl_vip_past)
    ConstraintLayout clVipPast;
    @BindView(R.id.img_big)
    SkinCompatImageView imgBig;

    @Override
    public void bindItem(final SingleViewHolder holder, int position) {

        // Binds the annotated fields of this adapter to the holder's views; it must run before any
        // of those fields is touched below.
        ButterKnife.bind(this, holder.itemView);

        // The range 0 down to -5 inclusive uses the within-five-days images. For example, -3 lands
        // here, -6 goes to the next branch and 1 goes to the countdown.
        if (daysLeft <= 0 && daysLeft >= -5) {
            clVip.setVisibility(View.GONE);
            // Parsed from the stored JSON on each bind. When parsing yields null, the banner is
            // hidden and binding returns before any image or click handler is set.
            final AppConfig appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);
            if (appConfig == null) {
                clVipPast.setVisibility(View.GONE);
                return;
            } else {
                clVipPast.setVisibility(View.VISIBLE);
            }
            // Loads the image for the current theme now; the skin listener below reloads it on a
            // theme change, reusing the config captured by this bind.
            if (SkinUtils.isSkinThemeNight()) {
                ImageLoader3.loadWithPlaceholder(appConfig.getVipExpired5IntImageUrl_night(), imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
            } else {
                ImageLoader3.loadWithPlaceholder(appConfig.getVipExpired5IntImageUrl_light(), imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
            }
            tvTitle.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    if (SkinUtils.isSkinThemeNight()) {
                        ImageLoader3.loadWithPlaceholder(appConfig.getVipExpired5IntImageUrl_night(), imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
                    } else {
                        ImageLoader3.loadWithPlaceholder(appConfig.getVipExpired5IntImageUrl_light(), imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
                    }
                }
            });


            // Tapping anywhere on the banner reports the expiry prompt with the pay URL in the
            // extras, logs the session event and opens that URL in the web page.
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick() {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("url", GlobalUrl.getPayUrl());
                    StatisticsReporter.reportContentBlockEventWithMap("过期提示", null, title, referer, "推广块", "按钮", ext);
                    SessionModule.instance().sendLogSelectFunc("5天过期提醒", Arrays.asList(referer));
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("url", GlobalUrl.getPayUrl())
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(title, referer, "推广快"))
                            .navigation();
                }
            });

        } else if (daysLeft < -5) {
            // Reached for values below -5; same flow as above, but with the past-five-days image
            // pair.
            clVip.setVisibility(View.GONE);

            final AppConfig appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);
            if (appConfig == null) {
                clVipPast.setVisibility(View.GONE);
                return;
            } else {
                clVipPast.setVisibility(View.VISIBLE);
            }
            if (SkinUtils.isSkinThemeNight()) {
                ImageLoader3.loadWithPlaceholder(appConfig.getVipExpired5OutImageUrl_night(), imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
            } else {
                ImageLoader3.loadWithPlaceholder(appConfig.getVipExpired5OutImageUrl_light(), imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
            }
            tvTitle.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    if (SkinUtils.isSkinThemeNight()) {
                        ImageLoader3.loadWithPlaceholder(appConfig.getVipExpired5OutImageUrl_night(), imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
                    } else {
                        ImageLoader3.loadWithPlaceholder(appConfig.getVipExpired5OutImageUrl_light(), imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
                    }
                }
            });

            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick() {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("url", GlobalUrl.getPayUrl());
                    StatisticsReporter.reportContentBlockEventWithMap("过期提示", null, title, referer, "推广块", "按钮", ext);
                    SessionModule.instance().sendLogSelectFunc("5天过期提醒", Arrays.asList(referer));
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("url", GlobalUrl.getPayUrl())
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(title, referer, "推广快"))
                            .navigation();
                }
            });
        } else {
            clVip.setVisibility(View.VISIBLE);
            clVipPast.setVisibility(View.GONE);
            // Clears a row handler that an earlier expired bind may have set, so that here only
            // the open button reacts.
            holder.itemView.setOnClickListener(null);
            // The span covers exactly the digits after the fixed 9-character prefix and sizes them
            // to 17 dip: for 3 days it spans [9, 10), for 12 days [9, 11).
            SpannableString spannableString = new SpannableString("您的会员有效期仅剩" + daysLeft + "天");
            spannableString.setSpan(new AbsoluteSizeSpan(17, true),
                    "您的会员有效期仅剩".length(), "您的会员有效期仅剩".length() + ("" + daysLeft).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannableString);
            // Same report, session log and navigation as the banner click in the expired branches.
            tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("url", GlobalUrl.getPayUrl());
                    StatisticsReporter.reportContentBlockEventWithMap("过期提示", null, title, referer, "推广块", "按钮", ext);
                    SessionModule.instance().sendLogSelectFunc("5天过期提醒", Arrays.asList(referer));
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("url", GlobalUrl.getPayUrl())
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(title, referer, "推广快"))
                            .navigation();
                }
            });
        }

    }

    /**
     * Stores the count and requests a rebind so bindItem picks the branch for the new value.
     */
    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
        notifyDataSetChanged();
    }
}
