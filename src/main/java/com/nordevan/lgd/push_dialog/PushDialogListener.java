/*
 * Callbacks the host fires when floating views enter or leave an activity.
 */
package com.nordevan.lgd.push_dialog;

import android.app.Activity;
import android.view.View;

public interface PushDialogListener {

    void onAttached(Activity activity, View view);

    void onShown(View view);

    void onDetached(View view);
}
