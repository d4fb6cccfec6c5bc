/*
 * Personal-center screen: shows the user's avatar and nickname, lets the user pick or shoot a new
 * avatar that is uploaded through Jin10OSSClient, opens the nickname, binding and security
 * screens, and signs out. Cached login info loaded in onCreate seeds userData, nickname and
 * avatarUrl before presenter.refresh is called; onResume reloads the user from the server and
 * stores it with the previous session and token. showAuditStatus, the PersonContract view
 * callback, reads avatarUploading to decide between rendering audit state and confirming a
 * finished upload. All long-lived subscriptions share one CompositeDisposable that onDestroy
 * clears.
 */
package com.nordevan.lgd.login.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.auth.IAuth;
import com.nordevan.lgd.common.oss.Jin10OSSClient;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.AuditBean;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.main.HomeDataRepository;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.login.person.security.SecurityActivity;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.BottomPopupDialog;
import com.nordevan.lgd.view.dialog.ProgressDialog2;
import com.nordevan.lgd.view.picker.ImageSelectionHelper;
import com.nordevan.lgd.view.titlebar.TitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered with ARouter at "/login/PersonActivity"; it is the upload callback for Jin10OSSClient
 * and the view for BindMobilePresenter.
 */
@Route(path = "/login/PersonActivity")
public class PersonActivity extends BaseBackActivity implements Jin10OSSClient.UploadCallback, PersonContract.BindMobileView {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_avatar_audited)
    ImageView ivAvatarAuditing;
    @BindView(R.id.auditing_panel)
    View auditingPanel;
    @BindView(R.id.tv_auditing_status)
    ActionView tvNickAuditingStatus;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    /**
     * Filled by the generated syringe when onCreate calls ARouter.inject; sign-out calls its
     * authenticate method.
     */
    @Autowired(name = "/login/PersonAuth")
    IAuth personAuth;

    private BottomPopupDialog photoPopup;
    private ImageSelectionHelper imageHelper;
    private BindMobilePresenter presenter;
    private ProgressDialog2 progressDialog;
    private Jin10OSSClient ossClient;
    private CompositeDisposable disposables;
    private String avatarUrl;
    private ResultBean.DataBean userData;
    /**
     * Nickname to display; showAuditStatus writes it into tvNickname, so changing it has no
     * visible effect until that callback runs.
     */
    private String nickname;
    private int nickColor;
    private int auditColor;
    private boolean nickAuditing;
    /**
     * True once the server reports the avatar with status -1; while set, tapping the avatar only
     * shows a toast.
     */
    private boolean avatarAuditing;
    /**
     * Set in onSuccess after the uploaded URL is handed to the presenter, so the next
     * showAuditStatus call is read as the save confirmation, not as an audit report.
     */
    private boolean avatarUploading;
    private String referer;

    @Override
    protected String getReferer() {
        // A referer of "首页" yields "首页/个人中心"; a null or blank referer yields just "个人中心".
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) return referer + "/个人中心";
        return "个人中心";
    }

    private final String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection and reading the referer happen before super.onCreate, so personAuth and
        // referer are already set while the base activity initialises.
        ARouter.getInstance().inject(this);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers through PersonActivity_ViewBinding; the
        // view fields used below are null until this runs.
        ButterKnife.bind(this);
        nickColor = Color.parseColor("#F05046");
        auditColor = Color.parseColor("#F0A046");
        // Gallery and camera are both enabled, and the picked or taken photo is cropped with crop
        // type 0 before the completion listener fires.
        imageHelper = new ImageSelectionHelper.Builder().setCropType(0)
                .setEnableCropAfterSelectPhoto(true)
                .setEnableCropAfterTakePhoto(true)
                .setEnableShowGallery(true)
                .setEnableTakePhoto(true).build();
        presenter = new BindMobilePresenter(this);
        progressDialog = new ProgressDialog2(this);
        ossClient = Jin10OSSClient.getInstance();
        // The OSS client is a shared instance, so this registration is undone in onDestroy to stop
        // it calling back into a destroyed activity.
        ossClient.addUploadCallback(this);
        // initListeners uses imageHelper, ossClient and the bound views, so it has to run after
        // all three are set.
        initListeners();
        disposables = new CompositeDisposable();

        disposables.add(LoginInfoStore.loadLoginInfo(this).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleUserInfo((ResultBean.DataBean) o);
            }

            public void handleUserInfo(ResultBean.DataBean userInfo) {
                userData = userInfo;
                // Without stored login info the nickname falls back to the placeholder "示例网友" and
                // the avatar URL to null.
                nickname = userInfo != null ? userInfo.getNick() : "示例网友";
                avatarUrl = userInfo != null ? userInfo.getAvatar() : null;
                ImageLoader2.with(PersonActivity.this)
                        .load(avatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(ivAvatar);
                // Refresh is requested only after nickname is set, because showAuditStatus writes
                // nickname into the title text.
                presenter.refresh();
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }
            // A load failure is ignored, leaving userData, nickname and avatarUrl null and
            // skipping the refresh.
            public void handleError(Throwable throwable) {

            }
        }));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the nickname or binding screens also pulls the
        // latest user record.
        disposables.add(
                new HomeDataRepository().fetchUserInfo()
                .subscribe(
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handleResult((ResultBean) o);
                            }

                            public void handleResult(ResultBean result)
                                    throws Exception {
                                if (result.getStatus() == 200) {
                                    // The fresh record replaces userData but keeps the session and
                                    // token of the previous one, and is then persisted with
                                    // LoginInfoStore.
                                    ResultBean.DataBean oldUser = userData;
                                    ResultBean.DataBean newUser = result.getData();
                                    newUser.setSession(oldUser.getSession());
                                    newUser.setToken(oldUser.getToken());
                                    userData = newUser;
                                    LoginInfoStore.saveUserInfo(getApplication(), newUser);
                                }
                            }
                        },
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }
                ));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper is registered only between onStart and onStop, matching the window in which
        // the picker and camera results are expected.
        imageHelper.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        imageHelper.unregister();
    }

    private void initListeners() {
        imageHelper.setOnPhotoCompleteListener(new ImageSelectionHelper.OnPhotoCompleteListener() {
            @Override
            public void onPhotoComplete(List<String> photoAbsolutePaths, @Nullable String path) {
                // The cropped file at path is uploaded under the "avatar" key; the result comes
                // back through onSuccess, onFailure and onProgress. A failed pick does nothing.
                ossClient.upload(path, "avatar");
            }

            @Override
            public void onPhotoFailed(String message) {
            }
        });
        ivAvatar.setOnClickListener((View v) -> {
            // While the avatar is under audit the picker does not open.
            if (avatarAuditing) {
                ToastUtil.show("审核结束才能修改");
                return;
            }
            photoPopup = new BottomPopupDialog(this, R.layout.person_select_photo_popup);
            View view = photoPopup.getContentView();
            TextView btnAlbum = view.findViewById(R.id.btn_album);
            btnAlbum.setOnClickListener(vx -> {
                // Each button logs its choice, records a position and dismisses; the gallery or
                // camera is opened later in onCollapse, once the dialog has collapsed.
                SessionModule.instance().sendLog("相册", (byte) 27, Collections.singletonList("编辑头像"));
                photoPopup.setPosition(1);
                photoPopup.dismiss();
            });
            TextView btnPhoto = view.findViewById(R.id.btn_take_photo);
            btnPhoto.setOnClickListener(vx -> {
                SessionModule.instance().sendLog("拍照", (byte) 27, Collections.singletonList("编辑头像"));
                photoPopup.setPosition(2);
                photoPopup.dismiss();
            });
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(vx -> photoPopup.dismiss());
            photoPopup.setOnCollapseListener(new BottomPopupDialog.OnCollapseListener() {
                @Override
                public void onCollapse(int position) {
                    // Position 1 opens the gallery and 2 the camera; cancel records no position,
                    // so no case runs.
                    switch (position) {
                        case 1:
                            imageHelper.showGallery();
                            break;
                        case 2:
                            imageHelper.takePhoto();
                            break;
                    }
                }
            });
            photoPopup.show();
        });
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
    @OnClick(R.id.person_item_nick)
    public void onPersonItemNickClick(View view) {
        // Request code 100 routes the returned nickname to the matching branch of
        // onActivityResult.
        ARouter.getInstance().build("/login/NickActivity")
                .withString("nick", nickname)
                .navigation(this,100);
    }

    @OnClick(R.id.person_item_bind)
    public void onPersonItemBindClick(View view) {
        // Request code 200 routes the binding result back; binding_mobile is true only for a
        // non-null, non-empty masked mobile, and each third-party flag is false when userData is
        // null.
        ARouter.getInstance().build("/login/BindingActivity")
                .withString("oldPhone", userData != null && userData.getMobile_masked() != null ? userData.getMobile_masked() + "" : null)

                .withBoolean("binding_mobile", userData != null && userData.getMobile_masked() != null && !"".equals(userData.getMobile_masked()))
                .withBoolean("binding_wei_xin", userData != null && userData.getThird_party().isWx())
                .withBoolean("binding_wei_bo", userData != null && userData.getThird_party().isWb())
                .withBoolean("binding_qq", userData != null && userData.getThird_party().isQq())
                .navigation(PersonActivity.this, 200);
    }

    @OnClick(R.id.person_item_security)
    public void onPersonItemModifyClick(View view) {
        SecurityActivity.start(PersonActivity.this, userData);
    }

    @OnClick(R.id.btn_sign_out)
    public void onSignOutClick(View view) {

        // userData is cleared first, so the binding and security items see no user while sign-out
        // is running.
        SessionModule.instance().sendLog("退出登录", (byte) 34, new ArrayList<>());
        userData = null;

        // Sign-out runs inside an Observable composed with HttpTransformers.applySchedulers:
        // authenticate, set RESULT_OK for the caller, clear the session, then emit one item so
        // onSuccess finishes the activity.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                personAuth.authenticate(PersonActivity.this);
                PersonActivity.this.setResult(RESULT_OK);
                presenter.clearSession();
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).compose(HttpTransformers.applySchedulers()).subscribe(new DialogHttpObserver<Object>() {
            @Override
            protected void onSuccess(@Nullable Object o) throws Exception {
                finish();
            }

            @Override
            protected Context getContext() {
                return PersonActivity.this;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results that carry data are applied; a cancelled screen leaves the
        // current values untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                // The new nickname is shown only after the refresh reaches showAuditStatus.
                nickname = data.getStringExtra("nick");
                presenter.refresh();
            } else if (requestCode == 200) {
                String mobile = data.getStringExtra("binding_mobile");
                boolean wei_xin = data.getBooleanExtra("binding_wei_xin", false);
                boolean wei_bo = data.getBooleanExtra("binding_wei_bo", false);
                boolean qq = data.getBooleanExtra("binding_qq", false);
                String mobile_masked = mobile;
                if (mobile != null) {
                    // 隐藏手机号中间四位
                    mobile_masked = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                }
                // Only the in-memory userData is updated here; the stored login info is updated by
                // the next onResume fetch.
                userData.setMobile_masked(mobile_masked);
                userData.getThird_party().setWx(wei_xin);
                userData.getThird_party().setWb(wei_bo);
                userData.getThird_party().setQq(qq);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback and clearing subscriptions before super.onDestroy stops late
        // results from touching views of the finished activity.
        ossClient.removeUploadCallback(this);
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void onSuccess(String key, String url) {
        // The uploaded URL is passed to the presenter to save, and the flag makes the reply to
        // that save show the upload toast.
        presenter.saveAvatar(url);
        avatarUploading = true;
    }

    @Override
    public void onFailure(String key, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onProgress(String key, long currentSize, long totalSize) {
        // For example 512 of 2048 bytes gives 0.25 * 100 = 25; a totalSize of 0 gives Infinity,
        // which the cast turns into Integer.MAX_VALUE, or NaN, which becomes 0.
        progressDialog.setProgress((int) (((float) currentSize) / totalSize * 100));
    }

    @Override
    public void showAuditStatus(ApiResponse apiResponse) {
        // The progress dialog is dismissed for both audit replies and upload confirmations.
        progressDialog.dismiss();
        if (!avatarUploading) {
            AuditBean auditBean = (AuditBean) apiResponse;
            List<AuditBean.DataBean> auditings = auditBean.getData();
            AuditBean.DataBean avatarAuditBean = null;
            String auditUrl = null;
            // The first entry carrying an avatar is taken as the avatar audit; an empty list skips
            // both searches and just shows the nickname.
            for (int i = 0; i < auditings.size(); i++) {
                if (auditings.get(i).getAvatar() != null) {
                    avatarAuditBean = auditings.get(i);
                    break;
                }
            }
            if (avatarAuditBean != null) {
                auditUrl = (String) avatarAuditBean.getAvatar();
                int status = avatarAuditBean.getStatus();
                // Only status -1 shows the auditing panel with the pending avatar and locks
                // editing; any other status leaves the panel and the lock as they are.
                if (status == -1) {
                    auditingPanel.setVisibility(View.VISIBLE);
                    ImageLoader2.with(this)
                            .load(auditUrl)
                            .apply(RequestOptions.circleCropTransform())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(ivAvatarAuditing);
                    avatarAuditing = true;
                }
            }
            AuditBean.DataBean nickAuditBean = null;
            for (int i = 0; i < auditings.size(); i++) {
                if (auditings.get(i).getNick() != null) {
                    nickAuditBean = auditings.get(i);
                    break;
                }
            }
            // The nickname text is set whether or not a nickname entry exists; status -1 also sets
            // nickAuditing.
            if (nickAuditBean != null) {
                if (nickAuditBean.getNick() != null) {
                    int status = nickAuditBean.getStatus();
                    if (status == -1) {
                        nickAuditing = true;
                    }
                    tvNickname.setText(nickname);
                }
            } else {
                tvNickname.setText(nickname);
            }
            // Returning here keeps an audit report from resetting the upload flag or showing the
            // upload toast.
            return;
        }
        // After a save reply the flag is reset and refresh is requested again, so the following
        // reply is read as audit status.
        avatarUploading = false;
        ToastUtil.show("头像上传成功，正在审核中");
        presenter.refresh();
    }

    @Override
    public void showToast(String toast) {
        progressDialog.dismiss();
        ToastUtil.show(toast);
    }

}
