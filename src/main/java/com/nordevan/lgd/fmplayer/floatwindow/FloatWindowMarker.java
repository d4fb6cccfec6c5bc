/*
 * An empty interface with no members; implementing it adds no behaviour.
 */
package com.nordevan.lgd.fmplayer.floatwindow;

public interface FloatWindowMarker {
}
