/*
 * Draws x-axis labels through the rotation-aware text helper and places limit-line labels beside
 * their vertical line, at the top or bottom of the content area. The limit-line paint is shared
 * with the base renderer, so each label call restyles it from its LimitLine before drawing.
 */
package com.nordevan.lgd.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nordevan.lgd.chart.util.TextDrawUtils;

public class LimitLineXAxisRenderer extends XAxisRenderer {
    public LimitLineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        this.mXAxis = xAxis;
    }


    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x,
                             float y, MPPointF anchor, float angleDegrees) {
        // Concatenation turns a null label into the text "null", so the helper's length and bounds
        // calls always get a string.
        TextDrawUtils.drawRotatedText(c, "" + formattedLabel, x, y, mAxisLabelPaint , anchor, angleDegrees);
    }

    @Override
    public void renderLimitLineLabel(Canvas c, LimitLine limitLine, float[] mRenderLimitLinesBuffer, float xOffset) {
        String label = limitLine.getLabel();

        // if drawing the limit-value label is enabled
        if (label != null && !label.equals("")) {

            // The shared paint is restyled for text on each call, and any dash effect set for
            // drawing the line itself is cleared.
            mLimitLinePaint.setStyle(limitLine.getTextStyle());
            mLimitLinePaint.setPathEffect(null);
            mLimitLinePaint.setColor(limitLine.getTextColor());
            mLimitLinePaint.setStrokeWidth(0.5f);
            mLimitLinePaint.setTextSize(limitLine.getTextSize());

            // Gap between line and label. For example, a line width of 4 and an x offset of 2 put the label 6 px
            // from the line, to the right for RIGHT_* positions and to the left otherwise.
            final float xDiff = limitLine.getLineWidth() + limitLine.getXOffset();
            final LimitLine.LimitLabelPosition position = limitLine.getLabelPosition();

            // Only RIGHT_* positions go to the right of the line; the final else handles
            // LEFT_BOTTOM.
            if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {

                // drawText places the baseline, so top positions add the text height to keep the
                // label below contentTop() + xOffset rather than above it.
                float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);
                // LEFT alignment makes x the label's start, so the text grows away from the line.
                mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
                c.drawText(
                        label,
                        mRenderLimitLinesBuffer[0] + xDiff,
                        mViewPortHandler.contentTop() + xOffset + labelLineHeight, mLimitLinePaint);

            } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

                mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
                // Bottom positions need no height term, because the baseline sits xOffset above
                // contentBottom() and the text rises from there.
                c.drawText(label, mRenderLimitLinesBuffer[0] + xDiff, mViewPortHandler.contentBottom()
                                - xOffset,
                        mLimitLinePaint);
            } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {

                // RIGHT alignment makes x the label's end, so the text grows leftwards away from
                // the line.
                mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
                float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);
                c.drawText(label, mRenderLimitLinesBuffer[0] - xDiff, mViewPortHandler.contentTop()
                                + xOffset + labelLineHeight,
                        mLimitLinePaint);

            } else {
                mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);

                c.drawText(label, mRenderLimitLinesBuffer[0] - xDiff, mViewPortHandler.contentBottom()
                                - xOffset,
                        mLimitLinePaint);
            }
        }

    }
}
