/*
 * Text variant of the remark dialog. The factory methods store the title and content, and
 * optionally lock and VIP level, as arguments; bindContent fills the inflated layout from them.
 */
package com.nordevan.lgd.biz.flash.remark;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.ContentFilter;

public class TextRemarkDialog extends RemarkDialog {
    TextView titleView;
    TextView contentTextView;


    /**
     * With neither "lock" nor "vipLevel" set, the base reads false and 0, so this instance always
     * uses the default text layout.
     */
    public static RemarkDialog newInstance(String title, String content) {
        TextRemarkDialog textRemarkDialog = new TextRemarkDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        textRemarkDialog.setArguments(bundle);
        return textRemarkDialog;
    }

    public static RemarkDialog newInstanceWithLock(String title, String content, Boolean lock, int vipLevel) {
        TextRemarkDialog textRemarkDialog = new TextRemarkDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        // A null lock leaves the key out, which the base treats as unlocked.
        if (lock != null) {
            bundle.putBoolean("lock", lock);
        }
        bundle.putInt("vipLevel", vipLevel);
        textRemarkDialog.setArguments(bundle);
        return textRemarkDialog;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dialog_remark_text;
    }

    @Override
    protected int getVipLayout() {
        return R.layout.dialog_remark_text_vip;
    }

    @Override
    protected int getLockLayout() {
      return R.layout.dialog_remark_text_lock;
    }

    @Override
    protected void bindContent() {
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        contentTextView = (TextView) contentView.findViewById(R.id.tv_content);

        // Either view may be absent from the chosen layout, so each is set only when found.
        if(titleView!=null){
            titleView.setText(title);
        }
        if(contentTextView!=null){
            // Content passes through ContentFilter.filter before display, and the movement method
            // lets long text scroll within the view.
            contentTextView.setText(ContentFilter.filter(content));
            contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    @Override
    public void clickClose() {
        super.clickClose();
    }

    @Override
    public String getDialogTag() {
        return "TextRemarkDialog";
    }
}
