/*
 * Builds a hint view; MaskLayout passes itself as viewGroup and then resizes the view.
 */
package com.nordevan.lgd.guide.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View inflate(LayoutInflater inflater, ViewGroup viewGroup);
}
