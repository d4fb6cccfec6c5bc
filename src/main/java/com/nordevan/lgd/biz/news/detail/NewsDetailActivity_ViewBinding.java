/*
 * Binds NewsDetailActivity's fields from its root view and connects five clickable views to its
 * click methods through debouncing listeners, then reads the title height dimension in pixels.
 * unbind clears every field and listener in one pass and refuses a second call. The clickable
 * views are kept in private fields so that unbind can detach their listeners.
 */
package com.nordevan.lgd.biz.news.detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.NestedScrollViewEx;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    private View commentAllView;
    private View favView;
    private View openVipView;
    private View shareView;
    private View editView;

    @UiThread
    public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
        this.target = target;

        View view;
        // This view is both a field and a click source, so it is looked up once, cast into
        // tvCommentAll and then given the listener.
        view = Utils.findRequiredView(source, R.id.tv_comment_all, "field 'tvCommentAll' and method 'clickCommentAll'");
        target.tvCommentAll = Utils.castView(view, R.id.tv_comment_all, "field 'tvCommentAll'", SkinTextView.class);
        commentAllView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into a single call to
        // clickCommentAll.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCommentAll();
            }
        });
        // The favourite icon follows the same pattern: field ivFav plus clickFav.
        view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'clickFav'");
        target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
        favView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickFav();
            }
        });
        // From here on these are plain fields; each lookup throws if its id is missing or the view
        // has the wrong class, so the layout must contain all of them.
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", JinWebView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
        target.layoutVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'layoutVip'", LinearLayout.class);
        target.layoutComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'layoutComment'", LinearLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nestedScrollView'", NestedScrollViewEx.class);
        target.frameComment = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'frameComment'", FrameLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
        target.tvVipText = Utils.findRequiredViewAsType(source, R.id.tv_vip_text, "field 'tvVipText'", TextView.class);
        // The open-VIP action view follows the field-plus-click pattern.
        view = Utils.findRequiredView(source, R.id.av_open_vip, "field 'avOpenVip' and method 'clickOpenVip'");
        target.avOpenVip = Utils.castView(view, R.id.av_open_vip, "field 'avOpenVip'", ActionView.class);
        openVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickOpenVip();
            }
        });
        // Share and edit have click handlers only; no activity field receives them.
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'clickShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.av_edit, "method 'clickEdit'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickEdit();
            }
        });

        // The title height is read from resources as whole pixels through getDimensionPixelSize,
        // using the root view's context.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.titleHeight = res.getDimensionPixelSize(R.dimen.news_title_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here makes any later unbind fail the check above.
        this.target = null;

        // titleHeight is a plain int and is left as it is.
        target.tvCommentAll = null;
        target.ivFav = null;
        target.wvContent = null;
        target.titleBar = null;
        target.loadingLayout = null;
        target.layoutVip = null;
        target.layoutComment = null;
        target.nestedScrollView = null;
        target.frameComment = null;
        target.refreshLayout = null;
        target.tvVipText = null;
        target.avOpenVip = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the activity through the anonymous listeners.
        commentAllView.setOnClickListener(null);
        commentAllView = null;
        favView.setOnClickListener(null);
        favView = null;
        openVipView.setOnClickListener(null);
        openVipView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
