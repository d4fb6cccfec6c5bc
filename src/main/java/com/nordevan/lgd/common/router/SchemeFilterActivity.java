/*
 * Forwards an incoming link to the splash route, then finishes itself in every case, including
 * when the intent carries no URI.
 */
package com.nordevan.lgd.common.router;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.R;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;

/**
 * 接收外部scheme链接，转换为jinapp://形式后交给启动页处理。
 */

public class SchemeFilterActivity extends BaseImmerseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_scheme_filter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Uri uri = getIntent().getData();
		if (uri != null) {
			String url = uri.toString();
			url = url.replace("jinapp://router." + getPackageName() + "/", "jinapp://");
			ARouter.getInstance()
					.build("/splash/main")
					.withString("from", "页面")
					.withString("url", url)
					.navigation();
		}
		finish();
	}
}
