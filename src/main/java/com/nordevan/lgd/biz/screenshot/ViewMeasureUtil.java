/*
 * Measures a view at a fixed width so its natural height can be read from getMeasuredHeight.
 */
package com.nordevan.lgd.biz.screenshot;

import android.view.View;
import android.widget.LinearLayout;

public class ViewMeasureUtil {
    private static final String TAG = "b";

    // measures the view at the given width with unconstrained height
    public static void measureView(View listItem, int width) {
        // Views built without a parent have no layout params. A MATCH_PARENT by WRAP_CONTENT
        // default is set so the next line has a height to read.
        if(listItem.getLayoutParams() == null)
            listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int heightTemp = View.MeasureSpec.getSize(listItem.getLayoutParams().height);

        // Width is forced exactly. The height spec is UNSPECIFIED, so its size is only a hint and
        // the view may take whatever height its content needs.
        listItem.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightTemp, View.MeasureSpec.UNSPECIFIED));
        // All four edges sit at one coordinate, so the layout frame is empty while the measured
        // sizes stay available.
        listItem.layout(-2147483647, -2147483647, -2147483647, -2147483647);
    }
}
