/*
 * Callbacks for attaching, detaching and updating a View against an Activity, plus a no-argument
 * reset.
 */
package com.nordevan.lgd.videofloat.callback;

import android.app.Activity;
import android.view.View;

public interface ViewListener {
	void attachView(Activity activity, View view);
	void detachView(Activity activity, View view);
	void updateView(Activity activity,View view);
	void reset();
}
