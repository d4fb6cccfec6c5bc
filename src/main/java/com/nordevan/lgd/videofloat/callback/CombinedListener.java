/*
 * Declares in one interface the same two callbacks that EventListener and ItemListener declare
 * separately.
 */
package com.nordevan.lgd.videofloat.callback;

import android.content.Context;

public interface CombinedListener {
	void onEvent(Context context, int type , long contentLength, boolean isPause, String curMusicName);

	void onItemSelected( String musicName, int playSourceType);
}
