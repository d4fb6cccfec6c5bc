/*
 * Static helpers for float views: screen width, the activity content view, dp conversion, and
 * storing each view's position in the "floatwindow" shared preferences under a key built from its
 * view id. FloatView saves after each snap animation, restores after its first layout, and loads
 * on attach to report its side. Views with no id are never saved or restored.
 */
package com.nordevan.lgd.fmplayer.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatWindowUtil {

	private static final String TAG = "f";

	public static int getScreenWidth(Context context) {
		int screenWidth;

		try {
			screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
			// -1 signals that the width could not be read.
			screenWidth = -1;
		}

		return screenWidth;
	}

	public static ViewGroup getContentView(Activity activity) {
		return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	public static int dpToPx(float dp) {
		// Uses the system display metrics rather than the context's and truncates toward zero; at
		// density 1.5, 10.3 dp gives 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}

	public static void saveLocation(View view) {
		Context context = view.getContext();
		int id = view.getId();
		if (id == View.NO_ID) {
			return;
		}
		float x = view.getX();
		float y = view.getY();
		SharedPreferences sp = context.getSharedPreferences("floatwindow", 0);
		// Stored as "x,y" text, for example "0.0,812.5", which restoreLocation and loadLocation
		// split and parse back.
		sp.edit().putString("floatwindow_" + id, x + "," + y).apply();
	}

	public static void restoreLocation(View view) {
		Context context = view.getContext();
		int id = view.getId();
		if (id == View.NO_ID) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("floatwindow", 0);
		String xy = sp.getString("floatwindow_" + id , "-1,-1");
		String[] sxy = xy.split(",");
		FrameLayout.LayoutParams lp = null;

		WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		float[] xys = new float[] {
			Float.parseFloat(sxy[0]), Float.parseFloat(sxy[1])
		};

		// The saved x only picks a side. On a 1080 px display, a saved 300 becomes 0, and 700
		// becomes 1080 minus the view width, so a restored view sits against an edge.
		if (xys[0] < width / 2) {
			xys[0] = 0;
		} else {
			xys[0] = width - view.getWidth();
		}

		// With nothing saved, the default y is -1, so the view keeps the position layout gave it.
		if (xys[0] != -1 && xys[1] != -1) {
			view.setX(xys[0]);
			view.setY(xys[1]);
			if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
				lp = (FrameLayout.LayoutParams) view.getLayoutParams();
				Log.i(TAG, "restoreLocationXY: " + xys[0] + ", " + xys[1] + ", " + lp.bottomMargin);
			}
		}
	}

	/**
	 * @return null---view.getId() == View.NO_ID 或未保存位置. float[0] = x, float[1] = y
	 */
	public static float[] loadLocation(View view) {
		Context context = view.getContext();
		int id = view.getId();
		if (id == View.NO_ID) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences("floatwindow", 0);
		String xy = sp.getString("floatwindow_" + id , "-1,-1");
		String[] sxy = xy.split(",");
		float[] xys = new float[] {
				Float.parseFloat(sxy[0]), Float.parseFloat(sxy[1])
		};

		// -1 in either coordinate is the default read when nothing was saved, so no location is
		// reported.
		if (xys[0] == -1 || xys[1] == -1) {
			return null;
		}
		return xys;
	}
}
