/*
 * A callback that creates a floating view's content from an inflater and its parent.
 */
package com.nordevan.lgd.videofloat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createView(LayoutInflater layoutInflater, ViewGroup parent);
}
