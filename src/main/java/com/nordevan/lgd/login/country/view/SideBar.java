/*
 * Draws a vertical column of index letters and turns touches on it into letter selections. setData
 * replaces the letters and clears the selection. onDraw lays the letters out in rows of a
 * preferred height centred in the view, or shrinks the rows when they don't fit. onTouchEvent maps
 * the touch y back to a row by the same rule, stores it in selectedIndex and redraws so that row
 * gets the filled circle and white text, then tells the listener. Lifting or cancelling clears the
 * selection and reports the release.
 */
package com.nordevan.lgd.login.country.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class SideBar extends View {

    private static final String TAG = SideBar.class.getSimpleName();

    public interface OnSideTouchListener {
        /**
         * 触摸到某个索引字母时回调
         *
         * @param letter 当前触摸到的字母
         */
        void onLetterSelected(String letter);

        /**
         * 抬手或取消触摸时回调
         */
        void onTouchReleased();
    }

    /**
     * -1 means no letter is selected; any other value is an index into letters.
     */
    private int selectedIndex = -1;
    private float textSize = SizeUtils.sp2px(11f);
    private float selectedTextSize = SizeUtils.sp2px(11f);
    private int textColor = Color.parseColor("#333333");
    private int selectedTextColor = Color.parseColor("#FFFFFF");
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleRadius = SizeUtils.dp2px(8f);
    private int selectedCircleColor = Color.parseColor("#5A82E6");
    private int circleColor = Color.TRANSPARENT;
    private float itemHeight = SizeUtils.dp2px(30f);
    private OnSideTouchListener sideTouchListener;
    private Canvas canvas;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the selection so an old index can't point past the end of a shorter array.
     */
    public void setData(String[] data) {
        selectedIndex = -1;
        this.letters = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        drawLetters();
    }

    private void drawLetters() {
        float topOffset = 0; // 计算一下偏移, 默认居中。
        float itemHeight = 0;
        // Rows keep their preferred height when they all fit, and the spare space is split evenly
        // above and below. Otherwise each row gets an equal share of the view height and there is
        // no offset. E.g. with 30 px rows, 26 letters need 780 px: a 1000 px view gives an offset
        // of 110, and a 520 px view gives 20 px rows.
        if (this.itemHeight * letters.length <= getHeight()) {
            topOffset = (getHeight() - this.itemHeight * letters.length) / 2.0f;
            itemHeight = this.itemHeight;
        }else{
            itemHeight = getHeight() * 1.0f / letters.length;
        }

        for (int i = 0; i < letters.length; i++) {
            float centerX = getWidth() / 2.0f;
            float centerY = itemHeight * i + itemHeight / 2.0f;

            // Every row draws a circle, but unselected rows use a transparent colour, so only the
            // selected row shows one.
            if (i == selectedIndex) {
                paint.setColor(selectedCircleColor);
            } else {
                paint.setColor(circleColor);
            }
            canvas.drawCircle(centerX, centerY + topOffset, circleRadius, paint);

            // Colour and size are set before measureText and getTextBounds below, so the text is
            // measured at the size it is drawn with.
            if (i == selectedIndex) {
                paint.setColor(selectedTextColor);
                paint.setTextSize(selectedTextSize);
            } else {
                paint.setColor(SkinUtils.getColor(R.color.base_text_color_dark));
                paint.setTextSize(textSize);
            }
            // The baseline sits half the glyph height below the row centre, which centres the
            // glyph vertically in its row.
            canvas.drawText(letters[i],
                    centerX - paint.measureText(letters[i]) / 2.0f,
                    centerY + getTextHeight(letters[i]) / 2.0f + topOffset, paint);
        }
    }

    private float getContentHeight(){
        return this.itemHeight * letters.length <= getHeight() ?
                this.itemHeight * letters.length : getHeight();
    }

    private float getTopOffset() {
        return getContentHeight() == getHeight() ? 0 :
                (getHeight() - this.itemHeight * letters.length) / 2.0f;
    }

    private int getTextHeight(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                Log.i(TAG, "onTouchEvent: " + getTopOffset() + ", " + getContentHeight());
                /* 按实际内容高度和顶部偏移计算触摸位置对应的索引，
                 内容未占满整个控件高度时也能对应到正确的字母 */
                int index = (int) ((event.getY() - getTopOffset()) / getContentHeight() * letters.length);

                // With an offset of 110 and content of 780 px, a touch at y 200 gives
                // (200-110)/780*26 = 3, which is D. The cast truncates toward zero, so a touch
                // less than one row above the first letter also gives 0.
                if (index >= 0 && index < letters.length) {
                    // The listener fires only when the row changes, so moving within one letter
                    // doesn't repeat the callback.
                    if (selectedIndex != index) {
                        if(sideTouchListener != null){
                            sideTouchListener.onLetterSelected(letters[index]);
                        }

                        selectedIndex = index;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if(sideTouchListener != null) {
                    sideTouchListener.onTouchReleased();
                }
                break;
            default:
                ;
        }
        // Always consumes the event, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    public void setOnSideTouchListener(OnSideTouchListener listener) {
        this.sideTouchListener = listener;
    }


}
