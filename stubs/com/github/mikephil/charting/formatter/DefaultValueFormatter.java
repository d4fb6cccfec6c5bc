/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** A value with the given number of decimals and group separators. */
public class DefaultValueFormatter extends ValueFormatter {
    protected DecimalFormat mFormat;
    protected int mDecimalDigits;

    public DefaultValueFormatter(int digits) {
        mDecimalDigits = digits;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            if (i == 0) b.append(".");
            b.append("0");
        }
        mFormat = new DecimalFormat("###,###,###,##0" + b);
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
