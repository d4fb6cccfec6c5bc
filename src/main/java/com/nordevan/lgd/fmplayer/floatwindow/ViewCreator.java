/*
 * Supplies a float view's content; createViews calls it once per config, passing the FloatView as
 * parent.
 */
package com.nordevan.lgd.fmplayer.floatwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewCreator {

    View createView(LayoutInflater inflater, ViewGroup parent);
}
