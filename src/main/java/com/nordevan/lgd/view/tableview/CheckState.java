/*
 * Plain mutable holder for a single checked flag.
 */
package com.nordevan.lgd.view.tableview;

public class CheckState {
    public boolean isChecked;
}
