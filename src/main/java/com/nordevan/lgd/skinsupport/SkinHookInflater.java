/*
 * Swaps plain TextView tags for SkinTextView during inflation, and returns null for every other
 * name.
 */
package com.nordevan.lgd.skinsupport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.nordevan.lgd.skinsupport.view.SkinTextView;

import skin.support.app.SkinLayoutInflater;

/**
 * 将TextView替换为支持换肤的SkinTextView
 */

public class SkinHookInflater implements SkinLayoutInflater {

    private final String TAG = getClass().getSimpleName();

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        View view = null;
        switch (name) {
            // Matches only the bare tag "TextView" as written in layout XML, not a fully qualified
            // name.
            case "TextView":
                view = new SkinTextView(context, attrs);
                break;

        }
        return view;
    }
}
