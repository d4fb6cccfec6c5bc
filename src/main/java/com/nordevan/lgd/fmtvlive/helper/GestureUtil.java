/*
 * Detects swipes from a stream of MotionEvents. Each method records the touch point on
 * ACTION_DOWN. On every ACTION_MOVE it measures the change from the last recorded point and
 * returns true as soon as that change exceeds 8 pixels in its direction and is larger than the
 * change on the other axis. The state is static: isSwipeUp and isSwipeDown share prevX/prevY,
 * while isHorizontalSwipe keeps its own pair. Each stream needs its DOWN event to set the
 * baseline.
 */
package com.nordevan.lgd.fmtvlive.helper;

import android.view.MotionEvent;

public class GestureUtil {

    private static final String TAG = "c";
    private static float prevX;
    private static float prevY;
    private static float horizontalPrevX;
    private static float horizontalPrevY;

    public static boolean isSwipeUp(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                prevX = event.getRawX();
                prevY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates keep the deltas independent of where the view is or how
                // it moves.
                float x = event.getRawX() - prevX;
                float y = event.getRawY() - prevY;
                // Upward means y decreases. For example, dy -12 with dx 3 returns true. Because
                // the delta is taken from the previous move, a slow drag in 5px steps never passes
                // 8.
                if (y < 0 && Math.abs(y) > Math.abs(x) && Math.abs(y) > 8) {
                    return true;
                }
                // The baseline moves only when no swipe is found, so after a true result the next
                // move is still measured from the older point.
                prevX = event.getRawX();
                prevY = event.getRawY();
                break;
            }
        }
        // UP, CANCEL and any other action return false and leave the baseline unchanged.
        return false;
    }

    public static boolean isSwipeDown(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                prevX = event.getRawX();
                prevY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX() - prevX;
                float y = event.getRawY() - prevY;
                // Mirror of isSwipeUp: y must grow, so dy 10 with dx -2 returns true.
                if (y > 0 && Math.abs(y) > Math.abs(x) && Math.abs(y) > 8) {
                    return true;
                }
                prevX = event.getRawX();
                prevY = event.getRawY();
                break;
            }
        }
        return false;
    }

    public static boolean isHorizontalSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                horizontalPrevX = event.getRawX();
                horizontalPrevY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX() - horizontalPrevX;
                float y = event.getRawY() - horizontalPrevY;
                // Either direction counts. For example, dx -10 with dy 4 returns true.
                if (Math.abs(x) > Math.abs(y) && Math.abs(x) > 8) {
                    return true;
                }
                horizontalPrevX = event.getRawX();
                horizontalPrevY = event.getRawY();
                break;
            }
        }
        return false;
    }
}
