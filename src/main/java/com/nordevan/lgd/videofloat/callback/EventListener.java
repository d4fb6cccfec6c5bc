/*
 * Single callback receiving a Context, an int type, a length, a pause flag and a name.
 */
package com.nordevan.lgd.videofloat.callback;

import android.content.Context;

public interface EventListener{
	void onEvent(Context context, int type , long contentLength, boolean isPause, String curMusicName);
}
