/*
 * Shows privacy settings for one private-chat partner: a blacklist switch, a block (shield)
 * switch, and delete or add-friend actions. The visibility of those actions follows the blacklist
 * and friendship flags. The partner arrives as ChatStartInfo, and every action reads the uid from
 * startInfo.getGroup_info(). Changes go through the presenter, and after a blacklist change
 * presenter.startChat re-fetches start info to refresh startInfo and the buttons. resultData holds
 * the latest result Intent, and both back navigation and finish re-apply it with RESULT_OK so the
 * caller sees blacklist or friend changes.
 */
package com.nordevan.lgd.biz.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;
import com.nordevan.lgd.biz.chat.dialog.ApplyAddFriendDialog;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.quan.dialog.QuanBlacklistDialog;
import com.nordevan.lgd.quan.dialog.QuanBlockDialog;
import com.nordevan.lgd.quan.dialog.QuanConfirmDialog;
import com.nordevan.lgd.quan.dialog.QuanFriendDeleteDialog;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;

import io.reactivex.functions.Consumer;

@Route(path = "/app/PrivateChatSettingsActivity")
public class PrivateChatSettingsActivity extends BaseBackActivity implements ChatSettingsContract.ChatSettingsView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.blacklist_switch)
    SwitchCompat blacklistSwitch;
    @BindView(R.id.block_switch)
    SwitchCompat blockSwitch;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_add)
    TextView tvAdd;

    /**
     * Set by ARouter injection from the "info" extra, then replaced by each fresh startChat
     * result.
     */
    @Autowired(name = "info")
    ChatStartInfo startInfo;

    private ChatSettingsContract.ChatSettingsPresenter presenter;
    /**
     * Latest result Intent from a blacklist change or friend deletion. It stays null until one
     * happens, in which case RESULT_OK is returned with no data.
     */
    private Intent resultData;

    {
        // Created in an instance initializer, so the presenter exists before onCreate makes any
        // call on it.
        presenter = new ChatSettingsPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Fills startInfo from the launch Intent before the base class setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                onBackPressedSupport();
            }
        });
        // The first switch state comes from the launch info. onResume then asks the presenter
        // again through ignoreUser and checkBlocked.
        blacklistSwitch.setChecked(startInfo.getGroup_info().isIs_blocked());
        updateActionButtons(startInfo.getGroup_info().isIs_blocked(), startInfo.getGroup_info().isIs_friend());
        if (startInfo != null)
            presenter.ignoreUser(NumberUtils.toLong(startInfo.getGroup_info().getUid()));
    }

    /**
     * Blacklisted hides both actions. Otherwise a friend sees only delete and a non-friend sees
     * only add, so (false, true) shows tvDelete and hides tvAdd.
     */
    private void updateActionButtons(boolean isBlacklist, boolean isFriend) {
        if (isBlacklist) {
            tvDelete.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
        } else {
            if (isFriend) {
                tvDelete.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
            } else {
                if (!isFriend) {
                    tvDelete.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_chat_settings;
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @OnClick(R.id.user_info_view)
    public void onUserInfoClick(View v) {
        ARouter.getInstance().build("/quan/UserInfoActivity")
                .withString("uid", startInfo.getGroup_info().getUid())
                .navigation();
    }

    /**
     * A SwitchCompat toggles itself before its click listener runs, so isChecked is already the
     * new state. Turning the switch on asks for confirmation, and cancelling flips it back.
     * Turning it off calls blockUser with 0 at once.
     */
    @OnClick(R.id.blacklist_switch)
    public void onBlacklistClick(final SwitchCompat v) {
        if (v.isChecked()) {
            QuanBlacklistDialog.newInstance(new QuanConfirmDialog.ConfirmClickListener() {
                @Override
                public void onCancel() {
                    v.setChecked(false);
                }

                @Override
                public void onConfirm() {
                    if (startInfo != null && startInfo.getGroup_info().getUid() != null) {
                        presenter.blockUser(NumberUtils.toInt(startInfo.getGroup_info().getUid()),1, new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Once blockUser succeeds, the switch state is recorded under
                                // "blacklist" for the caller. startChat then refreshes startInfo
                                // so the buttons use the server's current is_friend flag.
                                Intent result = new Intent();
                                result.putExtra("blacklist", v.isChecked());
                                resultData = result;
                                setResult(Activity.RESULT_OK, result);
                                presenter.startChat(startInfo.getGroup_info().getUid(), new Consumer<ChatStartInfo>() {
                                    @Override
                                    public void accept(ChatStartInfo chatStartInfo) throws Exception {
                                        startInfo = chatStartInfo;
                                        updateActionButtons(v.isChecked(), chatStartInfo.getGroup_info().isIs_friend());
                                    }
                                });
                            }
                        });
                    }
                }
            }).showDialog(getSupportFragmentManager());
        } else {
            // Lifting the blacklist skips the dialog and sends block flag 0, then takes the same
            // result and refresh steps as the confirm branch.
            presenter.blockUser(NumberUtils.toInt(startInfo.getGroup_info().getUid()),0, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent result = new Intent();
                    result.putExtra("blacklist", v.isChecked());
                    resultData = result;
                    setResult(Activity.RESULT_OK, result);
                    presenter.startChat(startInfo.getGroup_info().getUid(), new Consumer<ChatStartInfo>() {
                        @Override
                        public void accept(ChatStartInfo chatStartInfo) throws Exception {
                            startInfo = chatStartInfo;
                            updateActionButtons(v.isChecked(), chatStartInfo.getGroup_info().isIs_friend());
                        }
                    });
                }
            });
        }
    }

    /**
     * Follows the same confirm-on-enable pattern as the blacklist switch, but the state goes to
     * setUserShielded and no result Intent is recorded.
     */
    @OnClick(R.id.block_switch)
    public void onBlockClick(final SwitchCompat v) {
        if (v.isChecked()) {
            QuanBlockDialog.newInstance(new QuanConfirmDialog.ConfirmClickListener() {
                @Override
                public void onCancel() {
                    v.setChecked(false);
                }

                @Override
                public void onConfirm() {
                    presenter.setUserShielded(true, NumberUtils.toInt(startInfo.getGroup_info().getUid()));
                }
            }).showDialog(getSupportFragmentManager());
        } else {
            presenter.setUserShielded(false, NumberUtils.toInt(startInfo.getGroup_info().getUid()));
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Re-applies resultData right before leaving, so the caller gets the most recent change.
        setResult(Activity.RESULT_OK, resultData);
        super.onBackPressedSupport();
    }

    @Override
    public void finish() {
        // Covers exits that bypass the back press, so every way out returns the same resultData.
        setResult(Activity.RESULT_OK, resultData);
        super.finish();
    }

    @Override
    public void onFriendDeleted() {
        // Replaces any earlier blacklist result with isFriend=false, then leaves the screen.
        Intent intent = new Intent();
        intent.putExtra("isFriend", false);
        resultData = intent;
        setResult(Activity.RESULT_OK, intent);
        onBackPressedSupport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes shield and blacklist state through the presenter each time the screen returns
        // to the foreground.
        if (startInfo != null) {
            presenter.ignoreUser(NumberUtils.toLong(startInfo.getGroup_info().getUid()));
            presenter.checkBlocked(NumberUtils.toInt(startInfo.getGroup_info().getUid()));
        }
    }

    @Override
    public void showIgnored(boolean isShield) {
        blockSwitch.setChecked(isShield);
    }

    @Override
    public void showBlocked(boolean isBlocked) {
        // Marks the user as a non-friend locally before the startChat refresh replaces startInfo.
        if (isBlocked)
            startInfo.getGroup_info().setIs_friend(false);
        blacklistSwitch.setChecked(isBlocked);
        presenter.startChat(startInfo.getGroup_info().getUid(), new Consumer<ChatStartInfo>() {
            @Override
            public void accept(ChatStartInfo chatStartInfo) throws Exception {
                startInfo = chatStartInfo;
                // The buttons follow the switch state set just above together with the freshly
                // fetched friend flag.
                updateActionButtons(blacklistSwitch.isChecked(), chatStartInfo.getGroup_info().isIs_friend());
            }
        });
        // Only a blocked result is recorded for the caller; false leaves resultData as it was.
        if (isBlocked) {
            Intent result = new Intent();
            result.putExtra("blacklist", true);
            resultData = result;
            setResult(Activity.RESULT_OK, result);
        }
    }

    @OnClick(R.id.tv_delete)
    public void onDeleteClick(View view) {
        // Deletion needs confirmation. Confirm asks the presenter to delete the friend, and cancel
        // does nothing.
        QuanFriendDeleteDialog.newInstance(startInfo.getGroup_info().getTitle(), new QuanConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                presenter.deleteFriend(NumberUtils.toInt(startInfo.getGroup_info().getUid()));
            }

            @Override
            public void onCancel() {

            }
        }).showDialog(getSupportFragmentManager());
    }

    @OnClick(R.id.tv_add)
    public void onAddClick(View view) {
        ApplyAddFriendDialog dialog = ApplyAddFriendDialog.newInstance(startInfo.getGroup_info().getUid());
        dialog.setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
            @Override
            public void onClick(AppAlertDialog dialog, TextView label) {
                // Sets RESULT_OK without data, but resultData is untouched. A later back press or
                // finish therefore overwrites this result with resultData.
                setResult(RESULT_OK);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

}
