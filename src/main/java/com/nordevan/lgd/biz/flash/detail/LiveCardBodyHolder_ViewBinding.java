/*
 * Fills every view field of a LiveCardBodyHolder from a source view and clears them again on
 * unbind. The constructor looks up each field's view by id inside source and casts it to the
 * field's type. Each lookup fails at once if the id is missing or the view has another type, so
 * the layout must contain all nineteen ids. unbind may run only once per binding, and it must run
 * after the constructor.
 */
package com.nordevan.lgd.biz.flash.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.view.rankview.RankView;

public class LiveCardBodyHolder_ViewBinding implements Unbinder {
  /**
   * Set to the bound holder in the constructor and set back to null by unbind; a null value means
   * the bindings were already cleared.
   */
  private LiveCardBodyHolder holder;

  @UiThread
  public LiveCardBodyHolder_ViewBinding(LiveCardBodyHolder holder, View source) {
    this.holder = holder;

    // The quoted description names the holder field, so a missing or mistyped view reports which
    // field failed instead of only an id.
    holder.tvEventContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvEventContent'", TextView.class);
    holder.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ImageView.class);
    holder.tvPrev = Utils.findRequiredViewAsType(source, R.id.tv_prev, "field 'tvPrev'", TextView.class);
    holder.tvExpect = Utils.findRequiredViewAsType(source, R.id.tv_expect, "field 'tvExpect'", TextView.class);
    holder.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    // The view at rv_level must be a RankView or a subclass of it; a plain View there fails the
    // cast check.
    holder.rvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rvLevel'", RankView.class);
    holder.layoutCards = Utils.findRequiredViewAsType(source, R.id.layout_cards, "field 'layoutCards'", LinearLayout.class);
    holder.layoutEvent = Utils.findRequiredViewAsType(source, R.id.layout_event, "field 'layoutEvent'", ViewGroup.class);
    holder.layoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layoutData'", ViewGroup.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    holder.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    // Constraint Groups are bound like ordinary views, so toggling the visibility of one of these
    // Groups changes every view it lists.
    holder.groupRemark = Utils.findRequiredViewAsType(source, R.id.group_remark, "field 'groupRemark'", Group.class);
    holder.ivShareQrcode = Utils.findRequiredViewAsType(source, R.id.iv_share_qrcode, "field 'ivShareQrcode'", ImageView.class);
    // The field type is SkinTextView, so the layout must use that class (or a subclass) for
    // tv_effect, not a plain TextView.
    holder.tvEffect = Utils.findRequiredViewAsType(source, R.id.tv_effect, "field 'tvEffect'", SkinTextView.class);
    holder.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    holder.groupPic = Utils.findRequiredViewAsType(source, R.id.group_pic, "field 'groupPic'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before the null check, so the fields can still be cleared
    // after the member is reset.
    LiveCardBodyHolder target = holder;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The member is nulled before the fields are cleared, so a second unbind always reaches the
    // IllegalStateException above.
    holder = null;

    // Dropping every view reference lets the views go once the holder stops using them; after this
    // the holder's view fields must not be touched.
    target.tvEventContent = null;
    target.tvHeader = null;
    target.tvTitle = null;
    target.ivCountry = null;
    target.tvPrev = null;
    target.tvExpect = null;
    target.tvPublish = null;
    target.rvLevel = null;
    target.layoutCards = null;
    target.layoutEvent = null;
    target.layoutData = null;
    target.tvTime = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.groupRemark = null;
    target.ivShareQrcode = null;
    target.tvEffect = null;
    target.ivPic = null;
    target.groupPic = null;
  }
}
