/*
 * Shows a comment input screen for an item and posts the typed text to the forum API, optionally
 * as a reply to another comment. Callers start it with startCommentForResult. The extras put in
 * the intent decide, in onCreate, whether the input shows a reply hint, and in clickSendComment,
 * whether a refer_id is sent. On a 200 response the new comment goes back to the caller under the
 * NewComment extra with RESULT_OK, and the screen closes. Hiding the keyboard, tapping the root
 * view or pressing back also closes it. Pending requests are held in a CompositeDisposable that
 * onDestroy clears.
 */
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.PostComment;
import com.nordevan.lgd.quan.rx.ErrorConsumer;
import com.nordevan.lgd.quan.session.UserSession;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CommentActivity extends BaseImmerseActivity {
    @BindView(R2.id.btn_send)
    Button btnSend;
    @BindView(R2.id.et_post_content)
    EditText etContent;
    /**
     * Target item id read from the intent; it is sent as item_id with every post.
     */
    private String itemId;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * nick and referId are set together, and only when the caller passed a non-empty referTo. When
     * both are non-empty the screen acts as a reply.
     */
    private String nick;
    private String referId;

    /**
     * The context must be an Activity, because it is cast to one to call startActivityForResult;
     * any other Context throws ClassCastException.
     */
    public static void startCommentForResult(Context context, String itemId, String nickname, String referTo, int requestCode) {
        Activity activity = (Activity) context;
        activity.startActivityForResult(createIntent(context, itemId, nickname, referTo), requestCode);
    }

    public static Intent createIntent(Context context, String itemId, String nickname, String referTo) {
        Intent intent = new Intent(context, CommentActivity.class);
        // The nickname is stored only alongside a non-empty referTo. For example, referTo "" with
        // nickname "x" adds neither extra, so the screen opens as a plain comment.
        if (StringUtils.isNotEmpty(referTo)) {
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
        if (StringUtils.isNotEmpty(nick) && StringUtils.isNotEmpty(referId)) {
            etContent.setHint("回复：" + nick);
        }
        itemId = getIntent().getStringExtra("itemId");
        // Requests the soft keyboard 100 ms later through the view's message queue, rather than at
        // once during onCreate.
        etContent.postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showSoftInput(etContent);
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
        // When the listener reports that the keyboard has closed, the activity finishes, so
        // dismissing the keyboard is one way to leave this screen.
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
        // Disposes a post still in flight so its callbacks do not touch the views of a destroyed
        // activity.
        this.disposables.clear();
    }

    @OnClick(R2.id.root)
    public void clickRoot() {
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this);
    }

    @OnClick(R2.id.btn_send)
    public void clickSendComment() {
        final String content = etContent.getText().toString();
        // Whitespace-only input counts as blank and is rejected before any request is made or the
        // button changes.
        if (StringUtils.isBlank(content)) {
            ToastUtil.show("内容不能为空", false);
            return;
        }
        // The button stays disabled while the post is pending, which blocks duplicate sends. It is
        // re-enabled on a non-200 reply or an error, but not on success, because the screen then
        // finishes.
        this.btnSend.setEnabled(false);
        final Map<String, Object> params = new HashMap();
        params.put("item_id", this.itemId);
        params.put("content", content);
        // This is the same check as in onCreate: refer_id is sent only when both the nick and the
        // referred id are present.
        if (StringUtils.isNotEmpty(this.nick) && StringUtils.isNotEmpty(this.referId)) {
            params.put("refer_id", this.referId);
        }
        // One device token value feeds both device_token and access_token, so the two parameters
        // come from a single call.
        String device_token = DeviceUid.getId(AppContext.getInstance().getApplication());
        params.put("device_token", device_token);
        // Request signature derived from the device token, the content and a fixed suffix
        params.put("access_token", org.apache.commons.codec.digest.DigestUtils.md5Hex(device_token + content + "forum.example"));
        // The server address is obtained first, the request is built on the io scheduler, and the
        // result is delivered on the main thread, where views can be updated. An error first
        // passes to ErrorConsumer through doOnError, which does not consume it, so the error
        // consumer below still runs.
        Disposable disposable = ServerPicker.getCurrentServer().observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<PostComment>>() {
                    public ObservableSource<PostComment> apply(String server) throws Exception {
                        // The session id is passed to the API as its own argument, not inside
                        // params.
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
                            // Before it is returned, the new comment is stamped with the stored
                            // official flag, read from preferences with a default of 0.
                            postComment.getData().setOfficial(SpHelper.getInstance().getInt("official", 0));
                            intent.putExtra("NewComment", postComment.getData());
                            // -1 is Activity.RESULT_OK; the caller receives the comment under the
                            // NewComment extra in onActivityResult.
                            CommentActivity.this.setResult(-1, intent);
                            CommentActivity.this.finish();
                            return;
                        }
                        CommentActivity.this.btnSend.setEnabled(true);
                        ToastUtil.show(postComment.getMessage(), false);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure re-enables sending, logs the throwable and shows a fixed
                        // toast.
                        CommentActivity.this.btnSend.setEnabled(true);
                        Logger.e(throwable, "发表评论失败");
                        ToastUtil.show("发表评论失败", false);
                    }
                });
        this.disposables.add(disposable);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // The keyboard is hidden after the superclass has handled back, and finish is then called
        // explicitly as well.
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this);
        finish();
    }
}
