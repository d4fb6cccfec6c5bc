/* Stand-in for com.gyf.barlibrary.OnKeyboardListener of the ImmersionBar library (not served). */
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
