/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.highlight;

/** Finds the value at a touched point. */
public interface IHighlighter {
    Highlight getHighlight(float x, float y);
}
