/*
 * Bottom-sheet dialog offering friend, blacklist and block actions for the user given by uid. The
 * newInstance argument flags choose the label and icon of each action. After a login check, friend
 * and blacklist taps are passed to one static ShareDialogListener shared by all instances. Block
 * taps call ReportRepository directly: unblock at once when isIgnore is set, otherwise block after
 * confirmation in QuanBlockDialog, dismissing on status code 200 and showing a toast otherwise.
 * Request subscriptions are collected in a CompositeDisposable that is cleared in onDestroyView.
 */
package com.nordevan.lgd.quan.userinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.jshare.dialog.BottomDialog;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.common.ReportRepository;
import com.nordevan.lgd.quan.dialog.QuanBlockDialog;
import com.nordevan.lgd.quan.dialog.QuanConfirmDialog;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ShareDialog extends RxDialogFragment {

    @BindView(R2.id.iv_friend)
    ImageView ivFriend;

    @BindView(R2.id.tv_friend)
    TextView tvFriend;

    @BindView(R2.id.tv_blacklist)
    TextView tvBlacklist;

    @BindView(R2.id.tv_block)
    TextView tvBlock;

    /**
     * Called after the fragment's own onDismiss has run; null means no callback.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private boolean isFriend;
    private boolean isBlock;
    private String uid;
    private String nick;
    private String myUid;
    private boolean isIgnore;
    /**
     * Static, so one listener serves every instance and stays set until setListener replaces it.
     */
    private static ShareDialogListener listener;
    private CompositeDisposable disposables;

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Values go into the arguments Bundle, which the fragment system restores on recreation, while
     * fields set directly would be lost.
     */
    public static ShareDialog newInstance(boolean isFriend, boolean isBlock, String uid, String nick, boolean isIgnore) {
        ShareDialog bottomShareFragmentDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFriend", isFriend);
        bundle.putBoolean("isBlock", isBlock);
        bundle.putString("uid", uid);
        bundle.putString("nick", nick);
        bundle.putBoolean("isIgnore", isIgnore);
        bottomShareFragmentDialog.setArguments(bundle);
        return bottomShareFragmentDialog;
    }

    /**
     * Runs on every construction, including recreation by the system, which requires this public
     * no-argument constructor; creating disposables here means onDestroyView can always clear it.
     */
    public ShareDialog() {
        myUid = UserSession.getInstance().getSid();
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments every flag stays false and uid and nick stay null.
        if (getArguments() != null) {
            isFriend = getArguments().getBoolean("isFriend");
            isBlock = getArguments().getBoolean("isBlock");
            uid = getArguments().getString("uid");
            nick = getArguments().getString("nick");
            isIgnore = getArguments().getBoolean("isIgnore");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomDialog supplies the window, and onCreateView supplies the content placed in it.
        return new BottomDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quan_dialog_share, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, since the four view fields are null until bind sets them.
        ButterKnife.bind(this, view);
        // Each flag flips its label: isFriend selects delete friend over add friend, isBlock
        // remove from over add to blacklist, isIgnore unblock over block this user.
        ivFriend.setImageDrawable(SkinUtils.getDrawable(isFriend ? R.drawable.quan_share_delete : R.drawable.quan_share_add));
        tvFriend.setText(isFriend ? "删除好友" : "加好友");
        tvBlacklist.setText(isBlock ? "移除黑名单" : "加入黑名单");
        tvBlock.setText(isIgnore ? "取消屏蔽" : "屏蔽该用户");
    }

    @OnClick(R2.id.friend_view)
    public void onFriendViewClick(View view) {
        // Proceeds only when checkLoginOrNavigate returns true; the listener gets this dialog and
        // the current flag, so it decides between adding and removing and whether to dismiss.
        if (LoginManager.checkLoginOrNavigate()) {
            if (listener != null) {
                listener.onFriendClick(ShareDialog.this, view, isFriend, uid, nick);
            }
        }
    }

    @OnClick(R2.id.blacklist_view)
    public void onBlacklistViewClick(View view) {
        if (LoginManager.checkLoginOrNavigate()) {
            if (listener != null) {
                listener.onBlacklistClick(ShareDialog.this, view, isBlock, uid, nick);
            }
        }
    }

    @OnClick(R2.id.block_view)
    public void onBlockViewClick(View view) {
        // The unblock branch runs without a login check or a confirmation step, unlike the block
        // branch below.
        if (isIgnore) {
            Disposable d = new ReportRepository()
                    .postUnblock(UserSession.getInstance().getSid(), uid + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handleCancelBlockResult((Status) o);
                        }

                        //取消屏蔽结果
                        public void handleCancelBlockResult(Status result) throws Exception {
                            // Only status code 200 counts as success; the cast expects the
                            // repository to emit a Status.
                            if (result.getStatus_code() == 200) {
                                dismiss();
                            } else {
                                ToastUtil.show("取消屏蔽用户失败");
                            }
                        }
                    }, new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handleCancelBlockError((Throwable) o);
                        }

                        //取消屏蔽异常
                        public void handleCancelBlockError(Throwable t) throws Exception {
                            t.printStackTrace();
                            ToastUtil.show("取消屏蔽用户失败");
                        }
                    });
            // Tracked so onDestroyView disposes it and a late response cannot dismiss a dialog
            // whose view is gone.
            disposables.add(d);
        } else {
            // The confirmation is hosted in the child fragment manager; the login check and the
            // request only happen once the user confirms.
            QuanBlockDialog.newInstance(new QuanConfirmDialog.ConfirmClickListener() {
                @Override
                public void onConfirm() {
                    if (LoginManager.checkLoginOrNavigate()) {
                        Disposable d = new ReportRepository()
                                .postBlock(UserSession.getInstance().getSid(), uid + "")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        handleBlockResult((Status) o);
                                    }

                                    //屏蔽某用户返回结果
                                    public void handleBlockResult(Status result) throws Exception {
                                        if (result.getStatus_code() == 200) {
                                            dismiss();
                                        } else {
                                            ToastUtil.show("屏蔽用户失败");
                                        }
                                    }
                                }, new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        handleBlockError((Throwable) o);
                                    }

                                    //屏蔽某用户异常
                                    public void handleBlockError(Throwable t) throws Exception {
                                        t.printStackTrace();
                                        ToastUtil.show("屏蔽用户失败");
                                    }
                                });
                        // Added from inside the confirm callback, so it is tracked only if the
                        // block request was actually sent.
                        disposables.add(d);
                    }
                }

                @Override
                public void onCancel() {
                }
            }).showDialog(getChildFragmentManager());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests but, unlike dispose, leaves the container usable if the
        // view is created again.
        disposables.clear();
        super.onDestroyView();
    }


    /**
     * Implemented by the host that owns friend and blacklist handling; isFriend and isBlack carry
     * the state shown, so the host knows which action was offered.
     */
    public interface ShareDialogListener {
        void onFriendClick(DialogFragment dialogFragment, View view, boolean isFriend, String uid, String nick);

        void onBlacklistClick(DialogFragment dialogFragment, View view, boolean isBlack, String uid, String nick);
    }

    /**
     * Replaces the shared listener for all current and later instances; passing null turns off the
     * friend and blacklist actions.
     */
    public static void setListener(ShareDialogListener l) {
        listener = l;
    }
}
