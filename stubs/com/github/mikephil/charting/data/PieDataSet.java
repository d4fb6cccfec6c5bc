/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** The slices of a pie. */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private float mSliceSpace = 0f;
    private float mShift = 18f;

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float spaceDp) {
        mSliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(20f, spaceDp)));
    }

    @Override public float getSliceSpace() { return mSliceSpace; }
    public void setSelectionShift(float shift) { mShift = Utils.convertDpToPixel(shift); }
    @Override public float getSelectionShift() { return mShift; }
}
