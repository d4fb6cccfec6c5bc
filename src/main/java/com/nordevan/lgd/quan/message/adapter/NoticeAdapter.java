/*
 * Binds system notices to quan_msg_notice_item rows, showing the sender's avatar with a person
 * placeholder, the notice text in tv_reason and a relative time. It registers no click listener
 * itself, unlike the other message adapters.
 */
package com.nordevan.lgd.quan.message.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.message.bean.NoticeMsg;

/**
 * 通知Adapter
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticeMsg, BaseViewHolder> {

    public NoticeAdapter() {
        super(R.layout.quan_msg_notice_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeMsg item) {
        convertNotice(helper, item);
    }

    protected void convertNotice(BaseViewHolder helper, NoticeMsg item) {
        //头像
        ImageLoader3.loadPlaceholder(item.getFrom_avatar(), (ImageView) helper.getView(R.id.iv_avater),
                R.drawable.quan_people);

        // Only the plain notice content is shown, with no coloured spans built.
        helper.setText(R.id.tv_reason, item.getContent());
        helper.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(item.getCreated_at()));

    }

}
