/*
 * Turns RadioGroup check changes into onButtonChecked calls for the newly checked button.
 */
package com.nordevan.lgd.fmtvlive.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public abstract class OnRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton) group.findViewById(checkedId);
        // When the group is cleared, checkedId is -1 (View.NO_ID), the lookup returns null, and no
        // callback is made.
        if (button != null && button.isChecked()) {
            onButtonChecked(button);
        }
    }

    public abstract void onButtonChecked(RadioButton button);

}
