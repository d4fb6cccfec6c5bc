/*
 * Single callback named tick that takes no arguments and returns nothing.
 */
package com.nordevan.lgd.biz.web.callback;

public interface TickListener {

    void tick();
}
