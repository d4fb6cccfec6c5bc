/*
 * Shows a user's medal wall. onCreate fills the fields from the intent and displays the avatar and
 * nick. It then combines the user's medals with the full medal catalogue into one list, shown both
 * as a horizontal strip and as a two-column grid. Both adapters get the same list plus a flag
 * saying whether the viewer owns the profile. The count of owned medals is computed while
 * combining and shown once the result is delivered.
 */
package com.nordevan.lgd.quan.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.adapter.MedalWallAdapter;
import com.nordevan.lgd.quan.adapter.MedalWallMiniAdapter;
import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.MedalWallItem;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userfeed.UserFeedContract;
import com.nordevan.lgd.quan.userfeed.UserFeedModel;
import com.nordevan.lgd.biz.vip.fxpanel.decoration.SpaceItemDecoration;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

@Route(path = "/quan/WallActivity")
public class WallActivity extends BaseBackActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_medal_count)
    TextView tvMedalCount;

    @BindView(R.id.rv_wall_min)
    RecyclerView rvWallMin;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Autowired(name = "uid")
    String userId;
    @Autowired(name = "avater")
    String avatarUrl;
    @Autowired(name = "nick")
    String nickName;

    /**
     * Supplies both requests combined in onCreate: the user's medals and the wall catalogue.
     */
    private UserFeedContract.Model medalDataSource = new UserFeedModel();
    /**
     * Written in the zip function and read in onSuccess. It counts catalogue entries the user
     * holds.
     */
    private int medalCount; // 勋章数
    private MedalWallAdapter medalAdapter;
    /**
     * 1 when the logged-in user views their own wall, otherwise 0. It is passed to both adapters.
     */
    private int isSelfViewing;
    /**
     * A single shared instance, so onSuccess can remove it before adding it and never stack two
     * copies on the strip.
     */
    private SpaceItemDecoration miniItemDecoration = new SpaceItemDecoration(16.0F, 0);

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_wall;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    /**
     * An alternative to the route. It puts the same three extras under the same keys the ARouter
     * injector reads.
     */
    public static void start(Context context, String uid, String avater, String nick) {
        Intent intent = new Intent(context, WallActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avater", avater);
        intent.putExtra("nick", nick);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields must be injected before they are read below. userId must be non-null, since
        // equals is called on it.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        ImageLoader2.with(ivAvatar)
                .load(avatarUrl)
                .placeholder(SkinUtils.getDrawable(R.drawable.quan_new_common_avatar))
                .into(ivAvatar);
        tvName.setText(nickName);

        // Anonymous viewers and viewers of someone else's wall both leave the flag at 0.
        isSelfViewing = 0;
        if (UserSession.getInstance().isLoggedIn()) {
            String myId = UserSession.getInstance().getUserId();
            if (userId.equals(myId)) {
                isSelfViewing = 1;
            }
        }

        medalAdapter = new MedalWallAdapter(userId, isSelfViewing);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(medalAdapter);

        // zip pairs one emission from each request. If either request fails, the combined stream
        // fails and onSuccess does not run.
        Observable.zip(
            medalDataSource.fetchMedals(userId),
            medalDataSource.fetchMedalWall(),
            new BiFunction<Medal, List<MedalWallItem>, List<MedalWallItem>>() {
                @Override
                public List<MedalWallItem> apply(Medal medal, List<MedalWallItem> medalWallFragmentItems) throws Exception {
                    // Reset on each call, so the count covers only this pair of results.
                    medalCount = 0;

                    // For each catalogue item, the first user medal with the same code fills the
                    // {value} placeholder in the item's image URL. For example, level_{value}.png
                    // with a user value of 3 becomes level_3.png, and the count rises by one.
                    // Items the user lacks get 0 in the placeholder instead.
                    for (MedalWallItem medalWallFragmentItem : medalWallFragmentItems) {
                        boolean found = false;
                        for (Medal.DataBean medalItem : medal.getData()) {
                            if (medalWallFragmentItem.getCode().equals(medalItem.getCode())) {
                                medalWallFragmentItem.setImg(StringUtils.replace(medalWallFragmentItem.getImg(), "{value}", String.valueOf(medalItem.getValue())));
                                found = true;
                                medalCount++;
                                break;
                            }
                        }
                        if (!found) {
                            medalWallFragmentItem.setImg(StringUtils.replace(medalWallFragmentItem.getImg(), "{value}", "0"));
                        }
                    }

                    return medalWallFragmentItems;
                }
            }).compose(HttpTransformers.applySchedulers())
            .subscribe(new DialogHttpObserver<List<MedalWallItem>>() {
                @Override
                protected void onSuccess(@Nullable List<MedalWallItem> medalWallFragmentItems) throws Exception {
                    // Uses the count set in the zip function, with the same suffix as the profile
                    // header.
                    tvMedalCount.setText(String.format("%s枚勋章数", medalCount));

                    // The strip's layout manager and adapter are created only once data arrives.
                    // Both adapters receive the same list instance.
                    rvWallMin.setLayoutManager(new LinearLayoutManager(WallActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    MedalWallMiniAdapter miniAdapter = new MedalWallMiniAdapter(userId, isSelfViewing);
                    rvWallMin.setAdapter(miniAdapter);
                    miniAdapter.setNewData(medalWallFragmentItems);

                    rvWallMin.removeItemDecoration(miniItemDecoration);
                    rvWallMin.addItemDecoration(miniItemDecoration);

                    medalAdapter.setNewData(medalWallFragmentItems);
                }
            });
    }
}
