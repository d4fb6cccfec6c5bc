/*
 * Pages a text view through text taller than its maxLines. After a pause it scrolls down a few
 * pixels per frame until the next page of lines reaches the top, pauses again, and at the end asks
 * the listener to remove it; text that fits gets that request after a fixed delay instead. start
 * schedules the first timer and clears ready, after which each onDraw calls scheduleScroll. At
 * scrollStatus 1 that calls doScroll, whose scrollTo and postInvalidate bring the next onDraw, so
 * redraws drive the animation. Timers run on RxJava, deliver on the main thread and sit in one
 * CompositeDisposable.
 */
package com.nordevan.lgd.biz.pushfloat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * This class responsible for scrolling a textview vertically,
 */
public class ScrollTextView extends AppCompatTextView {

    private int               scrollStep      = 1;             // How much pixel shift between every redraw, in other words shift amplitude.
    private int               scrollType      = 3;             // The scroll type, only type 3 scrolls.
    /**
     * -1 means stopped by restart, 0 means paused before a page, 1 means stepping frame by frame.
     */
    private int               scrollStatus    = 0;
    /**
     * Largest scrollY, the text height minus the view height, worked out on the first scrolling
     * frame; scrollTo never moves to it or past it.
     */
    private int               scrollLimit;
    public  int         pageIndex       = 0;
    private int               textWidth;
    private int               scrollBase;
    private OnRemoveViewListener  listener;
    private int               linesScrolled   = 0;             // Line whose top ends the current scroll step.
    /**
     * Once cancelPending disposes it, RxJava disposes any timer added later at once, so none of
     * this view's timers fire again; restart only clears it, which leaves it usable.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    private boolean animating = false;
    private boolean ready = true;

    /**
     * All three are seconds: endDelay before removal after the last page, startDelay before each
     * page, loopDelay before removal when the text fits.
     */
    private final long endDelay;
    private final long startDelay;
    private long loopDelay;

    public interface OnRemoveViewListener {
        void onRemoveView();
    }

    public ScrollTextView(Context context) {
        super(context);
        endDelay = 5L;
        startDelay = 4L;
        loopDelay = 10L;
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        endDelay = 5L;
        startDelay = 4L;
        loopDelay = 10L;

        textWidth = getTextWidth();
        scrollBase = getTextHeight();
    }

    @Override
    protected void onDraw(Canvas canvas){
        if (!ready) {
            scheduleScroll();
        }

        super.onDraw(canvas);
    }

    /**
     * Status -1 makes scheduleScroll clear every pending timer and return. ready is set back so
     * the next start schedules afresh; scrollY and the page counter stay as they are.
     */
    public void restart() {
        scrollStatus = -1;
        ready = true;
        scheduleScroll();
    }

    public void cancelPending() {
        disposables.dispose();
    }

    public void setOnRemoveViewListener(OnRemoveViewListener listener) {
        this.listener = listener;
    }

    /**
     * Moves a stopped view back to waiting, then schedules only while ready, so calls after the
     * first add no timers.
     */
    public void start() {
        if (scrollStatus == -1) {
            scrollStatus = 0;
        }

        if (ready) {
            scheduleScroll();
            ready = false;
        }
    }

    public void scheduleScroll() {
        if (scrollStatus == -1) {
            disposables.clear();
            return;
        }

        int lines = getLineCount();

        // Text taller than maxLines, or a line count of 0, takes the paging path. At status 1 it
        // steps at once; otherwise a startDelay timer sets status 1 and steps.
        if (lines == 0 || lines > getMaxLines()) {
            if (scrollStatus == 1) {
                doScroll();
            } else {
                // Start scrolling after a pause.
                Disposable disposable = Observable.timer(startDelay, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                                       @Override
                                       public void accept(Object result) throws Exception {
                                           handleTick((Long) result);
                                       }

                                       public void handleTick(Long aLong) throws Exception {
                                           scrollStatus = 1;
                                           doScroll();
                                       }
                                   },
                                new Consumer() {
                                    @Override
                                    public void accept(Object result) throws Exception {
                                        handleError((Throwable) result);
                                    }

                                    // Supplying an error consumer keeps RxJava from raising its
                                    // missing-handler error; timer errors are dropped.
                                    public void handleError(Throwable e) throws Exception {
                                    }
                                });

                disposables.add(disposable);
            }
        } else {
            // The text fits, so the view is removed after a delay.
            Disposable disposable = Observable.timer(loopDelay, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object result) throws Exception {
                            handleTick((Long) result);
                        }

                        public void handleTick(Long aLong) throws Exception {
                            // The whole composite is disposed before the listener runs, so no
                            // other timer of this view fires afterwards.
                            cancelPending();

                            if (listener != null) {
                                listener.onRemoveView();
                            }
                        }
                    },
                            new Consumer() {
                                @Override
                                public void accept(Object result) throws Exception {
                                    handleError((Throwable) result);
                                }

                                public void handleError(Throwable e) throws Exception {
                                }
                            });

            disposables.add(disposable);
        }
    }

    private void doScroll() {
        if (scrollStatus == 1) {
            switch (scrollType){
                case 3:
                    if (linesScrolled == 0) {
                        linesScrolled = getMaxLines();
                    }

                    if (scrollLimit == 0) {
                        scrollLimit = getLayout().getLineTop(getLineCount()) - getHeight();
                    }

                    int yTo = linesScrolled >= getLineCount() ? scrollLimit : getLayout().getLineTop(linesScrolled);

                    // Reaching the target ends the page. The end line moves maxLines further, and
                    // status 0 makes scheduleScroll wait startDelay before going on.
                    if (getScrollY() >= yTo) {
                        linesScrolled += getMaxLines();

                        scrollStatus = 0;

                        scheduleScroll();
                    } else {
                        scrollTo(0, getScrollY() + scrollStep);
                        postInvalidate();
                    }

                    break;
            }
        }
    }

    /**
     * Only forward moves short of scrollLimit are applied. A call that would keep or lower
     * scrollY, scrollTo(0, 0) included, is ignored. One that would reach scrollLimit schedules
     * removal after endDelay instead of moving.
     */
    @Override
    public void scrollTo(int x, int scrollY) {
        if (scrollY <= getScrollY()) {
            return;
        }

        if (scrollY >= scrollLimit) {
            // End reached: remove the view after a delay.
            Disposable disposable = Observable.timer(endDelay, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object result) throws Exception {
                            handleTick((Long) result);
                        }

                        public void handleTick(Long aLong) throws Exception {
                            cancelPending();

                            if (listener != null) {
                                listener.onRemoveView();
                            }
                        }
                    },
                            new Consumer() {
                                @Override
                                public void accept(Object result) throws Exception {
                                    handleError((Throwable) result);
                                }

                                public void handleError(Throwable e) throws Exception {
                                }
                            });

            disposables.add(disposable);

            return;
        }

        super.scrollTo(x, scrollY);
    }

    /**
     * Picks the line with the most characters, not the widest in pixels, and measures it with the
     * view's paint; with one line or none, the whole text is measured.
     */
    private int getTextWidth(){
        Paint paint = this.getPaint();

        // Get text max length string.
        int ret;
        if (getLineCount() > 1) {
            String lines[] = getText().toString().split("\n");
            int idx = 0;
            int maxSize = 0;
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].length() > maxSize) {
                    maxSize = lines[i].length();
                    idx = i;
                }
            }

            ret = (int) paint.measureText(lines[idx]);
        } else {
            ret = (int) paint.measureText(getText().toString());
        }
        return ret;
    }

    private int getTextHeight(){
        return getLineHeight()*getLineCount();
    }

    public int getScrollType() {
        return scrollType;
    }

    /**
     * Also sets status 1, so once start has run the next draw steps at once, without the
     * startDelay pause. doScroll handles only type 3.
     */
    public void setScrollType(int scrollType) {
        this.scrollType = scrollType;
        this.scrollBase = 0;
        this.setScrollStatus(1);
    }

    public int getSpeed() {
        return scrollStep;
    }

    /**
     * Pixels per frame; a step above 1 can pass a page's line top by up to speed - 1 pixels before
     * the page counts as done.
     */
    public void setSpeed(int speed) {
        scrollStep = speed;
    }

    public void setScrollStatus(int scrollStatus) {
        this.scrollStatus = scrollStatus;
        this.scrollBase = 0;
        this.postInvalidate();
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
    }
}
