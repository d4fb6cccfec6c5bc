package com.nordevan.lgd.quan.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.i;
import com.gyf.barlibrary.OnKeyboardListener;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.PostComment;
import com.nordevan.lgd.quan.error.ErrorConsumer;
import com.nordevan.lgd.quan.session.UserSession;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.a_2;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.u;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.c;

public class CommentActivity extends BaseImmerseActivity {
    @BindView
    Button btnSend;
    @BindView
    EditText etContent;
    private String itemId;
    private a_2 disposables = new a_2();
    private String nick;
    private String referId;

    public static void startCommentForResult(Context context, String itemId, String nickname, String referTo, int requestCode) {
        Activity activity = (Activity) context;
        activity.startActivityForResult(createIntent(context, itemId, nickname, referTo), requestCode);
    }

    public static Intent createIntent(Context context, String itemId, String nickname, String referTo) {
        Intent intent = new Intent(context, CommentActivity.class);
        if (c.b(referTo)) {
            intent.putExtra("nick", nickname);
            intent.putExtra("referId", referTo);
        }
        intent.putExtra("itemId", itemId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("nick")) {
            nick = getIntent().getStringExtra("nick");
        }
        if (getIntent().hasExtra("referId")) {
            referId = getIntent().getStringExtra("referId");
        }
        if (c.b(nick) && c.b(referId)) {
            etContent.setHint("回复：" + nick);
        }
        itemId = getIntent().getStringExtra("itemId");
        etContent.postDelayed(new Runnable() {
            public void run() {
                i.a(etContent);
            }
        }, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_comment;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        this.immersionBar.statusBarView(R.id.statusbar).keyboardEnable(true).setOnKeyboardListener(new OnKeyboardListener() {
            public void onKeyboardChange(boolean isPopKeyboard, int keyboardHeight) {
                if (!isPopKeyboard) {
                    CommentActivity.this.finish();
                }
            }
        }).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.disposables.a();
    }

    @OnClick
    public void clickRoot() {
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this);
    }

    @OnClick
    public void clickSendComment() {
        final String content = etContent.getText().toString();
        if (c.c(content)) {
            ToastUtil.show("内容不能为空", false);
            return;
        }
        this.btnSend.setEnabled(false);
        final Map<String, String> params = new HashMap();
        params.put("item_id", this.itemId);
        params.put("content", content);
        if (c.b(this.nick) && c.b(this.referId)) {
            params.put("refer_id", this.referId);
        }
        String device_token = DeviceUid.getId(AppContext.getInstance().getContext());
        params.put("device_token", device_token);
        // Request signature derived from the device token, the content and a fixed suffix
        params.put("access_token", org.a.a.a.b.a_2.c(device_token + content + "forum.example"));
        Disposable disposable = ServerPicker.getCurrentServer().observeOn(Schedulers.b())
                .flatMap(new Function<String, u<PostComment>>() {
                    public u<PostComment> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class).postComment(server, "postComment", UserSession.getInstance().getSid(), params);
                    }
                })
                .doOnError(new ErrorConsumer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PostComment>() {
                    public void accept(PostComment postComment) throws Exception {
                        if (200 == postComment.getStatus_code()) {
                            ToastUtil.show("评论成功", false);
                            CommentActivity.this.etContent.setText("");
                            net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(CommentActivity.this);
                            Intent intent = new Intent();
                            postComment.getData().setOfficial(SpHelper.getInstance().getInt("official", 0));
                            intent.putExtra("NewComment", postComment.getData());
                            CommentActivity.this.setResult(-1, intent);
                            CommentActivity.this.finish();
                            return;
                        }
                        CommentActivity.this.btnSend.setEnabled(true);
                        ToastUtil.show(postComment.getMessage(), false);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        CommentActivity.this.btnSend.setEnabled(true);
                        Logger.e(throwable, "发表评论失败");
                        ToastUtil.show("发表评论失败", false);
                    }
                });
        this.disposables.a(disposable);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this);
        finish();
    }
}
