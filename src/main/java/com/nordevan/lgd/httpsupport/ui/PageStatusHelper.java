/*
 * Drives a four-state page (content, loading, empty, error) inside one root view for an activity
 * or fragment host. bind looks up the state views by id, records them in stateViews, shows
 * content, inflates the host's getType layout into page_content and wires the retry button.
 * showState then shows the view whose id matches and hides the rest. The host is called back for
 * getType and onRetry, and bind sets the root's background so that hosts can judge its brightness.
 */
package com.nordevan.lgd.httpsupport.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.httpsupport.R;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class PageStatusHelper {
    private static final String    TAG  = "a";
    public               ImageView errorIcon;
    public               TextView  errorMessage;
    public               TextView  errorButton;
    public               ImageView  emptyIcon;
    public               TextView   emptyMessage;
    public               View       errorView;
    public               View       emptyView;
    public               ViewGroup  loadingView;
    public               FrameLayout contentView;
    public               View        rootView;
    /**
     * Filled by bind in error, empty, content, loading order and walked by showState; each bind
     * call appends the four views again.
     */
    public               List<View>  stateViews = new ArrayList<>();
    public HttpCallback host;

    /**
     * To get custom content, host must also be an Activity or a support Fragment; otherwise
     * getType's layout is never inflated.
     */
    public PageStatusHelper(HttpCallback host) {
        this.host = host;
    }

    public int getLayoutResId() {
        return R.layout.httpsupport_layout_base_page_status;
    }

    /**
     * 绑定view 还有处理view预处理
     */
    public void bind(View rootView, @Nullable Bundle savedInstanceState) {
        this.rootView = rootView;
        errorView = rootView.findViewById(R.id.page_error);
        errorIcon = rootView.findViewById(R.id.page_error_icon);
        errorMessage = rootView.findViewById(R.id.page_error_message);
        errorButton = rootView.findViewById(R.id.page_error_button);
        emptyView = rootView.findViewById(R.id.page_empty);
        emptyIcon = rootView.findViewById(R.id.page_empty_icon);
        emptyMessage = rootView.findViewById(R.id.page_empty_message);
        loadingView = rootView.findViewById(R.id.page_loading);
        contentView = rootView.findViewById(R.id.page_content);
        stateViews.add(errorView);
        stateViews.add(emptyView);
        stateViews.add(contentView);
        stateViews.add(loadingView);
        showContent();


        // getType gives the content layout to inflate into page_content; 0 means none.
        int layoutId = host.getType();
        if (layoutId != 0) {
            Activity activity = null;
            if (host instanceof Activity) {
                activity = ((Activity) host);
            } else if (host instanceof Fragment) {
                // getActivity is null while the fragment is detached, and then no content is
                // inflated.
                activity = ((Fragment) host).getActivity();
            }
            if (activity != null) {
                // Inflated against contentView to get its layout params, then added explicitly on
                // the next line.
                View child = LayoutInflater.from(activity).inflate(layoutId, contentView, false);
                contentView.addView(child);
                Drawable background = child.getBackground();
                if (background != null) {
                    // The content's background is also set on the root, so isLightBackground sees
                    // the page color; without one, the skin's page color is used.
                    ViewCompat.setBackground(rootView, background);
                } else {
                    ViewCompat.setBackground(rootView, new ColorDrawable(SkinUtils.getColor(R.color.httpsupport_page_color)));
                }
            }
        }
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is shown before onRetry, so the host reloads from the content state
                // unless it switches state itself.
                showContent();
                host.onRetry();
            }
        });
    }


    public void showEmpty() {
        showState(R.id.page_empty);
    }

    public void showError() {
        showState(R.id.page_error);
    }

    public void showContent() {
        showState(R.id.page_content);
    }

    public void showLoading() {
        showState(R.id.page_loading);
    }

    public void showState(int stateId) {
        for (View stateView : stateViews) {
            // Example: showError passes page_error, which makes errorView VISIBLE and sets the
            // empty, content and loading views to GONE; an id that matches none of them hides all
            // four.
            if (stateView.getId() == stateId){
                stateView.setVisibility(View.VISIBLE);
            }else{
                stateView.setVisibility(View.GONE);
            }
        }
    }

}
