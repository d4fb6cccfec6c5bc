/*
 * Builds the content a floating view wraps; parent is that wrapper.
 */
package com.nordevan.lgd.push_dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createView(LayoutInflater inflater, ViewGroup parent);
}
