/*
 * Builds all of its content in the constructor: one 50dp row per string in a white vertical
 * LinearLayout, then the window is pinned to the bottom at full width. Each row's click handler
 * keeps its own index and reads the listener field at click time. That means
 * setActionSheetListener works whether it is called before or after show. A tap does not dismiss
 * the dialog; that is left to the listener.
 */
package com.nordevan.lgd.biz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Sheet of options at the bottom of the screen; a tap reports the option's index.
 */
public class ActionSheetDialog extends Dialog {
    private ActionSheetListener actionSheetListener;

    public ActionSheetDialog(Context context, int themeResId, Activity owner, List<String> items) {
        super(context, themeResId);
        // A null owner leaves the owner activity unset.
        if (owner != null) {
            setOwnerActivity(owner);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Converts 50dp to pixels for the current density, so at density 3.0 each row is 150px
        // tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        // An empty list gives a white sheet with no rows; a null list throws here.
        for (int i = 0; i < items.size(); i++) {
            // The anonymous listener needs a final copy of i, so each row reports its own
            // position.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionSheetListener != null) {
                        actionSheetListener.onItemClick(index);
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // WRAP_CONTENT makes the sheet as tall as its rows, so three items give 150dp.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setActionSheetListener(ActionSheetListener actionSheetListener) {
        this.actionSheetListener = actionSheetListener;
    }

    public interface ActionSheetListener {
        void onItemClick(int index);
    }
}
