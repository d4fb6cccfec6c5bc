package com.nordevan.lgd.quan.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.message.MessageContract;
import com.nordevan.lgd.quan.message.MessagePresenterImpl;
import com.nordevan.lgd.quan.message.bean.CommentMsg;
import com.nordevan.lgd.quan.message.bean.FollowMsg;
import com.nordevan.lgd.quan.message.bean.LikeMsg;
import com.nordevan.lgd.quan.message.bean.MsgStatistics;
import com.nordevan.lgd.quan.message.bean.MsgSummary;
import com.nordevan.lgd.quan.message.bean.MyReplyMsgList;
import com.nordevan.lgd.quan.message.bean.NoticeMsg;
import com.nordevan.lgd.quan.message.TabIndex;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Reachable by this ARouter path. Badge counts come from the commentCnt, likeCnt, followCnt and
 * systemCnt extras, and each is 0 when absent.
 */
@Route(path = "/quan/MsgMenuActivity")
public class MsgMenuActivity extends BaseBackActivity implements MessageContract.MessageView {

    @BindView(R2.id.mv_msg_remark_cnt)
    MsgView mvRemark;
    @BindView(R2.id.mv_msg_like_cnt)
    MsgView mvLike;
    @BindView(R2.id.mv_msg_follow_cnt)
    MsgView mvFollow;
    @BindView(R2.id.mv_msg_system_cnt)
    MsgView mvSystem;

    @BindView(R2.id.tv_remark_last)
    TextView tvRemarkLast;
    @BindView(R2.id.tv_reply_last)
    TextView tvReplyLast;
    @BindView(R2.id.tv_like_last)
    TextView tvLikeLast;
    @BindView(R2.id.tv_follow_last)
    TextView tvFollowLast;
    @BindView(R2.id.tv_system_last)
    TextView tvSystemLast;

    @BindView(R2.id.tv_remark_time)
    TextView tvRemarkTime;
    @BindView(R2.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R2.id.tv_like_time)
    TextView tvLikeTime;
    @BindView(R2.id.tv_follow_time)
    TextView tvFollowTime;
    @BindView(R2.id.tv_system_time)
    TextView tvSystemTime;

    @BindView(R2.id.id_actionbar_title)
    TextView tvTitle;

    private MessageContract.MessagePresenter presenter;

    /**
     * These counts only seed the badges when the screen is created.
     */
    private int commentCnt, likeCnt, followCnt, systemCnt;

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_msgmenu;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!UserSession.getInstance().isLoggedIn()) {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            finish();
            return;
        }

        tvTitle.setText("我的消息");

        // Registered here so TabIndex events can clear badges while this screen lives. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        commentCnt = getIntent().getIntExtra("commentCnt", 0);
        likeCnt = getIntent().getIntExtra("likeCnt", 0);
        followCnt = getIntent().getIntExtra("followCnt", 0);
        systemCnt = getIntent().getIntExtra("systemCnt", 0);

        showBadge(mvRemark, commentCnt);
        showBadge(mvLike, likeCnt);
        showBadge(mvFollow, followCnt);
        showBadge(mvSystem, systemCnt);

        presenter = new MessagePresenterImpl(this);
        presenter.loadSummary(UserSession.getInstance().getSid());
    }

    /**
     * Any nonzero count, including a negative one, shows the badge. Zero hides the badge entirely
     * rather than showing 0.
     */
    private void showBadge(MsgView mv, int cnt){
        if(cnt != 0){
            UnreadMsgUtils.show(mv, cnt);
        }else{
            mv.setVisibility(View.GONE);
        }
    }

    /**
     * Each row opens MsgBoxActivity with its type code: system 4, remark 3, follow 1, like 2,
     * reply 0.
     */
    @OnClick(R2.id.layout_system)
    public void clickSystem(){
        MsgBoxActivity.start(this, 4);
    }

    @OnClick(R2.id.layout_remark)
    public void clickRemark(){
        MsgBoxActivity.start(this, 3);
    }

    @OnClick(R2.id.layout_follow)
    public void clickFollow(){
        MsgBoxActivity.start(this, 1);
    }

    @OnClick(R2.id.layout_like)
    public void clickLike(){
        MsgBoxActivity.start(this, 2);
    }

    @OnClick(R2.id.layout_reply)
    public void clickReply(){
        MsgBoxActivity.start(this, 0);
    }

    /**
     * Clears the badge whose type code matches the tab index. Reply (0) has no badge, so it does
     * nothing. Runs on the main thread because it touches views.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabIndex tabIndex) {
        if(tabIndex.getValue()==1){
            showBadge(mvFollow, 0);
        }else if(tabIndex.getValue()==2) {
            showBadge(mvLike, 0);
        }else if(tabIndex.getValue()==3) {
            showBadge(mvRemark, 0);
        }else if(tabIndex.getValue()==0){
        }else if(tabIndex.getValue()==4){
            showBadge(mvSystem, 0);
        }
    }

    /**
     * Unregistering stops the bus from calling into this activity. clearDisposables drops pending
     * presenter work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.clearDisposables();
        }
    }

    /**
     * Only the summary result is used here. Setting and statistics results are ignored.
     */
    @Override
    public void showSetting(Setting setting) {

    }

    @Override
    public void showStatistics(MsgStatistics statistics) {

    }

    /**
     * Each section updates only when the summary carries that item; otherwise the layout's text
     * stays. Times are set only when created_at is present, and the follow line only when
     * from_nick is present.
     */
    @Override
    public void showSummary(MsgSummary summary) {
        if(summary.getData().getComment() != null){
            CommentMsg commentMsg = summary.getData().getComment();
            // For example, nick "A", post "hi" and reply "ok" give: A回复了 您的帖子 "hi" ok
            String feedContent = commentMsg.getComment() != null && commentMsg.getComment().getFeed() != null
                    ? commentMsg.getComment().getFeed().getContent() : "";
            tvRemarkLast.setText(commentMsg.getFrom_nick() + "回复了 您的帖子 \"" + feedContent + "\" " + commentMsg.getContent());
            if(commentMsg.getCreated_at() != null){
                tvRemarkTime.setText(DateUtils.relativeTimeFromEpoch(commentMsg.getCreated_at()));
            }
        }
        if(summary.getData().getReply() != null){
            MyReplyMsgList.DataBean myReplyMsg = summary.getData().getReply();
            tvReplyLast.setText("我回复了 " + myReplyMsg.getFeed().getNick() + "的帖子 \"" + myReplyMsg.getFeed().getContent() + "\" " + myReplyMsg.getContent());
            if(myReplyMsg.getCreated_at() != null){
                tvReplyTime.setText(DateUtils.relativeTimeFromEpoch(myReplyMsg.getCreated_at()));
            }
        }
        if(summary.getData().getLike() != null){
            LikeMsg likeMsg = summary.getData().getLike();
            tvLikeLast.setText("您的帖子\"" + likeMsg.getFeed().getContent() + "\" " + likeMsg.getFrom_nick() + "点赞了");
            if(likeMsg.getCreated_at() != null){
                tvLikeTime.setText(DateUtils.relativeTimeFromEpoch(likeMsg.getCreated_at()));
            }
        }
        if(summary.getData().getFollow() != null){
            FollowMsg followMsg = summary.getData().getFollow();
            if(followMsg.getFrom_nick() != null){
                tvFollowLast.setText(followMsg.getFrom_nick() + " 关注了您");
            }
            if(followMsg.getCreated_at() != null){
                tvFollowTime.setText(DateUtils.relativeTimeFromEpoch(followMsg.getCreated_at()));
            }
        }
        if(summary.getData().getNotice() != null){
            NoticeMsg noticeMsg = summary.getData().getNotice();
            tvSystemLast.setText(noticeMsg.getContent());
            if(noticeMsg.getCreated_at() != null){
                tvSystemTime.setText(DateUtils.relativeTimeFromEpoch(noticeMsg.getCreated_at()));
            }
        }
    }
}
