package com.nordevan.lgd.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.h.q;
import com.github.mikephil.charting.i.e;
import com.github.mikephil.charting.i.g;
import com.github.mikephil.charting.i.i;
import com.github.mikephil.charting.i.j;
import com.nordevan.lgd.chart.util.TextDrawUtils;

public class LimitLineXAxisRenderer extends q {
    public LimitLineXAxisRenderer(j viewPortHandler, XAxis xAxis, g trans) {
        super(viewPortHandler, xAxis, trans);
        this.a = xAxis;
    }


    @Override
    protected void a(Canvas c, String formattedLabel, float x,
                             float y, e anchor, float angleDegrees) {
        // Concatenating with "" turns a null label into the text "null" instead of passing null
        // on.
        TextDrawUtils.drawRotatedText(c, "" + formattedLabel, x, y, d_3 , anchor, angleDegrees);
    }

    @Override
    public void a(Canvas c, LimitLine limitLine, float[] mRenderLimitLinesBuffer, float xOffset) {
        String label = limitLine.g();

        // if drawing the limit-value label is enabled
        if (label != null && !label.equals("")) {

            f.setStyle(limitLine.e());
            f.setPathEffect(null);
            f.setColor(limitLine.x());
            f.setStrokeWidth(0.5f);
            f.setTextSize(limitLine.w());

            // Gap between line and label. For example, b() of 4 and t() of 2 put the label 6 px
            // from the line, to the right for RIGHT_* positions and to the left otherwise.
            final float xDiff = limitLine.b() + limitLine.t();
            final LimitLine.LimitLabelPosition position = limitLine.f();

            if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {

                // drawText places the baseline, so top positions add the text height to keep the
                // label below o.f() + xOffset rather than above it.
                float labelLineHeight = i.b(f, label);
                f.setTextAlign(Paint.Align.LEFT);
                c.drawText(
                        label,
                        mRenderLimitLinesBuffer[0] + xDiff,
                        o.f() + xOffset + labelLineHeight, f);

            } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

                f.setTextAlign(Paint.Align.LEFT);
                c.drawText(label, mRenderLimitLinesBuffer[0] + xDiff, o.i()
                                - xOffset,
                        f);
            } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {

                f.setTextAlign(Paint.Align.RIGHT);
                float labelLineHeight = i.b(f, label);
                c.drawText(label, mRenderLimitLinesBuffer[0] - xDiff, o.f()
                                + xOffset + labelLineHeight,
                        f);

            } else {
                f.setTextAlign(Paint.Align.RIGHT);

                c.drawText(label, mRenderLimitLinesBuffer[0] - xDiff, o.i()
                                - xOffset,
                        f);
            }
        }

    }
}
