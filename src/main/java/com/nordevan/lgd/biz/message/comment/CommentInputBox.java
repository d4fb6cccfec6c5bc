/*
 * Places a comment input bar over an Activity's content view and keeps it just above the soft
 * keyboard. The constructor inflates the bar into android.R.id.content, registers it as a global
 * layout listener and wires a text watcher that recolors the send button. show() focuses the field
 * and requests the keyboard with the bar at alpha 0; onGlobalLayout then moves the bar above the
 * keyboard and fades it in, or hides it once the keyboard closes. trySubmit checks the text and
 * shows a loading dialog, while dismissDialog and clearInput close it afterward; release
 * unregisters the listener.
 */
package com.nordevan.lgd.biz.message.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.ScreenUtil;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.LoadingDialog;

import org.apache.commons.lang3.StringUtils;

public class CommentInputBox implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    private int themeColor;
    private int actionTextColor;
    private LoadingDialog progressDialog;
    private int invalidColor;
    private int validColor;
    private View commentBox;
    /**
     * Set by show(), and cleared by hide() and by onGlobalLayout when the keyboard closes;
     * release() reads it to decide whether the keyboard still needs hiding.
     */
    private boolean commentBoxShown = false;
    /**
     * Smallest hidden height, in pixels, that counts as an open keyboard; the constructor sets it
     * to 100dp, for example 300px on a density-3 screen.
     */
    private int keyboardThreshold = 0;
    private int keyboardHeight = 0;
    private int statusBarHeight = 0;
    private ActionView sendButton;

    /**
     * context must be an Activity, because it is cast to one to reach the window's decor view; any
     * other Context throws ClassCastException.
     */
    public CommentInputBox(Context context) {
        this.context = context;
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        keyboardThreshold = Math.round(DensityUtil.dpToPx(context, 100f));
        View decor = ((Activity) context).getWindow().getDecorView();
        ViewGroup topView = (ViewGroup) decor.findViewById(android.R.id
                .content);
        // Inflating with attachToRoot false and then calling addView applies the parent's layout
        // params and adds the bar last, so it draws after the existing content.
        commentBox = LayoutInflater.from(context).inflate(R.layout.view_real_comment_box, topView, false);
        topView.addView(commentBox);
        themeColor = ContextCompat.getColor(context, R.color.blue);
        actionTextColor = Color.WHITE;
        invalidColor = ContextCompat.getColor(context, R.color.comment_invalid_color);
        validColor = themeColor;
        ViewCompat.setElevation(commentBox.findViewById(R.id.content_view), 30f);
        ((Activity) context).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);

        TextView contentText = commentBox.findViewById(R.id.et_content);
        sendButton = commentBox.findViewById(R.id.btn_send);
        contentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit: any non-whitespace text gives the button the theme color,
                // and empty or whitespace-only text gives it invalidColor.
                if (StringUtils.isNotBlank(contentText.getText().toString())) {
                    sendButton.setThemeColor(themeColor);
                    sendButton.setActionTextColor(actionTextColor);
                } else {
                    sendButton.setThemeColor(invalidColor);
                    sendButton.setActionTextColor(validColor);
                }
            }
        });
        // Tapping the bg backdrop only closes the keyboard; the bar itself disappears on the next
        // onGlobalLayout, once the hidden height drops below the threshold.
        commentBox.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }


    /**
     * The button keeps only one listener, so a second call replaces the first.
     */
    public void clickSend(View.OnClickListener clickSend) {
        sendButton.setOnClickListener(clickSend);
    }


    public void release() {
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the earlier
        // removeGlobalOnLayoutListener name for the same removal.
        if (Build.VERSION.SDK_INT < 16) {
            ((Activity) context).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            ((Activity) context).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (commentBoxShown) {
            hide();
        }
    }


    public void show() {
        commentBoxShown = true;
        EditText contentText = commentBox.findViewById(R.id.et_content);
        contentText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentText, InputMethodManager.SHOW_IMPLICIT);
        // Alpha 0 keeps the bar invisible until onGlobalLayout has moved it above the keyboard and
        // fades it in; without it the bar could appear at its old Y first.
        commentBox.setAlpha(0.0F);
    }

    /**
     * Only closes the keyboard and clears the flag; visibility changes are left to onGlobalLayout
     * on a later layout pass.
     */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText contentText = commentBox.findViewById(R.id.et_content);
        imm.hideSoftInputFromWindow(contentText.getWindowToken(), 0);
        commentBoxShown = false;
    }


    @Override
    public void onGlobalLayout() {
        // Called on every layout pass of the decor view; visibility follows the measured keyboard
        // height alone, and commentBoxShown is not read here.
        View contentView = ((Activity) context).findViewById(android.R.id.content);
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.height();
        // Example: a 2400px root with a visible frame 1500px tall gives 900px, which is above a
        // 300px threshold, so the bar's Y becomes r.bottom minus its own height and it sits on the
        // keyboard.
        if (keypadHeight > keyboardThreshold) {
            // keyboard is opened
            commentBox.setY(r.bottom - commentBox.getHeight());
            commentBox.setVisibility(View.VISIBLE);
            commentBox.invalidate();
            commentBox.animate().alpha(1.0F).setDuration(200L).start();
            keyboardHeight = keypadHeight;
        } else {
            // keyboard is closed
            commentBoxShown = false;
            commentBox.setVisibility(View.GONE);
            commentBox.invalidate();
        }
    }

    public String getInputText() {
        return ((EditText) commentBox.findViewById(R.id.et_content)).getText().toString();
    }

    /**
     * Empties the field, which also resets the send button color through the text watcher, then
     * closes the keyboard.
     */
    public void clearInput() {
        ((EditText) commentBox.findViewById(R.id.et_content)).setText("");
        hide();
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * For empty or whitespace-only text, it shows a toast and returns false without opening the
     * dialog. Otherwise it shows the loading dialog, which is created on first use and reused
     * afterward, and returns true so the caller can send.
     */
    public boolean trySubmit() {
        String content = getInputText();
        if (StringUtils.isBlank((CharSequence) content)) {
            ToastUtil.show("不能评论空内容");
            return false;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context, "评论中...");
        }
        progressDialog.show();
        return true;
    }

}
