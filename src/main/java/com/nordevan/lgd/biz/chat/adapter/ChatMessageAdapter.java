/*
 * Binds chat messages into a RecyclerView with two row layouts, left and right, through the
 * BaseMultiItemQuickAdapter base class. For each row, convert hands the ChatMessage to
 * bindMessage. bindMessage fills in the date and time, switches between an image bubble and a text
 * bubble, sets the status icons from the message status, loads the avatar and wires up click and
 * touch handlers. shouldShowDate decides whether the date header appears by comparing a row's
 * formatted day with the row before it. The adapter also holds state that outside code reads or
 * sets: the peer avatar URL and the last text view the user selected text in.
 */
package com.nordevan.lgd.biz.chat.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;
import com.nordevan.lgd.biz.chat.view.AdaptiveImageView;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.view.RotationImageView;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import java.util.List;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Avatar for rows of view type 0; it is read at bind time, so a new value only shows after a
     * rebind.
     */
    private String avatarUrl;
    /**
     * Last message TextView that still had a selection when a touch ended; the touch listener in
     * bindMessage sets it.
     */
    private TextView selectedText;

    public TextView getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(TextView selectedText) {
        this.selectedText = selectedText;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        // Rebinds the rows so those already on screen pick up the new avatar too, not just rows
        // bound later.
        notifyDataSetChanged();
    }

    public ChatMessageAdapter(@Nullable List data) {
        super(data);
        // Type 0 uses the left layout and type 1 the right; bindMessage uses type 0 to choose the
        // peer avatar over the logged-in user's.
        addItemType(0, R.layout.item_list_chat_message_left_text);
        addItemType(1, R.layout.item_list_chat_message_right_text);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object item) {
        ChatMessage message = (ChatMessage) item;
        bindMessage(holder, message);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void bindMessage(@NonNull BaseViewHolder helper, ChatMessage message) {
        try {
            helper.setText(R.id.tv_date, formatDate(DateUtils.parseDateTime(message.getCreate_time())));
            // The date line is hidden when the previous row has the same formatted day, so a run
            // of messages on one day shows the date once.
            helper.setGone(R.id.tv_date, shouldShowDate(helper.getAdapterPosition()));
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(message.getCreate_time(), "HH:mm"));
            if ("Image".equals(message.getType())) {
                AdaptiveImageView imageView = (AdaptiveImageView) helper.getView(R.id.iv_pic);
                // Prefers the local image path, falls back to the extras image URL, and stays an
                // empty string when neither is set.
                String url = "";
                if (TextCheckUtils.isNotBlank(message.getImgPath())) {
                    url = message.getImgPath();
                } else if (message.getExtras() != null && TextCheckUtils.isNotBlank(message.getExtras().getImg())) {
                    url = message.getExtras().getImg();
                }
                imageView.loadVideoCover(url);
                helper.setGone(R.id.tv_message, false);
                helper.setGone(R.id.pic_container, true);
                RotationImageView statusView = (RotationImageView) helper.getView(R.id.status_view);
                RotationImageView uploadingBar = (RotationImageView) helper.getView(R.id.iv_pic_uploading);
                // Rows are recycled, so each branch sets the mask, the uploading bar and the
                // status icon explicitly and stops any rotation it does not need; otherwise a
                // reused row could keep spinning. Status 1 shows the mask and a spinning uploading
                // bar, status 2 shows the send_fail icon, and any other value shows none of them.
                if (message.getStatus() == 1) {
                    helper.setVisible(R.id.iv_pic_mask, true);
                    helper.setGone(R.id.iv_pic_uploading, true);
                    uploadingBar.startRotation();
                    helper.setGone(R.id.status_view, false);
                    statusView.stopRotation();
                } else if (message.getStatus() == 2) {
                    helper.setVisible(R.id.iv_pic_mask, false);
                    helper.setGone(R.id.iv_pic_uploading, false);
                    uploadingBar.stopRotation();
                    helper.setImageResource(R.id.status_view, SkinUtils.getResId(R.drawable.chat_message_send_fail));
                    helper.setGone(R.id.status_view, true);
                    statusView.stopRotation();
                } else {
                    helper.setVisible(R.id.iv_pic_mask, false);
                    helper.setGone(R.id.iv_pic_uploading, false);
                    uploadingBar.stopRotation();
                    helper.setGone(R.id.status_view, false);
                    statusView.stopRotation();
                }
                // url is reassigned above, so it is not effectively final and cannot be captured
                // by the anonymous listener; this copy can.
                String imageUrl = url;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while the status is 1, the same state that shows the
                        // uploading bar.
                        if (message.getStatus() != 1) {
                            ImageGallery.start(ActivityUtils.getActivityByContext(view.getContext()), imageUrl, imageView);
                        }
                    }
                });
            } else {
                TextView textView = (TextView) helper.getView(R.id.tv_message);
                // The listener is set again on each bind and replaces the one left from the row's
                // previous message.
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Only a lift that leaves a selection records the view, and it
                            // overwrites any earlier one.
                            if (textView.hasSelection()) {
                                selectedText = textView;
                            }
                        }
                        // Returning false leaves the event to the TextView, so selection and its
                        // other touch handling still happen.
                        return false;
                    }
                });
                helper.setText(R.id.tv_message, message.getContent());

                helper.setGone(R.id.tv_message, true);
                helper.setGone(R.id.pic_container, false);
                RotationImageView statusView = (RotationImageView) helper.getView(R.id.status_view);
                // Status 1 shows the sending icon and spins it, status 2 shows the failure icon
                // without rotation, and other values hide the icon.
                if (message.getStatus() == 1) {
                    helper.setImageResource(R.id.status_view, SkinUtils.getResId(R.drawable.chat_message_sending));
                    helper.setGone(R.id.status_view, true);
                    statusView.startRotation();
                } else if (message.getStatus() == 2) {
                    helper.setImageResource(R.id.status_view, SkinUtils.getResId(R.drawable.chat_message_send_fail));
                    helper.setGone(R.id.status_view, true);
                    statusView.stopRotation();
                } else {
                    helper.setGone(R.id.status_view, false);
                    statusView.stopRotation();
                }
            }
            ImageView iv = helper.getView(R.id.iv_avatar);
            // 左侧为对方头像，右侧为自己头像
            if (helper.getItemViewType() == 0) {
                ImageLoader2.with(iv).load(avatarUrl).placeholder(SkinUtils.getDrawable(R.drawable.new_common_avatar)).into(iv);
            } else {
                // The logged-in user's avatar comes from the stored loginAvatar preference, which
                // defaults to an empty string, with the common avatar as placeholder.
                ImageLoader2.with(iv).load(SpHelper.getInstance().getString("loginAvatar", "")).placeholder(SkinUtils.getDrawable(R.drawable.new_common_avatar)).into(iv);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sender is turned into a string by concatenation and passed as the uid
                    // extra of the user info route.
                    ARouter.getInstance().build("/quan/UserInfoActivity").withString("uid", message.getSender() + "").navigation();
                }
            });
            // Taps on the status icon go to the adapter's item child click listener and are not
            // handled here.
            helper.addOnClickListener(R.id.status_view);
            helper.setText(R.id.tv_err_msg, message.getErrMsg());
            // The error text is shown only for status 2 with a non-blank message.
            helper.setGone(R.id.tv_err_msg, message.getStatus() == 2 && TextCheckUtils.isNotBlank(message.getErrMsg()));
            AppConfig appConfig = JumpRouter.getAppConfig();
            // The per-message warning can appear only when the app config exists and has non-blank
            // chat money tips; otherwise it is hidden on every row.
            if (appConfig != null && TextCheckUtils.isNotBlank(appConfig.getChatMoneyTips())) {
                helper.setGone(R.id.tv_warn, message.isShowWarn());
            } else {
                helper.setGone(R.id.tv_warn, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 always shows its date. A position inside the data list shows it when its
     * formatted day differs from the previous row's, and a position past the end gets false. For
     * example, two messages from the same day this year both format to the same MM-dd text, so the
     * second returns false.
     */
    private boolean shouldShowDate(int position) {
        if (position == 0) {
            //第一条消息一定显示
            return true;
        } else if (position <= getData().size() - 1) {
            //前后两条消息的日期只显示不同的第一条消息
            String date = formatDate(DateUtils.parseDateTime(((ChatMessage) getData().get(position)).getCreate_time()));
            String preDate = formatDate(DateUtils.parseDateTime(((ChatMessage) getData().get(position - 1)).getCreate_time()));
            return !date.equals(preDate);
        }
        return false;
    }

    /**
     * Gives MM-dd for timestamps in the current year and yyyy-MM-dd otherwise, so a message this
     * year and one on the same month and day of an earlier year never compare equal in
     * shouldShowDate.
     */
    private String formatDate(long date) {
        if (DateUtils.isThisYear(date)) {
            return DateUtils.formatTime(date, "MM-dd");
        } else {
            return DateUtils.formatTime(date, "yyyy-MM-dd");
        }
    }

}
