/*
 * Builds and shows a drop-down PopupWindow anchored to a view, whose content is a list supplied by
 * a subclass. A PopupBuilder subclass creates the popup, and its setters write straight into the
 * popup's package-private fields. build() then calls createPopupWindow, which reads those fields
 * once to assemble a RelativeLayout root holding a CardView around the list and, optionally, an
 * ArrowView. show() places the window under the anchor and, after layout, slides the arrow toward
 * the anchor's center. Clicks go from ItemAdapter and the list's item listener to the listener
 * interfaces, and the window can be dismissed on item click or by touches outside it.
 */
package com.nordevan.lgd.fmtvlive.widget.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the list in createListView and must leave adapter non-null, because
 * createPopupWindow calls adapter.setOnItemChildClickListener right after that call.
 */
public abstract class BasePopup<T> {

    final String className = getClass().getSimpleName();

    T selectedItem;
    List<T> items = new ArrayList<>();
    ItemAdapter<T> adapter;
    float dimAmount = 0.3f;
    boolean dismissOnItemClick = true;
    int textSize = 12;
    int textColor = Color.parseColor("#333333");
    /**
     * -1 marks these two as unset, and the constructor replaces them with 20dp and 10dp in pixels.
     */
    int arrowWidth = -1;
    int topMargin = -1;
    /**
     * Must be MATCH_PARENT or a pixel size, since createPopupWindow throws on WRAP_CONTENT.
     */
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;
    boolean showArrow;
    boolean focusable = true;
    boolean outsideTouchable = true;
    int gravity = Gravity.CENTER;
    int backgroundColor = Color.WHITE;

    OnPopupItemClickListener itemClickListener;
    OnChildClickListener childClickListener;
    OnPopupDismissListener dismissListener;
    PopupWindow popupWindow;
    /**
     * Same value as View.NO_ID, so ItemAdapter skips views that have no id when binding child
     * clicks.
     */
    static int NO_VIEW_ID = -1;
    Activity activity;

    BasePopup(Activity activity) {
        this.activity = activity;

        // Example: at density 2.0 the arrow is 40px wide, and the top margin, which is also the
        // arrow's height, is 20px.
        if (arrowWidth == -1) arrowWidth = dpToPx(activity, 20);
        if (topMargin == -1) topMargin = dpToPx(activity, 10);
    }

    /**
     * Fixed id given to the arrow so that positionPopup can find it again in the content view; the
     * lookup returns null when showArrow was false.
     */
    private static int arrowViewId = 563789612;

    
    /**
     * Must run before show(), because this is the only place popupWindow is assigned; each call
     * builds a new window and overwrites the previous reference, and config changes made
     * afterwards don't reach the existing window.
     */
    PopupWindow createPopupWindow() {
        
        RelativeLayout rootLayout = new RelativeLayout(activity);
        
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Black with an alpha taken from dimAmount, e.g. 0.5 gives "#80000000"; it sits behind the
        // list inside the card.
        contentLayout.setBackgroundColor(Color.parseColor("#" + toAlphaHex(dimAmount) + "000000"));
        
        AbsListView listView = createListView();
        listView.setBackgroundColor(backgroundColor);
        // The window is dismissed before the listener runs, so listeners receive a window that is
        // already closing.
        adapter.setOnItemChildClickListener(new ItemAdapter.OnItemChildClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (dismissOnItemClick) popupWindow.dismiss();
                if (childClickListener != null)
                    childClickListener.onChildClick(popupWindow, view, position);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dismissOnItemClick) popupWindow.dismiss();
                if (itemClickListener != null)
                    itemClickListener.onItemClick(popupWindow, view, position);
            }
        });
        contentLayout.addView(listView);
        
        CardView cardView = new CardView(activity);
        cardView.setRadius(dpToPx(activity, 2));
        // The elevation value is in raw pixels, not converted through dpToPx.
        if (Build.VERSION.SDK_INT >= 21) cardView.setElevation(4);
        cardView.addView(contentLayout);
        
        RelativeLayout.LayoutParams cardViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin leaves a gap above the card; the arrow, whose height equals topMargin,
        // fills that gap.
        cardViewParams.topMargin = topMargin;
        rootLayout.addView(cardView, cardViewParams);
        
        // Half of 4dp, e.g. 12px / 2 = 6px at density 3; with clipToPadding off, the children may
        // draw into this side and bottom padding.
        int padding = dpToPx(activity, 4) / 2;
        rootLayout.setClipToPadding(false);
        rootLayout.setPadding(padding, 0, padding, padding);
        
        // Taps that the root itself receives close the popup only when outsideTouchable is set.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outsideTouchable) popupWindow.dismiss();
            }
        });
        
        if (showArrow) {
            // The arrow is arrowWidth wide and topMargin tall and is centered horizontally at the
            // top, so it sits exactly in the gap above the card; positionPopup later shifts it
            // with translationX.
            RelativeLayout.LayoutParams arrowViewParams = new RelativeLayout.LayoutParams(arrowWidth, topMargin);
            arrowViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ArrowView arrowView = new ArrowView(activity);
            arrowView.setFillColor(backgroundColor);
            arrowView.setId(arrowViewId);
            // A very high Z keeps the arrow drawn above the card, whose elevation would otherwise
            // place it over the arrow.
            ViewCompat.setZ(arrowView, Integer.MAX_VALUE - 1);
            rootLayout.addView(arrowView, arrowViewParams);
        }

        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(rootLayout);
        
        // WRAP_CONTENT is refused here; positionPopup also skips the centering math for
        // MATCH_PARENT, because getWidth() then returns the negative constant rather than a pixel
        // width.
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            throw new IllegalStateException("无效的宽度");
        } else {
            popupWindow.setWidth(width);
        }
        popupWindow.setHeight(height);
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // A non-null background lets PopupWindow handle outside touches and the Back key on older
        // platform versions, and transparent keeps the root's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss(popupWindow);
                }
            }
        });
        return popupWindow;
    }
    
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10dp at density 1.75 gives
     * 17.5 + 0.5 = 18.
     */
    int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * Turns a 0..1 alpha into two uppercase hex digits; the *100/100 leaves the value unchanged.
     * Example: 0.5 → 127.5 → 128 → "80", and 0.05 → 12.75 → 13 → "d", padded to "0D". The input
     * range is 0..1, because larger values give more than two digits.
     */
    String toAlphaHex(float alpha) {
        String hex = Integer.toHexString(Math.round(alpha * 255 * 100 * 1 / 100));
        if (hex.length() < 2) hex = "0" + hex;
        return hex.toUpperCase();
    }
    
    /**
     * Requires build() to have run, since it uses the popupWindow created there; xOff and yOff are
     * pixel offsets added on top of the gravity-based shift.
     */
    public void show(View anchor, int xOff, int yOff) {
        positionPopup(popupWindow, anchor, xOff, yOff);
    }

    /**
     * Gravity picks a horizontal shift relative to the anchor's left edge: LEFT adds nothing,
     * RIGHT aligns the right edges, and CENTER or any other value centers the popup only when its
     * width is a real pixel size. Example: anchor 200px, popup 300px, CENTER gives xOff += -50.
     */
    private void positionPopup(PopupWindow popupWindow, View anchor, int xOff, int yOff) {
        if (gravity == Gravity.LEFT) {
            xOff += 0;
        } else if (gravity == Gravity.CENTER
                && popupWindow.getWidth() != ViewGroup.LayoutParams.MATCH_PARENT
                && popupWindow.getWidth() != ViewGroup.LayoutParams.WRAP_CONTENT) {
            xOff += (anchor.getWidth() - popupWindow.getWidth()) / 2;
        } else if (gravity == Gravity.RIGHT) {
            xOff += anchor.getWidth() - popupWindow.getWidth();
        } else if (popupWindow.getWidth() != ViewGroup.LayoutParams.MATCH_PARENT
                && popupWindow.getWidth() != ViewGroup.LayoutParams.WRAP_CONTENT) {
            xOff += (anchor.getWidth() - popupWindow.getWidth()) / 2;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Limit the height to the space below the anchor
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // This replaces the configured height, e.g. screen 1920px, anchor bottom 400px and
            // yOff 20 give 1500px.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yOff;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        } else {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        
        // Once laid out, shift the arrow so it points at the anchor's center
        popupWindow.getContentView().post(new Runnable() {
            @Override
            public void run() {
                final View arrow = popupWindow.getContentView().findViewById(arrowViewId);
                // The arrow is null when showArrow was false, and the task then does nothing.
                if (arrow == null) return;
                
                final int[] location = new int[2];
                popupWindow.getContentView().getLocationOnScreen(location);
                int popupLeft = location[0];
                int popupCenter = popupLeft + popupWindow.getContentView().getWidth() / 2;
                
                final int[] location2 = new int[2];
                anchor.getLocationOnScreen(location2);
                int anchorCenter = location2[0] + anchor.getWidth() / 2;
                
                // The arrow starts at the root's horizontal center, so this difference is the
                // translation that puts its tip over the anchor's center, e.g. popup center 540
                // and anchor center 300 give -240.
                float move = anchorCenter - popupCenter;
                
                
                // These two checks skip the shift when an arrow centered on the anchor would stick
                // out past the popup's left or right edge, leaving the arrow centered.
                if (popupLeft > anchorCenter - arrow.getWidth() / 2) {
                    return;
                }
                
                if (popupLeft + popupWindow.getContentView().getWidth() < anchorCenter + arrow.getWidth() / 2) {
                    return;
                }
                
                // A zero-duration animation sets translationX to move at once.
                ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "translationX", 0, move);
                animator.setDuration(0);
                animator.start();
            }
        });
    }

    
    /**
     * Must return the list view and leave adapter non-null; it is called once per
     * createPopupWindow.
     */
    abstract AbsListView createListView();


    /**
     * Draws a filled triangle with its base along the bottom edge and its tip at the top center,
     * casting a shadow 2dp downward.
     */
    private static class ArrowView extends View {

        public ArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
        
        public ArrowView(Context context) {
            this(context, null);
        }
        
        public ArrowView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        private int measuredWidth, measuredHeight;
        private final int sideLeft = 0, sideTop = 1, sideRight = 2, sideBottom = 3;
        private Paint paint = new Paint();
        private Path path = new Path();
        
        private final String className = getClass().getSimpleName();

        int dpToPx(Context context, float dp) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Cached for onDraw so the path matches the size set by the arrow's layout params.
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
        }

        private int fillColor = Color.WHITE;

        /**
         * Receives the list's background color, so the arrow matches the card it points from.
         */
        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(fillColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            
            path.reset();
            // sideLeft is 0 here and serves as both the left x and the tip's y.
            path.moveTo(sideLeft, measuredHeight);
            path.lineTo(measuredWidth, measuredHeight);
            path.lineTo(measuredWidth * 1f / 2, sideLeft);
            
            // Shadow layers on shapes are drawn only in software on many platform versions, so the
            // layer type is switched before the shadow paint is set.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            paint.setShadowLayer(dpToPx(getContext(), 2), 0, dpToPx(getContext(), 2), Color.BLACK);
            
            path.close();
            canvas.save();
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }
    



    /**
     * Base adapter that wires each clickable child with an id to the child-click listener,
     * capturing the row position per binding; subclasses build rows in createItemView and can read
     * adapterContext there.
     */
    public abstract static class ItemAdapter<T> extends BaseAdapter {

        private OnItemChildClickListener clickListener;

        public interface OnItemChildClickListener {
            void onClick(View view, int position);
        }

        public void setOnItemChildClickListener(OnItemChildClickListener listener) {
            this.clickListener = listener;
        }

        protected List<T> items;
        protected T selected;
        protected Context adapterContext;

        public ItemAdapter(List<T> items, T selected) {
            this.items = items;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Saved before createItemView so subclasses can inflate rows with the list's context.
            adapterContext = parent.getContext();
            view = createItemView(position, view, parent);
            
            // Blocking descendant focus stops focusable children from taking the row's focus, so
            // the ListView can still report row clicks.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            // Runs on every getView, recycled views included, so the listeners are rebound to the
            // current position.
            bindClicksRecursively(view, position);
            return view;
        }
        
        private void bindClicksRecursively(View root, int position) {
            if (root == null) return;
            if (root instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) root;
                // Children are bound before their parent, and the order among siblings does not
                // change the result.
                for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                    View view = parent.getChildAt(i);
                    bindClicksRecursively(view, position);
                }
            }
            bindClickIfClickable(root, position);
        }

        private void bindClickIfClickable(View view, int position) {
            if (view.getId() == NO_VIEW_ID) return;
            // Nested AdapterViews are skipped because setOnClickListener on an AdapterView throws.
            if (view instanceof AdapterView) return;
            if (!view.isClickable()) return;
            bindItemClick(view, position);
        }

        /**
         * Overridable; the default forwards to the listener set in createPopupWindow and does
         * nothing when none is set.
         */
        protected void bindItemClick(View view, final int position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener == null) return;
                    clickListener.onClick(view, position);
                }
            });
        }

        public abstract View createItemView(int position, View view, ViewGroup parent);
    }

    /**
     * Subclass constructors must assign popup before any setter runs, and B is the concrete
     * builder type so chained calls keep returning it. Setters must run before build(), since
     * createPopupWindow reads the fields only once.
     */
    public static class PopupBuilder<B extends PopupBuilder, P extends BasePopup> {

        P popup;

        PopupBuilder() {
        }

        public <T> B setItems(List<T> items) {
            // Stores the list reference itself, and the adapter created during build() holds this
            // same list.
            popup.items = items;
            return self;
        }

        public B setDimAmount(float dimAmount) {
            popup.dimAmount = dimAmount;
            return self;
        }

        public B setSize(int width, int height) {
            popup.width = width;
            popup.height = height;
            return self;
        }

        public B setTextSize(int textSizeDp) {
            popup.textSize = textSizeDp;
            return self;
        }

        public B setTextColor(int color) {
            popup.textColor = color;
            return self;
        }

        public B setBackgroundColor(int color) {
            popup.backgroundColor = color;
            return self;
        }

        public B setShowArrow(boolean showArrow) {
            popup.showArrow = showArrow;
            return self;
        }

        public B setOnItemClickListener(OnPopupItemClickListener listener) {
            popup.itemClickListener = listener;
            return self;
        }

        public B setOnDismissListener(OnPopupDismissListener listener) {
            popup.dismissListener = listener;
            return self;
        }

        /**
         * Unchecked cast, valid only when B is the runtime class of this builder.
         */
        B self = (B) this;

        /**
         * Builds the window and returns the popup, ready for show(); calling it again replaces the
         * window.
         */
        public BasePopup build() {
            popup.createPopupWindow();
            return popup;
        }
    }

    /**
     * Receives whole-row taps from the list's item click listener, after any dismissal.
     */
    public interface OnPopupItemClickListener {
        void onItemClick(PopupWindow popup, View view, int position);
    }

    public interface OnPopupDismissListener {
        void onDismiss(PopupWindow popup);
    }

    /**
     * Receives taps on clickable views with an id inside a row, through ItemAdapter.
     */
    public interface OnChildClickListener {
        void onChildClick(PopupWindow popup, View view, int position);
    }

}
