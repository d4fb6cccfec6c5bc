/*
 * Binds push-setting rows in a list, each showing a type title, a switch set from the item's open
 * flag, and a divider shown only for the item marked as the end. When a listener has been
 * registered, toggling a switch writes the new state back to the item, passes the item and state
 * to the listener, and sends a log entry through the session module naming the item's type.
 */
package com.nordevan.lgd.biz.setting.adapter;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.setting.bean.PushSettingBean;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.Collections;

public class PushSettingAdapter extends BaseQuickAdapter{
    private OnPushListener listener;

    public PushSettingAdapter(int layoutResId) {
        super(layoutResId);
    }
    
    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Every item is cast to DateBean, so an item of any other type throws ClassCastException
        // here.
        bindItem(holder, (PushSettingBean.DateBean) o);
    }
    
    protected void bindItem(BaseViewHolder holder,final PushSettingBean.DateBean dateBean){
        holder.setText(R.id.tv_title,dateBean.getType());
        
        final SwitchCompat switchView = holder.getView(R.id.switch_no);
        // Detaching the listener before setChecked stops a recycled row's old listener from firing
        // for its previous item when the switch is reset to this item's state.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(dateBean.isOpen());
        if (dateBean.isEnd()){
            holder.setVisible(R.id.line,true);
        }else{
            holder.setVisible(R.id.line,false);
        }
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                // With no listener set, a toggle changes only the switch and the item keeps its
                // old open flag.
                if (listener != null){
                    dateBean.setOpen(switchView.isChecked());
                    listener.onPushChanged(dateBean,switchView.isChecked());
                    // The log text is the Chinese for open or closed, chosen from the switch's new
                    // state.
                    SessionModule.instance().sendLog(switchView.isChecked()?"打开":"关闭", (byte) 27, Collections.singletonList(dateBean.getType()));
                }
            }
        });
        
    }

    public void setOnPushListener(OnPushListener listener){
        this.listener = listener;
    }

    public interface OnPushListener{
        void onPushChanged(Object item,boolean isOpen);
    }
}
