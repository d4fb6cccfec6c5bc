/*
 * Declares a multi-type adapter over AudioDetail whose convert forwards each row to bindItem, and
 * bindItem sets nothing on the holder in this class. The protected constructor passes null as the
 * data list.
 */
package com.nordevan.lgd.audio.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.entity.AudioDetail;

/**
 * Description: 听书历史播放列表（多类型）
 */

public  class HistoryMultiIAdapter extends BaseMultiItemQuickAdapter<AudioDetail, BaseViewHolder> {

    protected HistoryMultiIAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioDetail item) {
        bindItem(helper, item);
    }


    //绑定历史播放列表
    protected void bindItem(BaseViewHolder helper, AudioDetail item) {
    }
}
