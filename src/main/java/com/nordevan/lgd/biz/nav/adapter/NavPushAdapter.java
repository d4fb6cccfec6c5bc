/*
 * Lists subscription entries, each with a title and a switch that is on when the entry's push
 * state is 1, and passes user toggles to a registered listener along with the entry and its new
 * state. The adapter's item type is raw, so each item is cast to SubscriptionListBean when it is
 * bound.
 */
package com.nordevan.lgd.biz.nav.adapter;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.SubscriptionListBean;

public class NavPushAdapter extends BaseQuickAdapter {


    private NavPushAdapter.PushListener pushListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SubscriptionListBean) item);
    }

    public NavPushAdapter(int layoutResId) {
        super(layoutResId);
    }


    protected void bindItem(BaseViewHolder helper, SubscriptionListBean item) {
        helper.setText(R.id.tv_title, item.getName());
        SwitchCompat switchCompat = helper.getView(R.id.switch_no);
        // The listener is detached before the checked state is set, so neither a recycled view's
        // old listener nor this one reports a change the user did not make.
        switchCompat.setOnCheckedChangeListener(null);
        if (item.getPushState() == 1) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles made before any listener is set are dropped.
                if (pushListener != null) {
                    pushListener.onPushChanged(item, isChecked);
                }
            }
        });
    }

    public void setOnPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public interface PushListener {
        void onPushChanged(Object item, boolean isOpen);
    }
}
