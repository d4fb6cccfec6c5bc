/*
 * Binds each conversation row of a list from a ChatGroup: icon, title, a preview of the latest
 * message, a formatted update time, an unread badge, pin state and a VIP tag. convert casts every
 * item to ChatGroup and hands it to bindItem, so the list must hold only ChatGroup objects. The
 * static formatTime is public and can be used apart from the adapter.
 */
package com.nordevan.lgd.biz.quan.message.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.quan.bean.ChatGroup;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;

import java.util.List;

public class QuanMessageAdapter extends BaseQuickAdapter {

    public QuanMessageAdapter(@Nullable List data) {
        super(R.layout.item_list_quan_message, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // The cast throws ClassCastException if the list holds any other type.
        bindItem(helper, (ChatGroup) item);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, ChatGroup model) {
        ImageView iconView = helper.getView(R.id.iv_icon);
        ImageLoader2.with(iconView).load(model.getGroup_info().getIcon())
                .placeholder(SkinUtils.getDrawable(R.drawable.new_common_avatar))
                .into(iconView);
        helper.setText(R.id.tv_title, model.getGroup_info().getTitle());
        // Image messages show a fixed placeholder instead of their content.
        if ("Image".equals(model.getLatest_data().getType())) {
            helper.setText(R.id.tv_content, "[图片]");
        } else {
            helper.setText(R.id.tv_content, model.getLatest_data().getContent());
        }
        helper.setText(R.id.tv_time, formatTime(model.getUpdate_time()));
        model.getUnread();
        // Counts up to 99 are shown as the number; anything larger is capped, so 150 shows "99+".
        helper.setText(R.id.tv_count, model.getUnread() <= 99 ? ""+model.getUnread() : "99+");
        // setGone hides the badge with GONE when the unread count is zero, so it takes no space.
        helper.setGone(R.id.tv_count, model.getUnread() != 0);
        // setVisible leaves the pin icon INVISIBLE when not pinned, so it still keeps its space in
        // the layout.
        helper.setVisible(R.id.iv_pin, model.getPinned() == 1);
        // The swipe action label switches between its unpin and pin texts based on the current
        // pinned flag.
        helper.setText(R.id.tv_pin, model.getPinned() == 1 ? "取消置顶" : "置顶");
        Drawable ivVipLabel;
        // A full VIP takes precedence over a lite VIP, so a user flagged as both gets the full
        // tag.
        if (model.isVipUser()) {
            ivVipLabel = SkinUtils.getDrawable(R.drawable.user_vip_tag);
        } else if (model.isVipLiteUser()) {
            ivVipLabel = SkinUtils.getDrawable(R.drawable.user_vip_lite_tag);
        } else {
            ivVipLabel = null;
        }
        helper.setImageDrawable(R.id.iv_vip_label, ivVipLabel);
        // The tag view is hidden whenever neither flag is set, which matches the null drawable
        // chosen above.
        helper.setGone(R.id.iv_vip_label, model.isVipUser() || model.isVipLiteUser());
        // Taps on these three child views are routed to whatever item-child click listener the
        // owner of the adapter registers.
        helper.addOnClickListener(R.id.body_view, R.id.pin_view, R.id.del_view);
    }

    // Today: time only; yesterday: a fixed label; this year: month and day; otherwise the full date.
    public static String formatTime(String input) {
        long time = DateUtils.parseDateTime(input);
        if (DateUtils.isToday(time)) {
            return DateUtils.formatTime(time, "HH:mm");
        } else if (DateUtils.isYesterday(time)) {
            return DateUtils.formatTime(time, "昨天");
        } else if (DateUtils.isThisYear(time)) {
            return DateUtils.formatTime(time, "MM月dd日");
        } else {
            return DateUtils.formatTime(time, "yyyy年MM月dd日");
        }
    }
}
