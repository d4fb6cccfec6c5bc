/*
 * Makes a RecyclerView snap page by page. onScrolled adds every scroll step to running totals, and
 * the touch listener copies those totals at finger down. When scrolling goes idle, the drag since
 * then is compared with half a child's size to decide a move of one page back, forward or none.
 * That decision, and any real fling, reaches onFling, which picks the target page, animates the
 * offset there over 300 ms with scrollBy and then reports the page to the listener. attach must
 * run before anything else, since the other methods use the stored RecyclerView.
 */
package com.nordevan.lgd.biz.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewScrollHelper {
  RecyclerView recyclerView = null;
  PageListener listener;
  private MyOnScrollListener scrollListener = new MyOnScrollListener();
  private MyOnFlingListener flingListener = new MyOnFlingListener();
  /**
   * Total scroll offset since the last reset, built only from onScrolled deltas.
   */
  private int totalY = 0;
  private int totalX = 0;
  /**
   * Set when a snap animation ends, so the next idle callback does not start another snap.
   */
  private boolean skipFling = false;
  private int pageCount = 0;
  int downY = 0;
  int downX = 0;
  ValueAnimator animator = null;
  ORIENTATION orientation = ORIENTATION.HORIZONTAL;

  /**
   * Replaces the view's fling, scroll and touch listeners; pageCount is stored even when the view
   * is null and the exception follows.
   */
  public void attach(RecyclerView recycleView, int pageCount) {
    this.pageCount = pageCount;
    if (recycleView != null) {
      this.recyclerView = recycleView;
      recycleView.setOnFlingListener(flingListener);
      recycleView.setOnScrollListener(scrollListener);
      recycleView.setOnTouchListener(touchTracker);

      resetState();
    } else {
      throw new IllegalArgumentException("recycleView must be not null");
    }
  }

  public void resetState() {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // Without a layout manager nothing is reset and orientation keeps its old value; currentPage
    // is never reset here.
    if (layoutManager != null) {
      if (layoutManager.canScrollVertically()) {
        this.orientation = ORIENTATION.VERTICAL;
      } else if (layoutManager.canScrollHorizontally()) {
        this.orientation = ORIENTATION.HORIZONTAL;
      } else {
        // NULL turns snapping off, since both the idle handler and onFling check for it.
        this.orientation = ORIENTATION.NULL;
      }

      if (this.animator != null) {
        this.animator.cancel();
      }
      this.downX = 0;
      this.downY = 0;
      this.totalX = 0;
      this.totalY = 0;
    }

  }

  /**
   * 获取当前页面
   */
  private int getCurrentPage() {
    return currentPage;
  }

  private int getPageIndex() {
    return currentPage;
  }

  public void setListener(PageListener listener) {
    this.listener = listener;
  }

  enum ORIENTATION {HORIZONTAL, VERTICAL, NULL}

  //记录按下时的滑动距离
  private TouchTracker touchTracker = new TouchTracker();

  public class TouchTracker implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        downY = totalY;
        downX = totalX;
      }

      // Returning false leaves the touch to the RecyclerView's normal scrolling.
      return false;
    }
  }

  public class MyOnScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);

      if (newState == RecyclerView.SCROLL_STATE_IDLE && RecyclerViewScrollHelper.this.orientation != ORIENTATION.NULL) {
        int velocityX = 0;
        int velocityY = 0;

        if (RecyclerViewScrollHelper.this.orientation == ORIENTATION.VERTICAL) {
          // getChildAt(0) needs at least one child. For example, with rows 800 px high, a 500 px
          // drag exceeds 400 and gives velocity 1000, the next page. A 300 px drag gives 0, and
          // the same page is animated back into place.
          boolean canScroll = Math.abs(totalY - downY) > (RecyclerViewScrollHelper.this.recyclerView.getChildAt(0).getHeight() / 2);
          if (canScroll) {
            if (totalY - downY < 0) {
              velocityY = -1000;
            } else {
              velocityY = 1000;
            }
          }
        } else {
          boolean canScroll = Math.abs(totalX - downX) > (RecyclerViewScrollHelper.this.recyclerView.getChildAt(0).getWidth() / 2);
          if (canScroll) {
            if (totalX - downX < 0) {
              velocityX = -1000;
            } else {
              velocityX = 1000;
            }
          }
        }

        if (skipFling) {
          skipFling = false;
        } else {
          // A zero velocity still calls onFling, which re-snaps to the current page.
          flingListener.onFling(velocityX, velocityY);
        }
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      totalY += dy;
      totalX += dx;
    }
  }

  private int currentPage = 0;

  public class MyOnFlingListener extends RecyclerView.OnFlingListener {
    @Override
    public boolean onFling(int velocityX, int velocityY) {
      if (RecyclerViewScrollHelper.this.orientation == ORIENTATION.NULL) {
        return false;
      }

      int startValue;
      int endValue;
      int page = getPageIndex();

      if (RecyclerViewScrollHelper.this.orientation == ORIENTATION.VERTICAL) {
        startValue = totalY;

        if (velocityY < 0) {
          page--;
        } else if (velocityY > 0) {
          page++;
        }

        // The vertical page is not clamped to pageCount; only a negative offset is raised to 0
        // below.
        endValue = page * recyclerView.getHeight();
      } else {
        startValue = totalX;

        if (velocityX < 0) {
          if (page > 0) {
            page--;
          }
        } else if (velocityX > 0) {
          // Horizontally the page stays within 0 to pageCount-1; with pageCount 3, a forward fling
          // on page 2 keeps page 2.
          if (page < (pageCount - 1)) {
            page++;
          }
        }

        // For example, with children 1080 px wide, page 2 gives an end offset of 2160.
        endValue = page * recyclerView.getChildAt(0).getWidth();
      }
      if (endValue < 0) {
        endValue = 0;
      }
      //当前页面
      currentPage = page;
      //动画准备
      if (animator == null) {
        animator = new ValueAnimator();
        animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();

            if (orientation == ORIENTATION.VERTICAL) {
              int offsetY = value - totalY;
              // scrollBy feeds back through onScrolled into totalY, so each frame scrolls only the
              // gap between the animated value and the current offset.
              recyclerView.scrollBy(0, offsetY);
            } else {
              int offsetX = value - totalX;
              recyclerView.scrollBy(offsetX, 0);
            }
          }
        });

        animator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (listener != null) {
              // Reports currentPage, which onFling set before the animation started.
              listener.onPageSelected(getCurrentPage());
            }
            skipFling = true;
            recyclerView.stopScroll();
          }
        });
      } else {
        // ValueAnimator.cancel also fires onAnimationEnd. A running snap therefore reports
        // currentPage, already set to the new page, and sets skipFling before the new run starts.
        animator.cancel();
        animator.setIntValues(startValue, endValue);
      }

      animator.start();

      return true;
    }
  }

  public interface PageListener {
    void onPageSelected(int position);
  }
}
