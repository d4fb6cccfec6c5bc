/*
 * Hosts folded message lists for a set of categories, together with one shared reply input. If
 * there is more than one category and the title is not one specific value, it shows a tab bar
 * bound to a pager of per-category pages. Otherwise it loads a single CommMsgFragment into a
 * container, built from the first category's symbols or, for that specific title, from every
 * category's symbols. A tap on a message's reply view reaches onReplyClick, which stores the
 * message and opens the input box. The send button then routes the typed text by the message's
 * category through sendReply.
 */
package com.nordevan.lgd.biz.message.fold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.message.adapter.FoldPagerAdapter;
import com.nordevan.lgd.biz.message.bean.FoldMsg;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.message.comment.CommentContract;
import com.nordevan.lgd.biz.message.comment.CommentInputBox;
import com.nordevan.lgd.biz.message.comment.CommentSubmitter;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FoldMsgActivity extends AbsRefreshLoadBackActivity implements CommentContract.CommentView, CommMsgFragment.CommMsgCallback {
    @BindView(R.id.layout_container)
    FrameLayout layoutContainer;
    @BindView(R.id.tab_types)
    MessageTabLayout tabLayout;
    @BindView(R.id.vp_contents)
    NoAnimViewPager vpContents;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    private ArrayList<MsgItem.CategoryListBean> cates;
    private String title;
    /**
     * The message the next reply goes to; it stays null until a reply view is tapped, and while it
     * is null sending does nothing.
     */
    FoldMsg selectedMsg;
    private CommentInputBox inputPresenter;
    private CommentContract.CommentPresenter replyPresenter;
    /**
     * Returned as this screen's referer.
     */
    private String commentTitle="评论";

    public static void start(Context context, String title, ArrayList<MsgItem.CategoryListBean> cates, String jStatisticPath) {
        Intent intent = new Intent(context, FoldMsgActivity.class);
        intent.putParcelableArrayListExtra("cates", cates);
        intent.putExtra("title", title);
        intent.putExtra("JStatisticPath", jStatisticPath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fold_msg;
    }

    @Override
    protected boolean isStatusBarDark() {
        // In night theme the base class's status bar choice is inverted.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }


    @Override
    protected String getReferer() {
        return commentTitle;
    }

    @Override
    public String getPageName() {
        // Builds the analytics page name. A path containing one specific marker yields a name
        // built from the title; any other path, including null, yields a fixed name. As a side
        // effect, the title field is refreshed from the intent.
        String jPath = getIntent().getStringExtra("JStatisticPath");
        title = getIntent().getStringExtra("title");
        if (jPath != null && jPath.contains("消息通知页|菜单")) {
            return "通知-" + title + "页";
        } else {
            return "我的评论页";
        }
    }

    @Override
    public void hideInputBox() {
        inputPresenter.clearInput();
    }

    @Override
    public void dismissProgress() {
        inputPresenter.dismissDialog();
    }

    public void selectMsg(FoldMsg msg) {
        selectedMsg = msg;
        inputPresenter.show();
    }

    /**
     * Depends only on its arguments. A null msg, or any category other than the four handled
     * below, sends nothing, and every branch posts only if trySubmit returns true.
     */
    public static void sendReply(FoldMsg msg,CommentInputBox inputPresenter,CommentContract.CommentPresenter replyPresenter) {
        if (msg == null) {
            return;
        }
        if ("hero_comment".equals(msg.getCategory()) || "hero_reply".equals(msg.getCategory())) {
            if(inputPresenter.trySubmit()) {
                // These two categories reply through postQuanComment with the item's data id, the
                // typed text, the nick and the comment id converted to a long.
                replyPresenter.postQuanComment(msg.getExtras().getData_id(), inputPresenter.getInputText(), msg.getExtras().getNick(),Long.valueOf(NumberUtils.toLong(msg.getExtras().getComment_id())));
            }
        } else if ("contents_reply_comment".equals(msg.getCategory())) {
            if(inputPresenter.trySubmit()) {
                // Content replies use the data id as both item id and object id, keep the reply id
                // as given and are tagged "news"; the video branch below differs only in the
                // "video" tag.
                SendComment sendComment = new SendComment();
                sendComment.setText(inputPresenter.getInputText());
                sendComment.setItem_id(NumberUtils.toLong(msg.getExtras().getData_id()));
                sendComment.setObject_id(NumberUtils.toLong(msg.getExtras().getData_id()));
                sendComment.setReply_id(msg.getExtras().getReply_id());
                sendComment.setType("news");
                replyPresenter.sendComment(sendComment);
            }
        } else if ("shipin_reply_comment".equals(msg.getCategory())) {
            if(inputPresenter.trySubmit()) {
                SendComment sendComment = new SendComment();
                sendComment.setText(inputPresenter.getInputText());
                sendComment.setItem_id(NumberUtils.toLong(msg.getExtras().getData_id()));
                sendComment.setObject_id(NumberUtils.toLong(msg.getExtras().getData_id()));
                sendComment.setReply_id(msg.getExtras().getReply_id());
                sendComment.setType("video");
                replyPresenter.sendComment(sendComment);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers exist before the send listener is registered; sendReply reads selectedMsg
        // when the button is clicked, not when the listener is set up.
        inputPresenter = new CommentInputBox(this);
        replyPresenter = new CommentSubmitter(this);
        inputPresenter.clickSend(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendReply(selectedMsg,inputPresenter,replyPresenter);
            }
        });

        cates = getIntent().getParcelableArrayListExtra("cates");
        title = getIntent().getStringExtra("title");
        titleBar.setCenterTitle(title);
        // Tabs are used only when there is more than one category and the title is not the one
        // that merges all categories into a single list.
        if (cates != null && cates.size() > 1 && !"跟踪消息".equals(title)) {
            SessionModule.instance().sendLogSelectFuncUp("点击" + title);
            tabLayout.setVisibility(View.VISIBLE);
            vpContents.setVisibility(View.VISIBLE);
            final List<String> tabs = new ArrayList<>();
            for (MsgItem.CategoryListBean cate : cates) {
                tabs.add(cate.getName());
            }
            tabLayout.addNewTab(tabs);
            tabLayout.setViewPager(vpContents);
            tabLayout.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
                @Override
                public void onSelected(View view, int position) {
                    SessionModule.instance().sendLogSelectFuncUp("进入" + tabs.get(position).toString());
                }
            });
            // Every tab page comes from FoldPagerAdapter, built from the same category list, title
            // and statistic path.
            vpContents.setAdapter(new FoldPagerAdapter(getSupportFragmentManager(), cates, title, getStatisticPath()));
        } else {
            SessionModule.instance().sendLogSelectFuncUp("点击" + title);
            layoutContainer.setVisibility(View.VISIBLE);
            // With a null or empty category list, nothing is loaded and the container stays empty.
            if (cates != null && cates.size() > 0) {

                List<String> cateIds = new ArrayList<>();
                // A single category contributes its own symbols; the merging title joins every
                // category's symbols, so [a, b] and [c] become "a,b,c".
                if (!"跟踪消息".equals(title)) {
                    cateIds.addAll(cates.get(0).getSymbol());

                } else {
                    for (MsgItem.CategoryListBean _cate : cates) {
                        cateIds.addAll(_cate.getSymbol());
                    }
                }

                // Empty group and the default limit of -1, so this single list is uncapped.
                CommMsgFragment fragment = CommMsgFragment.newInstance(StringUtils.join(cateIds, ","), "", getStatisticPath());
                loadRootFragment(R.id.layout_container, fragment);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the reply request subscriptions and the input box together with the activity.
        replyPresenter.clearDisposables();
        inputPresenter.release();
    }

    @Override
    public void onReplyClick(FoldMsg msg) {
        // Entry point of the reply flow, called through CommMsgFragment's callback.
        selectMsg(msg);
    }
}
