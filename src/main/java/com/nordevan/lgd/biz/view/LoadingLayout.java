/*
 * Keeps a map from id to view, and each show call leaves exactly one cached view visible. The
 * single XML child is cached as the content view, while the loading, empty and error views are
 * inflated lazily the first time they are shown. Values read in the constructor are applied to the
 * empty and error views at inflation, and later setters touch a view directly only if it already
 * exists. Retry clicks go through a fixed handler to whatever listener is current.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.HashMap;
import java.util.Map;

import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * Container that switches between loading, empty, error and content views.
 */
public class LoadingLayout extends FrameLayout implements SkinCompatSupportable {

  private static final String TAG = "LoadingLayout";

  /**
   * click callback
   */
  View.OnClickListener retryClickHandler = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The error button holds this handler rather than clickListener, so a listener set with
      // setRetryListener after the error view was inflated still gets the click.
      if (clickListener != null) {
        clickListener.onClick(v);
      }
    }
  };
  /**
   * click listener
   */
  View.OnClickListener clickListener;
  /**
   * callbacks for empty and error view inflation
   */
  OnViewInflatedListener emptyInflateListener;
  OnViewInflatedListener errorInflateListener;
  /**
   * identify different views in the container
   */
  int emptyLayoutId = -1;
  int loadingLayoutId = -1;
  int errorLayoutId = -1;
  /**
   * Holds the content child's view id, not a layout resource, and shares the views map with the
   * layout ids above; a child without an id is keyed by View.NO_ID.
   */
  int contentLayoutId = -1;
  /**
   * cache different views in the container
   */
  Map<Integer, View> views = new HashMap<>();
  /**
   * Created once in the constructor and reused for every lazy inflation.
   */
  LayoutInflater inflater;
  /**
   * attributes for empty view
   */
  int emptyImageRes;
  CharSequence emptyText;
  /**
   * attributes for error view
   */
  int errorImageRes;
  CharSequence errorText;
  CharSequence retryText;
  int textColorRes;
  int textSize;

  int buttonTextColor;
  int buttonTextSize;
  Drawable buttonBackground;

  @Override
  public void applySkin() {
    // When the check yields 0 nothing is re-colored, and only the empty view's text is touched,
    // only once that view has been inflated.
    textColorRes = SkinCompatHelper.checkResourceId(textColorRes);
    if (textColorRes != 0) {
      if (emptyLayoutId != -1 && views.containsKey(emptyLayoutId)) {
        TextView emptyText = ((TextView) views.get(emptyLayoutId).findViewById(R.id.empty_text));
        if (emptyText != null) {
          emptyText.setTextColor(SkinUtils.getColor(textColorRes));
        }
      }
    }
  }

  public LoadingLayout(Context context) {
    // The style attribute lets a theme supply defaults for every LoadingLayout, and attributes
    // given in XML still take precedence.
    this(context, null, R.attr.styleLoadingLayout);
  }

  public LoadingLayout(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.styleLoadingLayout);
  }

  public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    //get inflater used for inflating internal view;
    inflater = LayoutInflater.from(context);
    //read default attributes from attrs
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout, defStyleAttr,
            R.style.LoadingLayout_Style);
    // Each value falls back to the theme style, then to R.style.LoadingLayout_Style, then to the
    // default passed here; the layout ids default to the loading_layout_empty, loading and error
    // layouts.
    emptyImageRes = a.getResourceId(R.styleable.LoadingLayout_llEmptyImage, -1);
    emptyText = a.getString(R.styleable.LoadingLayout_llEmptyText);

    errorImageRes = a.getResourceId(R.styleable.LoadingLayout_llErrorImage, -1);
    errorText = a.getString(R.styleable.LoadingLayout_llErrorText);
    retryText = a.getString(R.styleable.LoadingLayout_llRetryText);

    textColorRes = a.getResourceId(R.styleable.LoadingLayout_llTextColor, 0);
    textSize = a.getDimensionPixelSize(R.styleable.LoadingLayout_llTextSize, dp2px(16));
    buttonTextColor = a.getColor(R.styleable.LoadingLayout_llButtonTextColor, 0xff999999);
    buttonTextSize = a.getDimensionPixelSize(R.styleable.LoadingLayout_llButtonTextSize, dp2px(16));
    buttonBackground = a.getDrawable(R.styleable.LoadingLayout_llButtonBackground);

    emptyLayoutId =
        a.getResourceId(R.styleable.LoadingLayout_llEmptyResId, R.layout.loading_layout_empty);
    loadingLayoutId = a
        .getResourceId(R.styleable.LoadingLayout_llLoadingResId, R.layout.loading_layout_loading);
    errorLayoutId =
        a.getResourceId(R.styleable.LoadingLayout_llErrorResId, R.layout.loading_layout_error);
    a.recycle();
    // No state view exists yet, so this only normalizes textColorRes for later inflations.
    applySkin();
  }

  int dp2px(float dp) {
    Resources r = getResources();
    // Truncates toward zero; 16 dp at density 2.625 gives 42 px.
    return (int) (dp * r.getDisplayMetrics().density);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    //there are no children, we do nothing.
    if (getChildCount() == 0) {
      return;
    }
    //only one child is allowed, so remove the rest.
    if (getChildCount() > 1) {
      removeViews(1, getChildCount() - 1);
    }
    //cache the only child view.
    setContentView(getChildAt(0));
    //show loading by default
    showLoading();
  }

  private void setContentView(View view) {
    contentLayoutId = view.getId();
    views.put(contentLayoutId, view);
  }

  public LoadingLayout setEmptyLayout(@LayoutRes int layoutResId) {
    // Only a different id drops the old empty view from the container and the cache, so the next
    // showEmpty inflates the new layout; passing the same id keeps the existing view.
    if (this.emptyLayoutId != layoutResId) {
      //remove inflated view
      removeViewById(this.emptyLayoutId);
      this.emptyLayoutId = layoutResId;
    }
    return this;
  }

  public LoadingLayout setEmptyImage(@DrawableRes int resId) {
    // The stored value is used by future inflations, and if the empty view already exists it is
    // updated in place as well.
    this.emptyImageRes = resId;
    setViewImage(emptyLayoutId, R.id.empty_image, this.emptyImageRes);
    return this;
  }

  public LoadingLayout setEmptyText(String text) {
    this.emptyText = text;
    setViewText(emptyLayoutId, R.id.empty_text, this.emptyText);
    return this;
  }

  public LoadingLayout setRetryListener(View.OnClickListener listener) {
    this.clickListener = listener;
    return this;
  }

  public void showLoading() {
    showView(loadingLayoutId);
  }

  public void showEmpty() {
    showView(emptyLayoutId);
  }

  public void showError() {
    showView(errorLayoutId);
  }

  public void showContent() {
    showView(contentLayoutId);
  }

  /**
   * hide all registered views and show the one specified by id
   */
  private void showView(int id) {
    // Every cached view, the content included, becomes INVISIBLE, so hidden states still take
    // layout space in this FrameLayout.
    for (View view : views.values()) {
      view.setVisibility(INVISIBLE);
    }
    //show view with visibility = true,rest with false
    View show = getOrInflateView(id);
    // A freshly inflated view arrives INVISIBLE, so this is the step that makes it appear.
    show.setVisibility(VISIBLE);
  }

  private void removeViewById(int id) {
    if (views.containsKey(id)) {
      removeView(views.remove(id));
    }
  }

  private View getOrInflateView(int id) {
    //if already inflated, return it directly
    if (views.containsKey(id)) {
      return views.get(id);
    }
    // Inflating against this parent without attaching gives the view FrameLayout layout params; it
    // is then added and cached by hand, before the applySkin calls below, so those calls can find
    // the new empty view in the map.
    View view = inflater.inflate(id, this, false);
    view.setVisibility(INVISIBLE);
    addView(view);
    views.put(id, view);
    //configure the freshly inflated empty or error view
    if (id == emptyLayoutId) {
      ImageView image = (ImageView) view.findViewById(R.id.empty_image);
      if (image != null) {
        image.setImageResource(emptyImageRes);
      }
      TextView text = (TextView) view.findViewById(R.id.empty_text);
      if (text != null) {
        text.setText(emptyText);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.applySkin();
      }
      // Inflate listeners run only on the first inflation of a view, so they must be set before
      // that view is first shown.
      if (emptyInflateListener != null) {
        emptyInflateListener.onViewInflated(view);
      }
    } else if (id == errorLayoutId) {
      ImageView image = (ImageView) view.findViewById(R.id.error_image);
      if (image != null) {
        image.setImageResource(errorImageRes);
      }
      TextView text = (TextView) view.findViewById(R.id.error_text);
      if (text != null) {
        text.setText(errorText);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The error text gets its color only here, since applySkin re-colors just the empty text.
        text.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        this.applySkin();
      }
      TextView button = (TextView) view.findViewById(R.id.retry_button);
      if (button != null) {
        button.setText(retryText);
        button.setTextColor(buttonTextColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        ViewCompat.setBackground(button, buttonBackground);
        button.setOnClickListener(retryClickHandler);
      }
      if (this.errorInflateListener != null) {
        this.errorInflateListener.onViewInflated(view);
      }
    }
    return view;
  }

  private void setViewText(int containerId, int id, CharSequence text) {
    // Does nothing until the container is inflated; the caller has already stored the value for
    // that later inflation.
    if (views.containsKey(containerId)) {
      TextView v = (TextView) views.get(containerId).findViewById(id);
      if (v != null) {
        v.setText(text);
      }
    }
  }

  private void setViewImage(int containerId, int id, int imageResId) {
    if (views.containsKey(containerId)) {
      ImageView v = (ImageView) views.get(containerId).findViewById(id);
      if (v != null) {
        v.setImageResource(imageResId);
      }
    }
  }

  /**
   * Called once with the root of a newly inflated empty or error view, after the layout's own
   * texts and images have been applied.
   */
  public interface OnViewInflatedListener {
    void onViewInflated(View view);
  }
}
