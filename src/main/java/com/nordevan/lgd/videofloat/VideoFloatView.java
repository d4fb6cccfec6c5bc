/*
 * Makes a view draggable inside its parent layout and snaps it to the nearer horizontal edge when
 * the finger lifts. onTouch moves the view by raw pointer offsets and clamps its Y between 0 and
 * the host activity's content height minus its own height. It then hands the edge target to
 * MoveAnimator, which eases there on the main thread. Portrait and landscape share the drag code
 * but find edges from different widths: the screen width in portrait, the parent's content width
 * in landscape. Portrait positions are saved and restored through ViewUtils, while landscape
 * resets to the right edge after layout.
 */
package com.nordevan.lgd.videofloat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class VideoFloatView extends FrameLayout implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Position and raw pointer at ACTION_DOWN. Each move places the view at its start position
     * plus the total pointer offset since then, so per-event rounding does not add up.
     */
    private float viewStartX;
    private float viewStartY;
    private float touchDownRawX;
    private float touchDownRawY;
    /**
     * Taken from the same ACTION_DOWN event as touchDownRawX and touchDownRawY, so deltaX and
     * deltaY are the total pointer offset since the press.
     */
    private float dragStartRawX;
    private float dragStartRawY;
    private float deltaX;
    private float deltaY;
    private int floatX;
    private int floatY;

    private int horizontalGravity = Gravity.START | Gravity.BOTTOM;
    private int verticalGravity = Gravity.END | Gravity.BOTTOM;
    private boolean movable = true;

    private MoveAnimator moveAnimator;
    /**
     * Read once when the view is built; only the portrait snapping and edge test use it.
     */
    private int screenWidth = ViewUtils.getScreenWidth(getContext());
    /**
     * Zero means not yet read. The landscape paths fill these lazily from ViewUtils, and most of
     * them keep the cached value afterwards.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    private final String tag = getClass().getSimpleName();
    private int rightMargin = 0;
    private int leftMargin = 0;

    public VideoFloatView(Context context) {
        this(context, null);
    }

    public VideoFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        moveAnimator = new MoveAnimator();
        setOnTouchListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 设置手机左侧边缘位置
     *
     * @param left
     */
    public void setLeftMargin(int left) {
        this.leftMargin = left;
    }

    /**
     * 设置是否可移动
     *
     * @param move
     */
    public void setMove(boolean move) {
        this.movable = move;
    }

    /**
     * 设置手机右侧边缘位置
     *
     * @param right
     */
    public void setRightMargin(int right) {
        this.rightMargin = right;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!movable) {
            return false;
        }

        if(!isLandscape()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    viewStartX = getX();
                    viewStartY = getY();

                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();

                    dragStartRawX = event.getRawX();
                    dragStartRawY = event.getRawY();

                    moveAnimator.cancelAnimation();
                    break;
                case MotionEvent.ACTION_MOVE:

                    deltaX = event.getRawX() - dragStartRawX;
                    deltaY = event.getRawY() - dragStartRawY;
                    setX(viewStartX + event.getRawX() - touchDownRawX);
                    // Clamps Y to the range from 0 to content height minus view height. For
                    // example, content 1800 and view 300 allow Y from 0 to 1500. The content view
                    // is found through the activity that hosts the parent.
                    float tempY1 = viewStartY + event.getRawY() - touchDownRawY;
                    if(tempY1 <= 0){
                        tempY1 = 0;
                    }
                    float playerHeight = ViewUtils.getContentView(findActivity(((View) getParent()))).getHeight()- getHeight();
                    if(tempY1 >= playerHeight){
                        tempY1 = playerHeight;
                    }
                    setY(tempY1);

                    floatX = (int) (getX() + deltaX);
                    floatY = (int) (getY() + deltaY);
                    break;
                case MotionEvent.ACTION_UP:
                    //处理一下拖动到边缘的动画
                    float destX = isNearLeftEdge() ? leftMargin : (screenWidth - getWidth() - rightMargin);
                    float destY = getY();
                    moveAnimator.animateTo(destX, destY);
                    performClickIfTap(event);

                    break;

                default:
                    break;
            }
        }else{
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    viewStartX = getX();
                    viewStartY = getY();

                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();

                    dragStartRawX = event.getRawX();
                    dragStartRawY = event.getRawY();

                    moveAnimator.cancelAnimation();
                    break;
                case MotionEvent.ACTION_MOVE:

                    deltaX = event.getRawX() - dragStartRawX;
                    deltaY = event.getRawY() - dragStartRawY;
                    setX(viewStartX + event.getRawX() - touchDownRawX);
                    float tempY1 = viewStartY + event.getRawY() - touchDownRawY;
                    if(tempY1 <= 0){
                        tempY1 = 0;
                    }
                    float playerHeight = ViewUtils.getContentView(findActivity(((View) getParent()))).getHeight()- getHeight();
                    if(tempY1 >= playerHeight){
                        tempY1 = playerHeight;
                    }
                    setY(tempY1);

                    floatX = (int) (getX() + deltaX);
                    floatY = (int) (getY() + deltaY);
                    break;
                case MotionEvent.ACTION_UP:
                    //处理一下拖动到边缘的动画
                    if(parentWidth == 0){
                        parentWidth = ViewUtils.getContentWidth((View) getParent());
                    }
                    float destX1 = isNearLeftEdge() ? leftMargin : (parentWidth - getWidth());
                    float destY1 = getY();
                    if(parentHeight == 0){
                        parentHeight = ViewUtils.getContentHeight((View) getParent());
                    }
                    // A Y past parentHeight is pulled back to parentHeight - height, so
                    // parentHeight 1000 and height 200 turn 1050 into 800. A Y between 800 and
                    // 1000 is left for moveBy to cap during the animation.
                    if(destY1 > parentHeight){
                        destY1 = parentHeight - getHeight();
                    }
                    moveAnimator.animateTo(destX1, destY1);
                    performClickIfTap(event);
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        // onGlobalLayout removes itself after one call, so in landscape the listener is added
        // again on each attach. This makes resetToEdge run once the new layout is known.
        super.onAttachedToWindow();
        if(isLandscape()){
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Puts the view flush with the parent's right edge at the top, and reads parentWidth from the
     * parent again each time.
     */
    private void resetToEdge() {
        parentWidth = ViewUtils.getContentWidth((View) getParent());
        setX(parentWidth - getWidth());
        setY(0);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
    }

    /**
     * A release within 10 px of the down point on both axes counts as a tap. Because onTouch
     * consumes every event, the click listener is read by reflection from View's private listener
     * fields and called directly. If the fields are missing or no OnClickListener is set, nothing
     * happens, and any exception is dropped.
     */
    private void performClickIfTap(MotionEvent ev) {
        if (Math.abs(ev.getRawX() - touchDownRawX) < 10 && Math.abs(ev.getRawY() - touchDownRawY) < 10) {
            try {
                // 获取 View 的 ListenerInfo 对象
                Field listenerInfoField = View.class.getDeclaredField("mListenerInfo");
                listenerInfoField.setAccessible(true);
                Object listenerInfo = listenerInfoField.get(this);
                // 获取 OnClickListener 对象
                Field onClickListenerField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
                onClickListenerField.setAccessible(true);
                Object onClickListener = onClickListenerField.get(listenerInfo);
                if (onClickListener instanceof OnClickListener) {
                    ((OnClickListener) onClickListener).onClick(this);
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean isNearLeftEdge() {
        // In landscape this depends on parentWidth, which the ACTION_UP branch fills before
        // calling here.
        if(isLandscape()){
            // Example: parentWidth 1920 and width 300 give a threshold of 810.
            int halfScreenWidth = (parentWidth - getWidth()) / 2;
            return getX() < halfScreenWidth;
        }else{
            // In portrait, a 1080 px screen and a 300 px view give a threshold of 390, so X 389
            // snaps left and X 390 snaps right.
            int halfScreenWidth = (screenWidth - getWidth()) / 2;
            return getX() < halfScreenWidth;
        }
    }

    //找到view上下文中的activity
    private Activity findActivity(View view) {
        // Walks the ContextWrapper chain through getBaseContext until an Activity turns up. It
        // returns null for a null view or a chain without one.
        if (view != null) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    @Override
    public void onGlobalLayout() {
        // Runs once per registration. In landscape it pins the view to the parent's top-right
        // corner; in portrait it restores the position ViewUtils saved.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if(isLandscape()){
            resetToEdge();
        }else{
            ViewUtils.restoreLocation(this);
        }
    }

    public void onFloatHidden() {

    }

    public void onFloatDestroyed() {

    }

    /**
     * 在显示时校正自己的位置
     */
    public void snapIfNeeded() {
        // Restores only while VideoFloatManager.isShowing() returns true.
        if (VideoFloatManager.isShowing()) {
            ViewUtils.restoreLocation(this);
        }
    }

    /**
     * 横屏模式下，移回父布局右侧、状态栏下方
     */
    public void restorePosition() {
        if(isLandscape()){
            // Does nothing in portrait. parentWidth is only read again when it is still 0, so a
            // width cached from an earlier layout is reused.
            if (parentWidth == 0) {
                parentWidth = ViewUtils.getContentWidth((View) getParent());
            }
            setX(parentWidth - getWidth());
            setY(ViewUtils.getStatusBarHeight(getContext()));
        }
    }

    /**
     * Applies one step from MoveAnimator. In landscape the new Y is capped at parentHeight -
     * height so the view stays above the bottom; no lower bound is applied here.
     */
    private void moveBy(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        float y = getY() + deltaY;
        if(isLandscape()){
            if(parentHeight == 0){
                parentHeight = ViewUtils.getContentHeight((View) getParent());
            }
            if(y > parentHeight - getHeight()){
                y = parentHeight - getHeight();
            }
        }
        setY(y);
    }

    /**
     * Eases the view toward a target by reposting itself to the main looper until 400 ms have
     * passed since animateTo.
     */
    private class MoveAnimator implements Runnable {

        /**
         * Bound to the main looper so that setX and setY in each step run on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void animateTo(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Each run covers the fraction progress of the remaining distance, so motion slows
            // toward the end and lands exactly when progress reaches 1. For example, 200 ms in,
            // progress is 0.5 and a 100 px gap shrinks by 50 px.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = 0;
            if(isLandscape()){
                float temp = getY();
                if(parentHeight == 0){
                    parentHeight = ViewUtils.getContentHeight((View) getParent());
                }
                // In landscape, a current Y past parentHeight is treated as parentHeight - height
                // before the step is taken.
                if(temp > parentHeight){
                    temp = parentHeight - getHeight();
                }
                deltaY = (destinationY - temp) * progress;
            }else{
                deltaY = (destinationY - getY()) * progress;
            }
            moveBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            } else {
                // Saves the final spot only in portrait with movement on; landscape positions are
                // recomputed from the parent instead.
                if (movable && !isLandscape()) {
                    ViewUtils.saveLocation(VideoFloatView.this);
                }
            }
        }

        /**
         * Called on ACTION_DOWN so a running snap does not fight a new drag.
         */
        private void cancelAnimation() {
            handler.removeCallbacks(this);
        }
    }

}
