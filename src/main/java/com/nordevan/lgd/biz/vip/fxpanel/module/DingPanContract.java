/*
 * Pairs a view with a presenter. The view refreshes, shows a list of Futures and also takes
 * fragment lifecycle and HTTP callbacks. The presenter loads that list and reacts when the page is
 * shown.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

import java.util.List;

/**
 * 盯盘页的MVP Contract
 */
public interface DingPanContract {

	interface DingPanView extends FragmentLifecycle, HttpCallback {

		void onRefresh();

		void showFutures(List<Futures> futuresList);
	}

	interface DingPanPresenter {

		void loadFutures();

		void onShow();
	}

}
