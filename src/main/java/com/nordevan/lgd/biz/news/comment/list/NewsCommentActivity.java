/*
 * Hosts either the comment list for a news item (mode 1) or the replies under one comment (mode
 * 2), picked from the "type" extra that each static start method sets. onCreate reads the extras,
 * then builds a comment presenter, a login presenter and a CommentInputBox that shares both. It
 * then mounts a CommentFragment with ids taken from the news bean, the bare id or the comment
 * item. The fragment reports reply taps through onReply, the input box asks createComment for the
 * outgoing payload, and the presenter callbacks reset or unblock the box. onDestroy releases the
 * box and both presenters.
 */
package com.nordevan.lgd.biz.news.comment.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.comment.input.CommentContracts;
import com.nordevan.lgd.biz.news.comment.input.CommentInputBox;
import com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class NewsCommentActivity extends BaseBackActivity implements
        UserContract.LoginView, CommentInputBox.CommentSubmitter,
        CommentContracts.CommentView,
        CommentFragment.ReplyListener {
    private UserContract.LoginPresenter loginPresenter;
    private CommentContracts.CommentPresenter presenter;
    /**
     * 1 for a news comment list, 2 for a single comment's replies, and 0 when the intent carries
     * no "type"; onCreate, clickEdit and createComment all branch on it.
     */
    private int mode;
    /**
     * Set only in mode 1 when the page is started with a NewsDetail bean; it stays null when
     * started by bare id, which changes what createComment fills in and whether clickEdit logs.
     */
    private NewsDetail.DataBean newsBean;
    /**
     * Set only in mode 2; it supplies the fragment ids and the reply defaults in createComment.
     */
    private CommentItem commentItem;
    private CommentInputBox inputBox;

    @BindView(R.id.titleBar)
    protected TitleBar titleBar;

    /**
     * Feeds getReferer and the log source chosen in onCreate; it stays empty in mode 0.
     */
    public String title = "";

    /**
     * Mode 1 entry with the full bean, so comments sent from this page also carry the bean's old
     * id and type.
     */
    public static void start(Context context, NewsDetail.DataBean dataBean) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        intent.putExtra("data", dataBean);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Mode 1 entry with only the id; newsBean stays null, so createComment sends the item id
     * alone.
     */
    public static void start(Context context, long newsId) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        intent.putExtra("id", newsId);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Under the night theme the base answer is inverted, so a dark status bar becomes light and
     * the reverse.
     */
    @Override
    protected boolean isStatusBarDark() {
        if (isNightTheme())
            return !super.isStatusBarDark();
        return super.isStatusBarDark();
    }

    /**
     * Mutates the passed item: an object id of 0 is replaced by the item id before it is
     * parcelled. A "shipin" type adds objType "video", which loadCommentFragment forwards to the
     * fragment.
     */
    public static void start(Context context, CommentItem data) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        if (data.getObject_id() == 0) {
            data.setObject_id(data.getItem_id());
        }
        if ("shipin".equals(data.getType())) {
            intent.putExtra("objType", "video");
        }
        intent.putExtra("commentData", data);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    /**
     * Relies on onCreate having created the input box and both presenters; it detaches the box and
     * clears the disposables each presenter holds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputBox.detach();
        loginPresenter.clearDisposables();
        presenter.clearDisposables();
    }

    private String referer;

    /**
     * Example: referer "home" in mode 2 gives "home/" followed by the details title. A blank
     * referer returns the title alone, which in mode 0 is the empty string.
     */
    @Override
    protected String getReferer() {
        if (StringUtils.isNotBlank(referer))
            return referer + "/" + title;
        return title;
    }

    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent values and the title are read first because getReferer and every branch below
        // depend on them.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        id = getIntent().getLongExtra("id", 0);
        mode = getIntent().getIntExtra("type", 0);
        if (mode == 1) {
            title = "评论列表";
        } else if (mode == 2) {
            title = "评论详情页";
        }
        // titleBar is used only after the base onCreate; the center title for mode 2 differs
        // slightly from the tracking title kept in title.
        super.onCreate(savedInstanceState);
        if (mode == 1) {
            titleBar.setCenterTitle("评论列表");
        } else if (mode == 2) {
            titleBar.setCenterTitle("评论详情");

        }
        presenter = new CommentPresenterImpl(this);
        loginPresenter = new LoginPresenterImpl(this);
        // The box shares both presenters, so submissions and login checks go through the same
        // instances that onDestroy clears.
        inputBox = new CommentInputBox(this, presenter, loginPresenter);
        inputBox.setPageSource(getReferer());
        // Only mode 1's title contains the checked text, so mode 1 logs as "news" and modes 2 and
        // 0 log as "video".
        inputBox.setLogSource(title.contains("列表") ? "news" : "video");

        if (mode == 1) {
            newsBean = getIntent().getParcelableExtra("data");
            if (newsBean == null) {
                // Started by bare id: the id extra, which is 0 if absent, is the only identifier,
                // and the object id is 0.
                loadCommentFragment(id, 0, mode);
            } else {
                loadCommentFragment(newsBean.getId(), 0, mode);
            }
        } else if (mode == 2) {
            commentItem = getIntent().getParcelableExtra("commentData");
            // Mode 2 passes the comment's own id plus the object id, which start(Context,
            // CommentItem) may have filled from the item id.
            loadCommentFragment(commentItem.getId(), commentItem.getObject_id(), mode);
        }
    }

    /**
     * An existing CommentFragment is reused with its old arguments, and a new bundle is built only
     * when none is found. Type 1 becomes sourceType "news" and any other value becomes "video".
     */
    private void loadCommentFragment(long itemId, long objectId, int type) {
        CommentFragment fragment = findFragment(CommentFragment.class);
        if (fragment == null) {
            fragment = new CommentFragment();
            String typeStr = type == 1 ? "news" : "video";
            Bundle bundle = new Bundle();
            bundle.putLong("id", itemId);
            bundle.putLong("objectId", objectId);
            bundle.putInt("type", type);
            bundle.putString("sourceType", typeStr);
            if (getIntent().hasExtra("objType")) {
                bundle.putString("objType", getIntent().getStringExtra("objType"));
            }
            fragment.setArguments(bundle);
        }
        loadRootFragment(R.id.layout_container, fragment);
    }

    /**
     * This callback from the login presenter hands control back to the input box, which submits.
     */
    @Override
    public void showAccount() {
        inputBox.submit();
    }

    /**
     * Toggles the input. If it is open, the keyboard closes. Otherwise the reply target is cleared
     * so the tap starts a fresh comment, the keyboard opens, and a click is logged against the
     * news id (mode 1 with a bean) or the comment id (mode 2). A mode 1 page started by bare id
     * logs nothing.
     */
    @OnClick
    public void clickEdit() {
        if (inputBox.isInputShowing()) {
            inputBox.hideKeyboard();
        } else {
            inputBox.clearReplyTarget();
            inputBox.showKeyboard();

            if (newsBean != null) {
                SessionModule.instance().sendLogSelectFuncId("点击评论输入框", String.valueOf(newsBean.getId()), "news", new ArrayList<>());
            } else if (commentItem != null) {
                SessionModule.instance().sendLogSelectFuncId("点击评论输入框", String.valueOf(commentItem.getId()), "video", new ArrayList<>());
            }
        }
    }

    /**
     * The presenter reports a sent comment, and the box input is reset for the next one.
     */
    @Override
    public void onCommentSent() {
        inputBox.resetInput();
    }

    @Override
    public void onSubmitFinished() {
        inputBox.dismissLoading();
    }

    /**
     * Called by CommentFragment when a reply is chosen. The target is set before the keyboard
     * opens, so the next submit carries that reply_id.
     */
    @Override
    public void onReply(String replyName, long reply_id) {
        inputBox.setReplyTarget(replyName, reply_id);
        inputBox.showKeyboard();
    }

    @Override
    public void setCommentCnt(long cnt) {
    }

    /**
     * Builds the payload the input box submits; reply_id is null for a top-level comment. Mode 1
     * without a bean sends only the item id, while mode 1 with a bean adds the bean's old id as
     * object id and its type. The bare-id test must come first because the second branch
     * dereferences newsBean. Every other mode, 0 included, reads from commentItem.
     */
    @Override
    public SendComment createComment(Long reply_id, String content) {
        SendComment sendComment = new SendComment();
        sendComment.setText(content);
        sendComment.setReply_id(reply_id);

        if (mode == 1 && newsBean == null) {
            sendComment.setItem_id(id);
        } else if (mode == 1) {
            sendComment.setItem_id(newsBean.getId());
            sendComment.setObject_id(newsBean.getOld_id());
            sendComment.setType(newsBean.getType());
        } else {
            // without an explicit reply target, the reply goes to the opened comment
            if (reply_id == null) {
                sendComment.setReply_id(commentItem.getId());
            }
            sendComment.setItem_id(commentItem.getItem_id());
            sendComment.setObject_id(commentItem.getObject_id());
            sendComment.setType(commentItem.getType());
        }
        return sendComment;
    }
}
