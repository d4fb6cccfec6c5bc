/*
 * Drop-down popup under the message icon, inflated from quan_pop_menu, with three entries: the
 * user's own profile, the block list and a rules web page. The profile and block entries need a
 * logged-in UserSession; otherwise they open the login screen through ARouter. Each entry closes
 * the popup after acting. Clicks reach these methods through the ButterKnife binding created in
 * the constructor.
 */
package com.nordevan.lgd.quan.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.block.BlockActivity;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;

public class MessageMenu extends PopupWindow {

    private Context context;

    public MessageMenu(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.quan_pop_menu, null, false),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup dismiss it; the background is transparent so the layout's own look is
        // unchanged.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;
        // Binding needs the inflated content view, so it must come after the super constructor
        // call; it hooks up the three @OnClick methods below.
        ButterKnife.bind(this, getContentView());
    }

    public void showMsgCount(int count) {

    }

    public void hideMsgCount() {

    }

    public void showNoticeCount(int count) {

    }


    public void hideNoticeCount() {

    }


    @OnClick(R2.id.tv_data)
    public void clickData() {
        if (UserSession.getInstance().isLoggedIn()) {
            Feed.DataBean dataBean = new Feed.DataBean();
            dataBean.setAvatar(UserSession.getInstance().getAvatar());
            dataBean.setUid(UserSession.getInstance().getUserId());
            dataBean.setNick(UserSession.getInstance().getNickname());
            // Only the session's user id is used to open the profile page.
            UserInfoActivity.start(context, dataBean.getUid());
        } else {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
        // Runs in both branches, so the popup closes whether the profile or the login screen
        // opens.
        dismiss();
    }

    @OnClick(R2.id.tv_block)
    public void clickBlock() {
        if (UserSession.getInstance().isLoggedIn()) {
            BlockActivity.start(context);
        } else {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
        dismiss();
    }

    @OnClick(R2.id.tv_rule)
    public void clickRule() {
        ARouter.getInstance().build("/app/WebActivity")
                .withString("url", "https://cdn.quan.example/app_pages/blog_notice.html").navigation();
        dismiss();
    }

}
