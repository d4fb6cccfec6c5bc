/*
 * Standalone empty-state view: it inflates the empty layout into itself and fills in an optional
 * icon and message. Values passed to the constructors are applied only when the view is attached
 * to a window, while the setters apply at once.
 */
package com.nordevan.lgd.httpsupport.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.httpsupport.R;

public class PageEmptyView extends FrameLayout {
    private static final String TAG          = "PageEmptyView";
    private              int    iconResId    = 0;
    private              CharSequence   message;
    private              ImageView iconView;
    private              TextView  messageView;

    public PageEmptyView(@NonNull Context context, int iconResId, CharSequence message) {
        super(context);
        this.iconResId = iconResId;
        this.message = message;
        initView();
    }

    public PageEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This constructor reads no attributes, so the icon and message keep the layout's defaults
        // until a setter is called.
        initView();
    }

    public PageEmptyView(@NonNull Context context) {
        this(context, 0, null);
    }

    public PageEmptyView(@NonNull Context context, int iconResId) {
        this(context, iconResId, null);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added by hand, so the child gets layout params
        // generated for this FrameLayout.
        View roomView= inflater.inflate(R.layout.httpsupport_layout_base_page_status_empty, this, false);
        roomView.setVisibility(VISIBLE);
        this.addView(roomView);
        iconView = roomView.findViewById(R.id.page_empty_icon);
        messageView= roomView.findViewById(R.id.page_empty_message);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A value of 0 or null means unset, so the layout's own icon or text stays.
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }
        if (message != null) {
            messageView.setText(message);
        }
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        if (this.iconResId != 0) {
            iconView.setImageResource(this.iconResId);
            iconView.setVisibility(VISIBLE);
        } else {
            // Unlike onAttachedToWindow, a 0 here hides the icon.
            iconView.setVisibility(GONE);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // Applied immediately; the stored copy is applied again on each later attach.
        messageView.setText(message);
    }

    public void setMessageColor(int color){
        messageView.setTextColor(color);
    }
}
