/*
 * Binds LiveDetailActivity's view fields and click methods to a source view, resolves its shadowZ
 * dimension, and undoes the bindings on unbind. Six views get click listeners, and each is kept in
 * its own field so unbind can detach its listener. Every lookup is required, so each listed id
 * must exist in the activity's layout. The constructor runs on the UI thread, and unbind may run
 * only once.
 */
package com.nordevan.lgd.biz.flash.detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private LiveDetailActivity target;

  /**
   * These six references exist only so unbind can remove the click listeners it set.
   */
  private View knowledgeView;
  private View shareCardView;
  private View shareWeixinView;
  private View shareCircleView;
  private View shareQqView;
  private View shareWeiboView;

  @UiThread
  public LiveDetailActivity_ViewBinding(LiveDetailActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", NestedScrollView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.layoutCards = Utils.findRequiredViewAsType(source, R.id.layout_cards, "field 'layoutCards'", LinearLayout.class);
    target.groupShare = Utils.findRequiredViewAsType(source, R.id.group_share, "field 'groupShare'", Group.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    View view;
    // The description names both the field and the click method, so a missing iv_knowledge reports
    // both uses of the id.
    view = Utils.findRequiredView(source, R.id.iv_knowledge, "field 'ivKnowledge' and method 'clickKnowledge'");
    // Checks that the view found above is an ImageView before it is stored in the field.
    target.ivKnowledge = Utils.castView(view, R.id.iv_knowledge, "field 'ivKnowledge'", ImageView.class);
    knowledgeView = view;
    // A debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so a fast double tap calls clickKnowledge once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKnowledge();
      }
    });
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
    // tv_share_card has no field in the activity; it is looked up only so its click can call
    // clickShareCard.
    view = Utils.findRequiredView(source, R.id.tv_share_card, "method 'clickShareCard'");
    shareCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'clickShareWeixin'");
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_circle, "method 'clickShareCircle'");
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'clickShareQQ'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'clickShareWeibo'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareWeibo();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds the dimension to whole pixels for the current screen density.
    target.shadowZ = res.getDimensionPixelSize(R.dimen.content_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind throws instead of clearing twice.
    this.target = null;

    target.scrollView = null;
    target.tvContent = null;
    target.layoutCards = null;
    target.groupShare = null;
    target.tvTime = null;
    target.titleBar = null;
    target.ivKnowledge = null;
    target.layoutShare = null;

    // Each listener is removed before its reference is dropped, so none of the six views still
    // points back to the activity after unbind.
    knowledgeView.setOnClickListener(null);
    knowledgeView = null;
    shareCardView.setOnClickListener(null);
    shareCardView = null;
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
  }
}
