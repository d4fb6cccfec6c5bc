/*
 * Inflates view_friend_empty into this container, which then switches between its two children:
 * the login layout and the empty text. Each show method makes the container visible with exactly
 * one child showing. hideAll hides both children and the container, and the constructor ends with
 * it, so the view stays hidden until a caller picks a state.
 */
package com.nordevan.lgd.biz.quan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.support.util.LoginManager;

/**
 * The friend lists' empty state: a sign-in prompt whose button opens the login screen, or a "no
 * friends yet" text, or nothing.
 */
public class FriendEmptyView extends FrameLayout {
    private View loginView;
    private View emptyView;

    public FriendEmptyView(Context context) {
        this(context, null);
    }

    public FriendEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true puts the layout's views directly under this
        // FrameLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_friend_empty, this, true);
        loginView = findViewById(R.id.layout_friend_login);
        emptyView = findViewById(R.id.tv_friend_empty);
        findViewById(R.id.tv_friend_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.checkLoginOrNavigate();
            }
        });
        // Without this, the view would start with whatever visibility the layout file gives its
        // children.
        hideAll();
    }

    public void showLoginView() {
        setVisibility(VISIBLE);
        loginView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void showEmptyView() {
        setVisibility(VISIBLE);
        loginView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void hideAll() {
        loginView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        setVisibility(GONE);
    }
}
