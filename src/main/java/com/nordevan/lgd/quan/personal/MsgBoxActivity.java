/*
 * Shows one category of messages, chosen by an integer in the launch intent. start stores the type
 * under "msgType". onCreate first sends a signed-out user to the login route and closes. Otherwise
 * it reads the type, sets the action bar title and loads the matching fragment into
 * layout_container.
 */
package com.nordevan.lgd.quan.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.message.follow.FollowFragment;
import com.nordevan.lgd.quan.message.like.LikeFragment;
import com.nordevan.lgd.quan.message.myreply.MyReplyFragment;
import com.nordevan.lgd.quan.message.notice.NoticeFragment;
import com.nordevan.lgd.quan.message.reply.ReplyFragment;

import me.yokeyword.fragmentation.ISupportFragment;

public class MsgBoxActivity extends BaseBackActivity {

    @BindView(R2.id.id_actionbar_title)
    TextView tvTitle;

    /**
     * Set only in onCreate from the intent extra.
     */
    private int msgType;

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_msgbox;
    }

    /**
     * Callers pass 0 to 4 to pick a list, following the mapping in onCreate.
     */
    public static void start(Context context, int msgType){
        Intent starter = new Intent(context, MsgBoxActivity.class);
        starter.putExtra("msgType", msgType);
        context.startActivity(starter);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before the extra is read, so a signed-out user never gets a message list. The
        // return matters because finish only schedules closing, and without it the fragment below
        // would still load.
        if (!UserSession.getInstance().isLoggedIn()) {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            finish();
            return;
        }

        // A missing extra gives 0, the reply list. The mapping is 0 reply (MyReplyFragment), 1
        // follow, 2 like, 3 comment (ReplyFragment) and 4 system notice (NoticeFragment). Any
        // other value keeps the title from the layout and loads no fragment.
        msgType = getIntent().getIntExtra("msgType", 0);
        if(msgType == 0){
            tvTitle.setText("回复");
            loadRootFragment(R.id.layout_container, (ISupportFragment) MyReplyFragment.newInstance());
        }else if(msgType == 1){
            tvTitle.setText("关注");
            loadRootFragment(R.id.layout_container, (ISupportFragment) FollowFragment.newInstance());
        }else if(msgType == 2){
            tvTitle.setText("赞");
            loadRootFragment(R.id.layout_container, (ISupportFragment) LikeFragment.newInstance());
        }else if(msgType == 4){
            tvTitle.setText("系统通知");
            loadRootFragment(R.id.layout_container, (ISupportFragment) NoticeFragment.newInstance());
        }else if(msgType == 3){
            tvTitle.setText("评论");
            loadRootFragment(R.id.layout_container, (ISupportFragment) ReplyFragment.newInstance());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
