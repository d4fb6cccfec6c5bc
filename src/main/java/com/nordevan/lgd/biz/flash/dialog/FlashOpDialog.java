/*
 * Builds an AlertDialog list of three actions, shows it and returns it already on screen. A
 * one-element array records whether share was picked, because the anonymous listeners cannot
 * assign a local variable. The dismiss listener passes that flag to onDismissed. onDismissed fires
 * after any picked item, since picking closes the list, and also on back or an outside tap.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.nordevan.lgd.biz.R;

/**
 * The long-press menu of a flash item: copy its text, add it to the favourites, share it.
 */
public class FlashOpDialog {

    /** Shows the menu for the flash item id; the listener hears the chosen action and the close. */
    public static AlertDialog show(Activity activity, String id, final OpListener listener) {
        final boolean[] shared = {false};
        CharSequence[] items = {activity.getString(R.string.flash_op_copy), activity.getString(R.string.flash_op_favorite),
                activity.getString(R.string.flash_op_share)};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, picking an item only closes the list.
                        if (listener == null) {
                            return;
                        }
                        // which is the index into items. 0 is copy, 1 is favourite, and any other
                        // index is share.
                        if (which == 0) {
                            listener.onCopy();
                        } else if (which == 1) {
                            listener.onFavorite();
                        } else {
                            shared[0] = true;
                            listener.onShare();
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed(shared[0]);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public interface OpListener {
        void onCopy();

        void onFavorite();

        void onShare();

        void onDismissed(boolean isShare);
    }
}
