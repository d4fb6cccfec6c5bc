/*
 * Base for the panel's fragments. Once the parent class has created the page view, it makes that
 * view's background transparent so whatever lies behind it shows through.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nordevan.lgd.httpsupport.ui.BasePageStatusFragment;

public abstract class DingPanBaseFragment extends BasePageStatusFragment {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(Color.TRANSPARENT);
	}
}
