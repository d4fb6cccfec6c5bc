/*
 * A FrameLayout that wraps one content view and, when move is on, lets the user drag it. While
 * dragging, the view follows the finger and stays inside the activity's content frame vertically;
 * on release it animates to the left or right screen edge and saves its position at the end. A tap
 * without movement runs the view's own click listener. On its first global layout the view drops
 * that listener and resets its position; onShow and onHide are hooks the host calls.
 */
package com.nordevan.lgd.push_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class PushDialogView extends FrameLayout implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = getClass().getSimpleName(); // 日志标签
    private PositionAnimator animator; // 位置动画器
    private int rightMargin = 0; // 右边距
    private int leftMargin = 0; // 左边距
    private boolean move; // 是否可移动
    private int gravityStart = Gravity.BOTTOM | Gravity.START; // 起始重力
    private int gravityEnd = Gravity.BOTTOM | Gravity.END; // 结束重力
    private float startX; // X轴起始位置
    private float startY; // Y轴起始位置
    private float rawDownX; // 触摸点原始X坐标
    private float rawDownY; // 触摸点原始Y坐标
    private float lastRawX; // 上一个触摸点原始X坐标
    private float lastRawY; // 上一个触摸点原始Y坐标
    private float deltaX; // X轴变化量
    private float deltaY; // Y轴变化量
    /**
     * Read once at construction; it is -1 if the metrics could not be read.
     */
    private int screenWidth = PushDialogUtils.getScreenWidth(getContext()); // 屏幕宽度

    private int finalX;
    private int finalY;

    public PushDialogView(Context context) {
        this(context, null);
    }

    public PushDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        animator = new PositionAnimator();
        setOnTouchListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 设置左边距
     *
     * @param leftMargin 左边距
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * 设置是否可移动
     *
     * @param move 是否可移动
     */
    public void setMove(boolean move) {
        this.move = move;
    }

    /**
     * 设置右边距
     *
     * @param rightMargin 右边距
     */
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    /**
     * 触摸事件处理方法
     *
     * @param view  触摸的视图
     * @param event 触摸事件
     * @return 是否处理了该事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While move is on, returning true for every event consumes the touch stream, so the
        // normal click path never runs and performClickIfTap stands in for it.
        if (!move) return false; // 如果不可移动，则不处理触摸事件
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = getX();
                startY = getY();
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Stops a running snap so it does not fight the drag.
                animator.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getRawX() - lastRawX; // 计算X轴变化量
                deltaY = event.getRawY() - lastRawY; // 计算Y轴变化量

                // The position comes from the total offset since the down event, not from summed
                // steps, so it does not drift; x is not clamped.
                float mx = startX + event.getRawX() - rawDownX; // 新的X坐标
                setX(mx); // 设置新的X坐标
                float my = startY + event.getRawY() - rawDownY;// 新的Y坐标
                if (my <= 0) my = 0;
                // The view is attached while it receives touches, so getParent() is not null here.
                View parent = PushDialogUtils.getContentView(findActivity((View) getParent()));
                // E.g. a 1800 px frame and a 200 px view give a maximum y of 1600.
                int maxHeight = parent.getHeight() - getHeight();// 最大Y坐标
                if (my >= maxHeight) my = maxHeight;
                setY(my); // 设置新的Y坐标

                finalX = (int) (getX() + deltaX);
                finalY = (int) (getY() + deltaY);
                break;
            case MotionEvent.ACTION_UP:
                float finalX;
                if (isOnLeftSide()) {  // 如果在屏幕左侧
                    finalX = leftMargin; // 设置最终X坐标为左边距
                } else {// 如果在屏幕右侧
                    // E.g. a screen of 1080, a view of 200 and a right margin of 16 give 864.
                    finalX = screenWidth - getWidth() - rightMargin; // 设置最终X坐标为屏幕宽度减去视图宽度和右边距
                }
                // Only x changes; the animator keeps the current y.
                animator.start(finalX, getY()); // 开始动画
                performClickIfTap(event); // 如果是点击事件，则执行点击事件
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 如果是点击事件，则执行点击事件
     *
     * @param event 触摸事件
     */
    private void performClickIfTap(MotionEvent event) {
        // A tap means less than 10 px of travel on each axis between down and up.
        if (Math.abs(event.getRawX() - rawDownX) < 10 && Math.abs(event.getRawY() - rawDownY) < 10) {
            try {
                // Reads View's private listener holder to reach the listener set through
                // setOnClickListener; any reflection failure is caught, and then the tap does
                // nothing.
                Field listenerInfoField = View.class.getDeclaredField("mListenerInfo");
                listenerInfoField.setAccessible(true);
                Object listenerInfo = listenerInfoField.get(this); // 获取监听器信息对象
                Field clickListener = listenerInfo.getClass().getDeclaredField("mOnClickListener"); // 获取点击监听器字段
                clickListener.setAccessible(true);
                Object onClickListener = clickListener.get(listenerInfo); // 获取点击监听器对象
                if (onClickListener instanceof OnClickListener) {
                    ((OnClickListener) onClickListener).onClick(this); // 执行点击事件
                }
            } catch (Exception e) {
                // 捕获异常
            }
        }
    }


    /**
     * 是否在屏幕左侧
     */
    private boolean isOnLeftSide() {
        // The midpoint of the range x can take, e.g. with a screen of 1080 and a view of 200, any
        // x below 440 snaps left.
        int centerX = (screenWidth - getWidth()) / 2;
        return getX() < centerX;
    }

    /**
     * 查找Activity
     *
     * @param view View
     * @return Activity
     */
    private Activity findActivity(View view) {
        Activity activity = null;
        if (view != null) {
            Context context = view.getContext();
            // Unwraps ContextWrapper layers until it finds an Activity, and returns null if there
            // is none.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return activity;
    }

    /**
     * Empty hook the host calls after making the view visible.
     */
    public void onShow() {

    }

    /**
     * Empty hook the host calls before hiding the view.
     */
    public void onHide() {

    }

    /**
     * 接口实现，监听全局布局事件
     */
    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the reset run only on the first layout, not on later
        // ones.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);// 移除全局布局监听器
        PushDialogUtils.resetPosition(this); // 重置位置
    }

    /**
     * 将当前View按偏移量移动
     *
     * @param x X轴偏移量
     * @param y Y轴偏移量
     */
    private void moveBy(float x, float y) {
        setX(getX() + x);
        setY(getY() + y);
    }

    /**
     * 位置动画器
     */
    private class PositionAnimator implements Runnable {
        /**
         * Posts to the main looper, so every step runs on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private long startTime; // 起始时间
        private float targetX; // 目标X坐标
        private float targetY; // 目标Y坐标

        /**
         * 开始动画
         */
        void start(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            final long DURATION = 400;
            // The fraction of the 400 ms run that has passed, capped at 1.
            float duration = Math.min(1, (System.currentTimeMillis() - startTime) / (float) DURATION);
            // Each step covers that fraction of the remaining distance, which eases the motion
            // out; once the fraction reaches 1 the view lands on the target. E.g. at 100 ms, a
            // step covers 25% of an 864 px gap, which is 216 px.
            float offsetX = duration * (targetX - getX());
            float offsetY = duration * (targetY - getY());
            moveBy(offsetX, offsetY);

            // Reposts until 400 ms have passed, then saves the final position if dragging is on.
            if (duration < 1) {
                handler.post(this);
            } else {
                if (move) {
                    PushDialogUtils.savePosition(PushDialogView.this); // 保存位置
                }
            }
        }

        /**
         * 取消动画
         */
        private void cancel() {
            // Drops any pending step, so the view stops where it is.
            handler.removeCallbacks(this);
        }
    }

}
