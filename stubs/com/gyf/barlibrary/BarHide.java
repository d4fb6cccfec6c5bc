/* Stand-in for com.gyf.barlibrary.BarHide of the ImmersionBar library (not served): which system bar init() hides. */
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_SHOW_BAR
}
