/*
 * Holds bound header views and two click handlers that open the follow list (type 1) or the fan
 * list (type 2) for uid, titled with nickName plus "的关注" or "的粉丝"; both handlers read context, uid
 * and nickName from this object's fields.
 */
package com.nordevan.lgd.quan.userfeed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.followfans.FollowFansActivity;

public class UserFeedHeader {
    @BindView(R2.id.tv_fans)
    TextView tvFans;
    @BindView(R2.id.tv_follows)
    TextView tvFollows;

    @BindView(R2.id.iv_avater)
    ImageView ivAvater;
    @BindView(R2.id.iv_official)
    ImageView ivOfficial;
    @BindView(R2.id.tv_nick)
    TextView tvNick;


    private Context context;
    private String uid;
    private String nickName;

    @OnClick({R2.id.tv_follows, R2.id.tv_follows_title})
    public void clickAllFollows() {
        // The title views share these handlers with the count views, so a tap on either opens the
        // same list.
        FollowFansActivity.start(context, 1, nickName + "的关注", uid);
    }

    @OnClick({R2.id.tv_fans, R2.id.tv_fans_title})
    public void clickAllFans() {
        FollowFansActivity.start(context, 2, nickName + "的粉丝", uid);
    }
}
