/*
 * Callback through which PlatformAdapter reports the platform of a tapped share item.
 */
package com.nordevan.lgd.jshare.dialog;

import com.nordevan.lgd.jshare.PlatformType;

public interface OnItemClickListener {
    public void onItemClick( PlatformType platform);
}
