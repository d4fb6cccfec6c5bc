/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.components;

/** The legend: one coloured square and label per data set. */
public class Legend extends ComponentBase {
}
