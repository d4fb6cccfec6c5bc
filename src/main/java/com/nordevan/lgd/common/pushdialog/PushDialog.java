/*
 * A push-message view that inflates the text layout as its single child and keeps references to
 * that layout's title, content and image views.
 */
package com.nordevan.lgd.common.pushdialog;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.common.R;

/**
 * 消息推送提示框
 */

public class PushDialog extends FrameLayout {

	private TextView titleView;
	private TextView contentView;
	private View container;
	private ImageView imageView;

	private PushDialogController.PushDialogClickListener listener;
	private Bundle extras;

	public PushDialog(Context context) {
		this(context, null);
	}

	public PushDialog(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PushDialog(Context context,
	                  AttributeSet attrs,
	                  int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Inflating with attachToRoot false and then calling addView keeps the layout's own
		// parameters, which are resolved against this FrameLayout.
		container = LayoutInflater.from(context)
				.inflate(R.layout.comm_layout_push_text, this, false);

		addView(container);

		titleView = container.findViewById(R.id.text_title);
		contentView = container.findViewById(R.id.text_content);
		imageView = container.findViewById(R.id.image_content);

		// Only the inflated child takes clicks. A click forwards the stored extras bundle to the
		// listener when one is set and is ignored otherwise.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(extras);
				}
			}
		});
	}
}
