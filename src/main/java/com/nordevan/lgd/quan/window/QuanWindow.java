/*
 * Offers a bottom-sheet menu for a feed entry with cancel, copy and block actions. showFeed must
 * be called before the menu is used, because it stores the entry's id, author uid and text, which
 * the copy and block handlers read. Copy puts the text plus a suffix on the clipboard and confirms
 * with a toast. Block first asks for confirmation in a QuanDialog. When the user is logged in, it
 * passes the session id and stored uid to the report presenter; otherwise it opens the login route
 * through ARouter.
 */
package com.nordevan.lgd.quan.window;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.dialog.QuanDialog;
import com.nordevan.lgd.quan.session.UserSession;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class QuanWindow {

    /**
     * Author of the entry last passed to showFeed; null until then.
     */
    private String uid;
    private String content;
    private boolean enabled;

    private Context context;
    private DialogPlus dialog;
    private ReportContract.ReportPresenter listener;
    private String feedId;

    /**
     * contentId is the layout to inflate; it must contain tv_canel, tv_copy and tv_block, because
     * binding requires all three.
     */
    public QuanWindow(Context context, int contentId, ReportContract.ReportPresenter listener,
                      boolean enable) {
        this.listener = listener;
        this.context = context;
        this.enabled = enable;
        View container = LayoutInflater.from(context).inflate(contentId, null);
        dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(container)).setCancelable(true).setGravity(Gravity.BOTTOM)
                .create();
        ButterKnife.bind(this, dialog.getHolderView());

    }

    @OnClick(R2.id.tv_canel)
    public void clickCancel() {
        dialog.dismiss();
    }

    @OnClick(R2.id.tv_copy)
    public void clickCopy() {
        // Uses the text stored by showFeed; if none was stored, string concatenation in copyText
        // turns null into the text "null".
        copyText(context, content);
        dialog.dismiss();
    }

    @OnClick(R2.id.tv_block)
    public void clickBlock() {
        // Confirmation needs a FragmentActivity for its FragmentManager; with any other context
        // the tap does nothing.
        if (com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context) instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
            QuanDialog.newInstance(false, new QuanDialog.QuanActionListener() {
                @Override
                public void onConfirm() {
                    if (UserSession.getInstance().isLoggedIn()) {
                        if(UserSession.getInstance().isLoggedIn() ){
                            listener.block(UserSession.getInstance().getSid(), uid);
                        }else{
                            ARouter.getInstance().build("/login/LoginActivity").navigation();
                        }
                        // The menu closes only after a confirm by a logged-in user; when login is
                        // needed instead, it stays open.
                        dialog.dismiss();
                    }else{
                        ARouter.getInstance().build("/login/LoginActivity").navigation();
                    }

                }

                // Cancelling the confirmation leaves the menu open and sends nothing.
                @Override
                public void onCancel() {

                }
            }).showDialog(fragmentActivity.getSupportFragmentManager());
        }
    }

    public void showFeed(Feed.DataBean bean) {
        this.feedId = bean.getId();
        this.uid = bean.getUid();
        this.content = bean.getContent();

        dialog.show();
    };


    /**
     * Labels the clip "label" and appends a fixed attribution line after a newline, so "hello" is
     * copied as "hello", a line break, then that line.
     */
    private static void copyText(Context context, String text) {
        String content = text;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context
                .CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", content + "\n(来自星河资讯App)");
        clipboard.setPrimaryClip(clip);

        ToastUtil.show("已复制");
    }

}
