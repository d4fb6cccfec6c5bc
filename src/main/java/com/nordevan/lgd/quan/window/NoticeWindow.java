/*
 * Shows a notice dialog that hosts a web page through AgentWeb inside the layoutWeb frame. The web
 * view is created only on the first show(), using the fragment passed in. The owner must forward
 * its lifecycle through onResume, onPause and onDestroy; these do nothing until that first show.
 * Tapping OK writes a flag to SpHelper and closes the dialog.
 */
package com.nordevan.lgd.quan.window;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.just.library.AgentWeb;

public class NoticeWindow {

    @BindView(R2.id.layout_web)
    FrameLayout layoutWeb;

    private AlertDialog dialog;
    private AgentWeb agentWeb;
    private Fragment fragment;
    /**
     * Half of the screen height in pixels, used as the web frame height; zero falls back to
     * MATCH_PARENT.
     */
    private int halfScreenSize;


    public NoticeWindow(Context context, Fragment fragment) {
        View container = LayoutInflater.from(context).inflate(R.layout.quan_dialog_notice, null);
        this.fragment = fragment;
        dialog = new AlertDialog.Builder(context, R.style.quan_notice_dialog).setView(container).create();
        // Computed once at construction; for example, a 1920-pixel-high screen gives 960.
        halfScreenSize = DensityUtil.getScreenHeight(context) / 2;
        ButterKnife.bind(this, container);
    }

    @OnClick(R2.id.btn_ok)
    public void clickOk() {
        SpHelper.getInstance().put("isFirstInQuan", false);
        dialog.dismiss();
    }

    public void show() {
        // the web page is created lazily on first show, half a screen high when the size is known
        if (agentWeb == null && fragment != null) {
            agentWeb = AgentWeb.with(fragment).setAgentWebParent(layoutWeb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, halfScreenSize == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : halfScreenSize)).useDefaultIndicator()
                    .createAgentWeb().go("https://cdn.notices.example/app_pages/blog_notice.html?colorful&device=android");

            // Turns off over-scroll effects and fading edges on the WebView that
            // getWebCreator().get() returns.
            agentWeb.getWebCreator().get().setOverScrollMode(View.OVER_SCROLL_NEVER);
            agentWeb.getWebCreator().get().setFadingEdgeLength(0);
        }
        dialog.show();
    }

    /**
     * Each lifecycle forwarder checks for null, because agentWeb exists only after the first
     * show().
     */
    public void onResume() {
        if (agentWeb != null) agentWeb.getWebLifeCycle().onResume();
    }

    public void onPause() {
        if (agentWeb != null) agentWeb.getWebLifeCycle().onPause();
    }

    public void onDestroy() {
        if (agentWeb != null) agentWeb.getWebLifeCycle().onDestroy();
    }
}
