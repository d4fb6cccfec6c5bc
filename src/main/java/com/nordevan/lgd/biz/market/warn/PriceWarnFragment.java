/*
 * Collects an upper and a lower price limit for a warning and submits it to the presenter. The two
 * percentage fields drive the limit fields: each change recomputes its limit as the latest price
 * shifted by that percentage. The result is formatted to the instrument's digits and written into
 * the matching limit field. On confirm, both limits are validated, scaled to fixed-point longs and
 * sent through presenter.addWarn while a loading view shows. The latest price, the digits and the
 * code come from the hosting warn activity.
 */
package com.nordevan.lgd.biz.market.warn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.nordevan.lgd.support.util.NumberUtils;

import org.apache.commons.lang3.StringUtils;

public class PriceWarnFragment extends AbsWarnFragment {

    private static final String TAG = "PriceWarnFragment";

    @BindView(R.id.et_upper_limit)
    EditText etUpperLimit;
    @BindView(R.id.et_downer_limit)
    EditText etDownerLimit;
    @BindView(R.id.et_amount_up_limit)
    EditText etAmountUpLimit;
    @BindView(R.id.et_amount_down_limit)
    EditText etAmountDownLimit;

    public PriceWarnFragment() {
    }

    public static Fragment newInstance() {
        PriceWarnFragment fragment = new PriceWarnFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_price_warn;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seeds both percentages with 1. Once the binding's text watchers are attached, each
        // setText runs the matching onAmount handler, so the limits start about 1% above and below
        // the latest price.
        etAmountUpLimit.setText("1");
        etAmountDownLimit.setText("1");
    }

    @OnTextChanged(value = R.id.et_upper_limit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onUpLimitChanged(CharSequence text) {
    }

    @OnTextChanged(value = R.id.et_downer_limit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onDownLimitChanged(CharSequence text) {
    }

    private void computeNewUpOrDownValue(float multiple, EditText editText) {
        try {

            // An empty limit field counts as 0, so any nonzero result is written.
            float currentVal = 0;
            if (StringUtils.isNotBlank(editText.getText())) {
                currentVal = Float.valueOf(editText.getText().toString());
            }
            Log.i(TAG, "computeNewUpOrDownValue: " + multiple);
            // Example: with a latest price of 200 and a multiple of 2, 0.01*2*200 + 200 = 204. The
            // down field passes -2 and gets 196.
            float newVal = 0.01f * multiple * getWarnActivity().getLatestPrice() + getWarnActivity().getLatestPrice();
            // Skips the write when the parsed field already equals the new value.
            if (currentVal != newVal) {
                editText.setText(AbsQuote.formatOHLC(newVal, getWarnActivity().getDigits()));
            }
        } catch (NumberFormatException e) {
            showToast("抱歉，填写的价格数据异常");
        }
    }

    @OnTextChanged(value = R.id.et_amount_up_limit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAmountUpLimitChanged(CharSequence text) {
        if (StringUtils.isNotBlank(text)) {
            float multiple = NumberUtils.toFloat(text.toString());
            Log.i(TAG, "onAmountUpLimitChanged: " + multiple);
            // The sign is applied here: up passes the percentage unchanged, while the down handler
            // negates it before computing.
            computeNewUpOrDownValue(1f * multiple, etUpperLimit);
        }
    }

    @OnTextChanged(value = R.id.et_amount_down_limit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAmountDownLimitChanged(CharSequence text) {
        if (StringUtils.isNotBlank(text)) {
            float multiple = NumberUtils.toFloat(text.toString());
            computeNewUpOrDownValue(-1f * multiple, etDownerLimit);
        }
    }

    @OnClick(R.id.av_add_ok)
    public void clickAddOk() {
        try {
            // The log call runs before validation, so a tap is logged even when it is rejected
            // below. getCodeParts must hold at least two elements.
            SessionModule.instance().sendLogAddMarket(
                    getWarnActivity().getCodeParts()[0],
                    getWarnActivity().getCodeParts()[1],
                    "添加价格预警", null);

            if (StringUtils.isBlank(etUpperLimit.getText())) {
                showToast("上限不能空");
                return;
            }

            if (StringUtils.isBlank(etDownerLimit.getText())) {
                showToast("下限不能空");
                return;
            }
            STWarn warnItem = new STWarn();
            warnItem.strCodeMarket = getWarnActivity().getCode();
            warnItem.userID = SpHelper.getInstance().getInt("loginUid", 0);
            // prices are sent as fixed-point values scaled by 10^6
            double upLimit = Double.parseDouble(etUpperLimit.getText().toString());
            // For example 12.5 becomes 12500000; values are rounded to the nearest 10^-6.
            warnItem.warnMore = Math.round(upLimit * Math.pow(10, 6));

            // Uses the same 10^6 scaling as the upper limit, e.g. 8.25 becomes 8250000.
            double downerLimit = Double.parseDouble(etDownerLimit.getText().toString());
            warnItem.warnLess = Math.round(downerLimit * Math.pow(10, 6));
            showLoading();
            presenter.addWarn(warnItem);
        } catch (NumberFormatException e) {
            showToast("价格格式不对");
        }
    }
}
