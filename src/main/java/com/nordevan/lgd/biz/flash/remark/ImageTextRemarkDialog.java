/*
 * Shows a remark popup for a flash news item with an optional picture, title and text. A factory
 * packs the values into the arguments bundle, and bindContent reads them back and fills whichever
 * of the three views the inflated layout contains. Tapping the picture records a session click
 * event and a save path, then opens the picture in ImageGallery.
 */
package com.nordevan.lgd.biz.flash.remark;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import java.util.Arrays;

import com.nordevan.lgd.biz.view.textview.StringUtils;

/**
 * 只有图片跟文字信息的弹窗
 *
 */
public class ImageTextRemarkDialog extends RemarkDialog {

    ImageView imageView;
    TextView contentView2;
    TextView titleView;

    /**
     * This factory sets neither the lock nor the vipLevel key. Its parameter order differs from
     * the other factory: here content precedes newsId and keyword, while there keyword precedes
     * content, so check the order when switching overloads.
     */
    public static RemarkDialog newInstance(String imageUrl, String content, String newsId, String keyword) {
        RemarkDialog dialog = new ImageTextRemarkDialog();
        Bundle args = new Bundle();
        args.putString("pic", imageUrl);
        args.putString("id", newsId);
        args.putString("content", content);
        args.putString("title", keyword);
        dialog.setArguments(args);
        return dialog;
    }

    public static RemarkDialog newInstance(String imageUrl, String keyword, String content, Boolean lock, int authLevel, String newsId) {
        RemarkDialog dialog = new ImageTextRemarkDialog();
        Bundle args = new Bundle();
        args.putString("pic", imageUrl);
        args.putString("id", newsId);
        args.putString("title", keyword);
        args.putString("content", content);
        // The lock key is stored only for a non-null lock, so null leaves the key absent rather
        // than false.
        if (lock != null) {
            args.putBoolean("lock", lock);
        }
        args.putInt("vipLevel", authLevel);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLockLayout() {
        return R.layout.dialog_remark_text_lock;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dialog_remark_image_text;
    }

    @Override
    protected int getVipLayout() {
        return R.layout.dialog_remark_image_text_vip;
    }

    @Override
    protected void bindContent() {
        final String pic = getArguments().getString("pic");
        final String content = getArguments().getString("content");
        final String id = getArguments().getString("id");
        final String title = getArguments().getString("title");
        // Each of these views is checked for null below, so a layout may leave any of them out.
        imageView = (ImageView) contentView.findViewById(R.id.iv_pic);
        contentView2 = (TextView) contentView.findViewById(R.id.tv_content);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        if (contentView2 != null) {
            // Content is hidden when blank, whitespace included, while the title below is hidden
            // only when null or empty, so a whitespace title still shows. The scrolling movement
            // method lets long text scroll inside its view.
            if (StringUtils.isNotBlank(content)) {
                contentView2.setVisibility(View.VISIBLE);
                contentView2.setText(content);
                contentView2.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                contentView2.setVisibility(View.GONE);
            }
        }
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
        if (imageView != null) {
            // A URL ending in gif goes to the animated loader; any other value, null included,
            // goes to loadWithPlaceholder, and both use the skinned placeholder.
            if (pic != null && pic.endsWith("gif")) {
                ImageLoader3.loadGifWithPlaceholder(pic, imageView, SkinUtils.getResId(R.drawable.placeholder_flash));
            } else {
                ImageLoader3.loadWithPlaceholder(pic, imageView, SkinUtils.getResId(R.drawable.placeholder_flash));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is recorded with the news id, the picture and the flash source
                    // under this popup's tab path before the gallery opens. The cast below needs
                    // the view's context to be an Activity.
                    SessionModule.instance().sendClickFlashImgEx(id, pic, "flash", Arrays.asList(SessionUtil.getTabPath("图文注弹窗")));
                    SessionUtil.setImgSave(StringUtils.join(Arrays.asList(SessionUtil.getTabPath("图文注弹窗")), "/"));
                    ImageGallery.start((Activity) view.getContext(), pic, view);
                }
            });
        }
    }

    @Override
    public void clickClose() {
        super.clickClose();
    }

    @Override
    public String getDialogTag() {
        return "ImageTextRemarkDialog";
    }
}
