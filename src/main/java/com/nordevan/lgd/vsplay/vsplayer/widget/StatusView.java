/*
 * Inflates a status layout into a LinearLayout with a fixed dark background and offers setters for
 * its message text and for its one button's label and click handler.
 */
package com.nordevan.lgd.vsplay.vsplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevan.lgd.vsplay.R;

/**
 * 播放器的状态视图
 */
public class StatusView  extends LinearLayout {
    private TextView messageView;
    private TextView buttonView;

    public StatusView(Context context) {
        this(context,null);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private  void init() {
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vsplay_layout_status_view,this);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        buttonView = (TextView) view.findViewById(R.id.btn_status);
        setBackgroundColor(Color.parseColor("#333333"));
    }

    public void setMessage(String message){
        // Both setters do nothing when the layout lacks the expected id, since the lookup then
        // left the field null.
        if (messageView != null){
            messageView.setText(message);
        }
    }

    public void setButton(String text,OnClickListener listener){
        if (buttonView != null){
            buttonView.setText(text);
            // Each call replaces the earlier click handler.
            buttonView.setOnClickListener(listener);
        }
    }

}
