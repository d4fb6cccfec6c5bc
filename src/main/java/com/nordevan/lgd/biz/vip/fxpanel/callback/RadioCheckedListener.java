/*
 * Turns RadioGroup check changes into onCheckedButton calls that carry the checked button.
 */
package com.nordevan.lgd.biz.vip.fxpanel.callback;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public abstract class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);

        // Skips ids with no matching view, such as after the group is cleared, and also skips
        // unchecked buttons.
        if (radioButton == null || !radioButton.isChecked()) {
            return;
        }

        onCheckedButton(radioButton);
    }

    public abstract void onCheckedButton(RadioButton radioButton);
}
