// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view with a header above it and a footer below it. Pulling the content down
 * past the header's height (or calling autoRefresh) refreshes: the header stays open and the
 * OnRefreshListener is called until finishRefresh. Pulling up past the footer, or scrolling a
 * RecyclerView content to its end, loads more the same way until finishLoadMore (when load more is on).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int mHeaderHeight;
    private int mFooterHeight;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private float mDragRate = .5f;
    private float mHeaderMaxDragRate = 2.5f;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    private final int mTouchSlop;
    private float mTouchY;
    private float mDownY;
    private boolean mDragging;
    private boolean mScrollWatched;

    /**
     * An empty kernel: in the library, headers and footers use the kernel to move the spinner or
     * change the state, but this one offers them nothing.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreater(@NonNull DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    // ---- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContent == null && (mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            findChildren();
        }
        // With no creator set, no header is added here, unlike the library, which falls back to a
        // built-in default header.
        if (mRefreshHeader == null && sHeaderCreater != null) {
            setRefreshHeader(sHeaderCreater.createRefreshHeader(getContext(), this));
        }
        if (mRefreshFooter == null && mEnableLoadMore) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        if (mScrollWatched) {
            return;
        }
        mScrollWatched = true;
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        loadMoreAtEnd();
                    }
                }
            });
        }
    }

    private void loadMoreAtEnd() {
        if (mEnableLoadMore && mState == RefreshState.None
                && !mContent.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void addInternal(RefreshInternal internal, int index) {
        View view = internal.getView();
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LayoutParams lp = view.getLayoutParams();
            addView(view, index, lp != null ? lp
                    : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addInternal(header, 0);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addInternal(footer, -1);
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    // ---- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            contentHeight = mContent.getMeasuredHeight();
        }
        int oldHeader = mHeaderHeight;
        int oldFooter = mFooterHeight;
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderHeight = header.getMeasuredHeight();
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            measureChild(footer, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mFooterHeight = footer.getMeasuredHeight();
        }
        if (mRefreshHeader != null && oldHeader != mHeaderHeight) {
            mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * (mHeaderMaxDragRate - 1)));
            if (mState == RefreshState.Refreshing && mAnimator == null) {
                mSpinner = mHeaderHeight;
            }
        }
        if (mRefreshFooter != null && oldFooter != mFooterHeight) {
            mRefreshFooter.onInitialized(mKernel, mFooterHeight, mFooterHeight);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            mContent.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + mContent.getMeasuredWidth(), top + lp.topMargin + mContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - mHeaderHeight, left + header.getMeasuredWidth(), top);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + mFooterHeight);
        }
        applySpinner();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- the spinner: how far the content is pulled (down > 0, up < 0)

    private void moveSpinner(int spinner, boolean pulling) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null && mHeaderHeight > 0) {
            float percent = spinner * 1f / mHeaderHeight;
            int extend = (int) (mHeaderHeight * (mHeaderMaxDragRate - 1));
            if (pulling) {
                mRefreshHeader.onPulling(percent, spinner, mHeaderHeight, extend);
            } else {
                mRefreshHeader.onReleasing(percent, spinner, mHeaderHeight, extend);
            }
            if (mMultiPurposeListener != null) {
                if (pulling) {
                    mMultiPurposeListener.onHeaderPulling(mRefreshHeader, percent, spinner, mHeaderHeight, extend);
                } else {
                    mMultiPurposeListener.onHeaderReleasing(mRefreshHeader, percent, spinner, mHeaderHeight, extend);
                }
            }
        }
        if (spinner <= 0 && mRefreshFooter != null && mFooterHeight > 0) {
            float percent = -spinner * 1f / mFooterHeight;
            if (pulling) {
                mRefreshFooter.onPulling(percent, -spinner, mFooterHeight, mFooterHeight);
            } else {
                mRefreshFooter.onReleasing(percent, -spinner, mFooterHeight, mFooterHeight);
            }
            if (mMultiPurposeListener != null) {
                if (pulling) {
                    mMultiPurposeListener.onFooterPulling(mRefreshFooter, percent, -spinner, mFooterHeight, mFooterHeight);
                } else {
                    mMultiPurposeListener.onFooterReleasing(mRefreshFooter, percent, -spinner, mFooterHeight, mFooterHeight);
                }
            }
        }
    }

    private void applySpinner() {
        if (mContent != null) {
            mContent.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            // Only FixedBehind is handled apart. Scale and FixedFront headers, which the library
            // sizes or places in their own ways, move with the spinner here just like Translate.
            boolean behind = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind;
            mRefreshHeader.getView().setTranslationY(behind ? mHeaderHeight : Math.max(mSpinner, 0));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(mSpinner, 0));
        }
    }

    private void animSpinner(int end, final Runnable then) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, end);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (!canceled && then != null) {
                    then.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, old, state);
        }
    }

    // ---- touch

    private boolean canPull(float dy) {
        if (mContent == null || mState.isOpening()) {
            return false;
        }
        if (dy > 0) {
            return mEnableRefresh && !mContent.canScrollVertically(-1);
        }
        return mEnableLoadMore && !mContent.canScrollVertically(1);
    }

    /**
     * Pulls start only from touches seen here; the library also takes part in nested scrolling,
     * which this stub does not handle.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        trackDrag(e);
        return mDragging;
    }

    /** Starts a drag once a move passes the touch slop in a direction the content can be pulled. */
    private void trackDrag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mTouchY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                    mTouchY = e.getY();
                    setState(dy > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mDragging) {
            trackDrag(e);
            return e.getActionMasked() == MotionEvent.ACTION_DOWN || mDragging || super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (e.getY() - mTouchY) * mDragRate;
                int spinner;
                if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
                    // The pull here is linear up to a hard stop at mHeaderMaxDragRate times the
                    // header height. The library instead damps the pull more and more past the
                    // header height.
                    spinner = (int) Math.min(Math.max(dy, 0), mHeaderHeight * mHeaderMaxDragRate);
                    setState(spinner > mHeaderHeight && mHeaderHeight > 0
                            ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    spinner = (int) Math.max(Math.min(dy, 0), -mFooterHeight * mHeaderMaxDragRate);
                    setState(-spinner > mFooterHeight && mFooterHeight > 0
                            ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                moveSpinner(spinner, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    setState(mState == RefreshState.PullUpToLoad ? RefreshState.PullUpCanceled
                            : RefreshState.PullDownCanceled);
                    animSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
                return true;
            default:
                return true;
        }
    }

    // ---- refresh and load more

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animSpinner(mHeaderHeight, null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * (mHeaderMaxDragRate - 1)));
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight,
                        (int) (mHeaderHeight * (mHeaderMaxDragRate - 1)));
            }
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animSpinner(-mFooterHeight, null);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, mFooterHeight);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, mFooterHeight, mFooterHeight);
            }
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onLoadMore(this);
        }
    }

    /**
     * Opens the header and refreshes as if pulled: at once on a shown layout, 400 ms later on one not
     * yet attached (as the library does), so a listener set right after the call still hears it;
     * false when busy or refresh is off.
     */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        if (isAttachedToWindow()) {
            startRefresh();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.None && mEnableRefresh) {
                        startRefresh();
                    }
                }
            }, 400);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This finishes at once with success. The library's no-argument form first waits out a
        // minimum time since the header opened, so a quick refresh still shows it.
        return finishRefresh(true);
    }

    /** Ends a refresh: the header hears the result, then closes after the time it asks for. */
    @Override
    public RefreshLayout finishRefresh(final boolean success) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                int wait = 0;
                if (mRefreshHeader != null) {
                    wait = mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
                    }
                }
                setState(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(wait, 0));
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /** Ends a load more: the footer hears the result, then closes after the time it asks for. */
    @Override
    public RefreshLayout finishLoadMore(final boolean success) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    return;
                }
                int wait = 0;
                if (mRefreshFooter != null) {
                    wait = mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
                    }
                }
                setState(RefreshState.LoadFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(wait, 0));
            }
        });
        return this;
    }

    /** Closes an open header or footer at once, without the finish callbacks. */
    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (mState != RefreshState.None) {
            setState(mState == RefreshState.Loading ? RefreshState.LoadFinish : RefreshState.RefreshFinish);
            animSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
        return this;
    }

    // ---- settings

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        if (enabled && mRefreshFooter == null && isAttachedToWindow()) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }
}
