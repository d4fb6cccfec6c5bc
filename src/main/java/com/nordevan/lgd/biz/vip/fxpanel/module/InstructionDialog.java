/*
 * Dialog that shows a title and a content text passed in its arguments, and closes on a tap on its
 * content. newInstance stores both strings, and onCreate reads them back. onViewCreated binds the
 * two text views and fills them. onResume then makes the window full width, wraps its height and
 * gives it a transparent background.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;

/**
 * Description : 盯盘说明对话框
 */
public class InstructionDialog extends DialogFragment {

	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.tv_content)
	TextView mTvContent;

	private String title;
	private String content;

	/**
	 * Create instances through this factory, because onCreate reads the arguments without a null
	 * check and an instance without arguments fails there.
	 */
	public static InstructionDialog newInstance(String title, String content) {
		InstructionDialog instructionDialog = new InstructionDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		instructionDialog.setArguments(bundle);
		return instructionDialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getString("title");
		content = getArguments().getString("content");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fxpanel_dialog_instruction, container, false);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		mTvTitle.setText(title);
		mTvContent.setText(content);
		// The listener sits on the root view, so a tap anywhere on the dialog's content dismisses
		// it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sizing waits until onResume, when the dialog's window exists. The attributes are read,
		// changed and set back so the window applies the new width and height.
		ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
