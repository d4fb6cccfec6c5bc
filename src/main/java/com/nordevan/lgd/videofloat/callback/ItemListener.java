/*
 * Single callback receiving a music name string and an int source type.
 */
package com.nordevan.lgd.videofloat.callback;

public interface ItemListener {
	void onItemSelected( String musicName, int playSourceType);
}
