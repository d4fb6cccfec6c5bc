/*
 * Base screen for a price-alert form hosted by AddWarnActivity. It shows the latest price,
 * coloured against the previous close, and keeps it current from OHLCEntity events on the
 * activity-scoped event bus. While the fragment is visible, its quote-warn listener is registered
 * with HandleMsg. A set-warn result is forwarded as message 1 to a handler built in onViewCreated,
 * which toasts the outcome, finishes the activity on result 1 and hides the loading dialog.
 * onDestroyView undoes the presenter, handler and bus setup made in onViewCreated.
 */
package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.badoo.mobile.util.WeakHandler;
import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.listener.SimpleOnQuoteWarnListener;
import com.nordevan.lgd.view.dialog.LoadingDialog;

import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加预警
 */
public abstract class AbsWarnFragment extends BaseFragment implements WarnDetailContract.WarnDetailView {

    @BindView(R.id.tv_current_price)
    public TextView tvCurrentPrice;
    @BindColor(R.color.market_positive_color)
    int positiveColor;
    @BindColor(R.color.market_nagative_color)
    int nagativeColor;

    /**
     * Created on the first showLoading call and reused after that; dismissLoading does nothing
     * until then.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Built in onViewCreated; onDestroyView calls clearDisposables on it, so the view must have
     * been created before teardown.
     */
    protected WarnDetailPresenterImpl presenter;
    private WeakHandler handler;

    /**
     * The null check skips results that arrive before onViewCreated has built the handler; only
     * the result code is forwarded, the warn id is not.
     */
    private SimpleOnQuoteWarnListener quoteWarnListener = new SimpleOnQuoteWarnListener() {
        @Override
        public void onSetWarn(int result, long warnId) {
            super.onSetWarn(result, warnId);
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = result;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Casts the host activity, so the fragment throws ClassCastException if it is attached to any
     * other activity.
     */
    protected AddWarnActivity getWarnActivity() {
        return (AddWarnActivity) _mActivity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first price comes from the host activity, so the label is filled before any bus
        // event arrives.
        updatePrice(getWarnActivity().getLatestPrice(), getWarnActivity().getHstClosePrice());
        presenter = new WarnDetailPresenterImpl(this);
        // Pairs with unregister in onDestroyView; while registered, updateQuote receives quote
        // events on the main thread.
        EventBusActivityScope.getDefault(_mActivity).register(this);

        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    // arg1 carries the result code from onSetWarn: 1 counts as success and closes
                    // the activity, and any other value only shows the failure toast.
                    if (msg.arg1 == 1) {
                        showToast("添加成功");
                        _mActivity.finish();
                    } else {
                        showToast("添加失败");
                    }
                    dismissLoading();
                    return true;
                }
                return false;
            }
        });

    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(_mActivity, "请求中...");
        }
        loadingDialog.show();
    }

    @Override
    public void showWarns(List<Warn> warns) {

    }

    @Override
    public void showTime(String time) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearDisposables();
        // A null token removes every pending message, so a late set-warn result cannot toast or
        // finish after the view is gone.
        handler.removeCallbacksAndMessages((Object) null);
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The listener is registered only while visible; onSupportInvisible removes it before
        // calling super.
        HandleMsg.getInstance().addOnQuoteWarnListeners(quoteWarnListener);
    }

    @Override
    public void onSupportInvisible() {
        HandleMsg.getInstance().removeOnQuoteWarnListeners(quoteWarnListener);
        super.onSupportInvisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateQuote(OHLCEntity ohlcEntity) {
        updatePrice(ohlcEntity.getClose(), getWarnActivity().getHstClosePrice());
    }

    /**
     * The colour compares against the host activity's previous close rather than the hstClosePrice
     * argument. At an equal price the colour from the prior update stays. For example, close 10.0
     * and price 10.5 turn the text positive. The text is formatted with the activity's digit
     * count.
     */
    protected void updatePrice(float price, float hstClosePrice) {
        if (price > getWarnActivity().getHstClosePrice()) {
            tvCurrentPrice.setTextColor(positiveColor);
        } else if (price < getWarnActivity().getHstClosePrice()) {
            tvCurrentPrice.setTextColor(nagativeColor);
        }
        tvCurrentPrice.setText(AbsQuote.formatOHLC(price, getWarnActivity().getDigits()));
    }
}
