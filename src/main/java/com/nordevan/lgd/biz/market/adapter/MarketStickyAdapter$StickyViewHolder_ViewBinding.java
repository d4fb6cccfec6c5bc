/*
 * Wires the sticky header holder to its inflated view. The constructor looks up the tab strip and
 * the sort icon, then reads two colors from the view's context into the holder's fields. unbind
 * later clears the two view references. The binding holds the holder only until unbind, which may
 * run once.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.nordevan.lgd.biz.R;

public class MarketStickyAdapter$StickyViewHolder_ViewBinding implements Unbinder {
  private MarketStickyAdapter.StickyViewHolder target;

  @UiThread
  public MarketStickyAdapter$StickyViewHolder_ViewBinding(MarketStickyAdapter.StickyViewHolder target,
      View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    Context context = source.getContext();
    target.normal = ContextCompat.getColor(context, R.color.search_title_color);
    target.blue = ContextCompat.getColor(context, R.color.blue);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketStickyAdapter.StickyViewHolder target = this.target;
    // A second unbind finds target already null and throws. The color ints are left as they are,
    // since they hold no view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.ivSort = null;
  }
}
