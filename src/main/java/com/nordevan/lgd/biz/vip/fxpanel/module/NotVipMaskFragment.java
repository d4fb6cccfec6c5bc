/*
 * Fragment that shows a web view from its layout, loads a fixed page into it and registers with
 * EventBus so that login events call refresh. refresh has an empty body, so neither view creation
 * nor a login event runs anything after the load.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.login.bean.LoginBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotVipMaskFragment extends BaseFragment {

	private JinWebView webView;

	@Override
	protected int getLayoutId() {
		return R.layout.fxpanel_layout_not_vip_mask;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registration pairs with the unregister in onDestroyView, so events arrive only while the
		// view exists. The guard avoids a second registration, which EventBus rejects.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		webView = view.findViewById(R.id.wv);
		webView.loadUrl("https://vip.portal.example/vip/payment/index.html#/eyeplate");
		refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLogin(LoginBean loginBean) {
		refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("JavascriptInterface")
	public void refresh(){

	}
}
