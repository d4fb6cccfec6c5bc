/*
 * Copies DingPanFragment's vipSelIndex into and out of a state bundle under one key. A bundle
 * without that key restores 0.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.os.Bundle;

public class DingPanStateHelper {

	static void saveState(DingPanFragment fragment, Bundle out) {
		out.putInt("vipSelIndex", fragment.vipSelIndex);
	}

	static void restoreState(DingPanFragment fragment, Bundle in) {
		fragment.vipSelIndex = in.getInt("vipSelIndex");
	}
}
