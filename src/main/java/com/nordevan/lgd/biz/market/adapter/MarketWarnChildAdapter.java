/*
 * Renders each Warn as a row. bindWarn picks the direction icon and message from which of the two
 * bounds is set, styles the status icon by whether state is 0, and makes the row open the edit
 * screen for that warning. A bound at or beyond +/-1E10 counts as unset, and both bound strings
 * are parsed again at every check.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MarketWarnChildAdapter extends BaseQuickAdapter<Warn, BaseViewHolder> {

    private static final String TAG = MarketWarnChildAdapter.class.getSimpleName();

    public MarketWarnChildAdapter(@Nullable List<Warn> data) {
        super(R.layout.item_list_market_warn_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Warn item) {
        bindWarn(helper, item);
    }

    protected void bindWarn(@NonNull final BaseViewHolder helper, final Warn warn) {
        // A bound of +/-1E10 means that side of the warning is not set
        if (NumberUtils.toDouble(warn.getStrWarnMore()) >= 10000000000d) {
            helper.setGone(R.id.iv_icon, true);
            helper.setImageDrawable(R.id.iv_icon, SkinUtils.getDrawable(R.drawable.ic_market_down));
            helper.setText(R.id.tv_text, String.format("价格跌到%s", warn.getStrWarnLess()));
        } else if (NumberUtils.toDouble(warn.getStrWarnLess()) <= -10000000000d) {
            helper.setGone(R.id.iv_icon, true);
            helper.setImageDrawable(R.id.iv_icon, SkinUtils.getDrawable(R.drawable.ic_market_up));
            helper.setText(R.id.tv_text, String.format("价格涨到%s", warn.getStrWarnMore()));
        } else {
            // For a two-sided warning, both bounds go into one message, upper first and then
            // lower.
            helper.setGone(R.id.iv_icon, false);
            helper.setText(R.id.tv_text,
                    String.format("价格上限达到%s，或下限达到%s ", warn.getStrWarnMore(), warn.getStrWarnLess()));
        }
        // State 0 gets a grey icon background and the ic_warn_trigger image. Any other state gets
        // ic_warn_triggered.
        if (warn.state == 0) {
            helper.setBackgroundColor(R.id.iv_icon, Color.parseColor("#A9A9A9"));
            helper.setImageDrawable(R.id.iv_status, SkinUtils.getDrawable(R.drawable.ic_warn_trigger));
        } else {
            // The direction color is set only for one-sided warnings: the fall color for a
            // lower-only bound and the rise color for an upper-only one.
            if (NumberUtils.toDouble(warn.getStrWarnMore()) >= 10000000000d) {
                helper.setBackgroundColor(R.id.iv_icon, RiseFallColors.getFallColor());
            } else if (NumberUtils.toDouble(warn.getStrWarnLess()) <= -10000000000d) {
                helper.setBackgroundColor(R.id.iv_icon, RiseFallColors.getRiseColor());
            }
            helper.setImageDrawable(R.id.iv_status, SkinUtils.getDrawable(R.drawable.ic_warn_triggered));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strCodeMarket is split at dots, so "ABC.X" passes code ABC and exchange X. A
                // value without a dot, or a null one, throws here and is only logged, so the tap
                // does nothing.
                try {
                    ARouter.getInstance()
                            .build("/app/AddMarketWarnActivity")
                            .withString("code", warn.strCodeMarket.split("\\.")[0])
                            .withString("exchange", warn.strCodeMarket.split("\\.")[1])
                            .withSerializable("warn", warn)
                            .navigation();
                } catch (Exception e) {
                    Logger.e("跳转AddMarketWarnActivity出错", e);
                }
            }
        });
    }
}
