/*
 * Hosts one DingPanFragment in its container and passes that fragment's background-image changes
 * on to the DingPanBgView behind it. The class is marked deprecated. onCreate binds the views
 * first and then puts in a fragment made with an empty category name. When that fragment attaches,
 * it finds this activity as its BgImageListener.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.widget.DingPanBgView;
import com.nordevan.lgd.common.activity.BaseBackActivity;

@Deprecated
public class DingPanActivity extends BaseBackActivity implements DingPanFragment.BgImageListener{

	private static final String TAG = "DingPanActivity";

	@BindView(R.id.ding_pan_bg_view)
	DingPanBgView mDingPanBgView;
	@BindView(R.id.fl_container)
	FrameLayout mFlContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// replace swaps out whatever the container already holds, including a fragment the manager
		// restored after the activity was recreated.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, DingPanFragment.newInstance("")).commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fxpanel_activity_dingpan;
	}

	@Override
	public void onBgImageChanged(String bgImage) {
		mDingPanBgView.setBg(bgImage);
	}

	@Override
	protected boolean isStatusBarDark() {
		return false;
	}


}
