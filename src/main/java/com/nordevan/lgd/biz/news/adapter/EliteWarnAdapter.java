/*
 * Renders a single promotion card whose content depends on membership tier, read from VipManager
 * at bind time. Lite-tier users see elite days left and an upgrade credit from eliteData, VIP
 * users see VIP days left, and everyone else sees an offer card. Remaining days come from expiry
 * timestamps stored in SpHelper. A tap on the card, or on the lite-tier button, is logged to
 * StatisticsReporter and SessionModule and then opens /app/WebActivity through ARouter with a
 * payment URL.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.VipManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TimeZone;

public class EliteWarnAdapter extends SingleViewAdapter {

    /**
     * Passed unchanged to every statistics and session log call and to the content-block key, so
     * taps are attributed to the hosting screen.
     */
    private String source = "";
    private int mode = 0;
    /**
     * Null until setEliteData is called; bindItem then shows a placeholder amount.
     */
    private EliteData eliteData;

    public EliteWarnAdapter(String source) {
        this.source = source;
    }

    public void setEliteData(EliteData data) {
        this.eliteData = data;
        // Rebinds the card so the credit line updates right away.
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_news_info;
    }

    /**
     * Returns 0 when vipExpiration was never stored or cannot be parsed as yyyy-MM-dd HH:mm:ss, so
     * the card shows a number rather than failing.
     */
    public int getVipRemainingDays() {
        String expire = "";
        if (SpHelper.getInstance().contains("vipExpiration")) {
            expire = SpHelper.getInstance().getString("vipExpiration", "");
        } else {
            return 0;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored text carries no zone, so it is read as GMT+8; parsing in the device zone
            // would shift the expiry by the zone difference.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            long expireTime = sdf.parse(expire).getTime();
            // Example: an expiry 36 hours ahead gives 1.5 days, which rounds up to 2; one 12 hours
            // past gives -0.5, which ceil turns into 0; more than a day past gives a negative
            // count.
            long currentTime = System.currentTimeMillis();
            // days left until expiry, rounded up
            return (int) Math.ceil((expireTime - currentTime) * 1.0 / 1000 / 60 / 60 / 24);
        } catch (Exception e) {
        }


        return 0;
    }

    /**
     * Has no contains check: a missing key yields an empty string, parse throws on it, and the
     * catch returns 0.
     */
    public int getEliteRemainingDays() {
        String expire = SpHelper.getInstance().getString("eliteExpiration", "");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            long expireTime = sdf.parse(expire).getTime();
            long currentTime = System.currentTimeMillis();
            // days left until expiry, rounded up
            return (int) Math.ceil((expireTime - currentTime) * 1.0 / 1000 / 60 / 60 / 24);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        // The lite tier is tested before VIP, so a user for whom both checks pass sees the lite
        // card.
        if (VipManager.isVipLite()) {
            holder.setVisibleById(R.id.ly_elite, true);
            holder.setVisibleById(R.id.ly_vip, false);
            holder.setVisibleById(R.id.tv_user, true);
            // This button always opens tab 1 of the elite payment page, whatever URL the card
            // click would choose.
            holder.itemView.findViewById(R.id.tv_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> sensorData = new HashMap<>();
                    sensorData.put("url", "https://www.app.example/vip/payment/elite/index.html#/?tab=1");
                    StatisticsReporter.reportContentBlockEventWithMap("过期提示", null, title, source
                            , "推广块", "按钮", sensorData);
                    SessionModule.instance().sendLogSelectFunc("5天过期提醒", Arrays.asList(source));
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("url", "https://www.app.example/vip/payment/elite/index.html#/?tab=1")
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(title, source, "推广快"))

                            .navigation();
                }
            });
            holder.setTextById(R.id.tv_title, "会员有效期剩余" + getEliteRemainingDays() + "天");

            // Until setEliteData supplies data, dashes stand in for the credit amount.
            if (eliteData != null) {
                holder.setTextById(R.id.tv_desc, "升级成为VIP可抵扣" + eliteData.getData() + "元");
            } else {
                holder.setTextById(R.id.tv_desc, "升级成为VIP可抵扣--元");
            }
            holder.setTextById(R.id.tv_open, "立即升级");
        } else if (VipManager.isVip()) {
            holder.setVisibleById(R.id.ly_elite, false);
            holder.setVisibleById(R.id.ly_vip, true);
            holder.setTextById(R.id.tv_desc_vip, "已享精英权益，有效期剩" + getVipRemainingDays() + "天");
        } else {
            // tv_user is hidden here because only the lite card shows the extra button.
            holder.setVisibleById(R.id.tv_user, false);
            holder.setVisibleById(R.id.ly_elite, true);
            holder.setVisibleById(R.id.ly_vip, false);
            holder.setTextById(R.id.tv_title, "精英会员独享VIP限量特权");
            holder.setTextById(R.id.tv_desc, "开通低至0.88元/天");
            holder.setTextById(R.id.tv_open, "立即开通");
        }

        // The tier is checked again at tap time, so the URL follows the user's status at the tap,
        // not at bind time; only non-members get the tab=1 fragment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;

                if (VipManager.isVipLite()) {
                    url = "https://www.app.example/vip/payment/elite/index.html";
                } else if (VipManager.isVip()) {
                    url = "https://www.app.example/vip/payment/elite/index.html";
                } else {
                    url = "https://www.app.example/vip/payment/elite/index.html#/?tab=1";
                }

                HashMap<String, Object> sensorData = new HashMap<>();
                sensorData.put("url", url);
                StatisticsReporter.reportContentBlockEventWithMap("过期提示", null, title, source
                        , "推广块", "按钮", sensorData);
                SessionModule.instance().sendLogSelectFunc("5天过期提醒", Arrays.asList(source));
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", url)
                        .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(title, source, "推广快"))

                        .navigation();
            }
        });
    }


    /**
     * The cast requires holder to be a SingleViewHolder; any other type throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((SingleViewHolder) holder, position);
    }
}
