/*
 * Shows one flash item in full: its time, its message, a stack of remark cards, a favourite toggle
 * and a share bar. onCreate injects the launch extras, then builds three presenters. If a Live
 * object was passed, it renders it at once; otherwise it asks for data by id. Presenters answer
 * through the view callbacks here. showLive re-renders, showKeywords reveals the knowledge icon,
 * showCount updates the favourite icon, and onJumpData stores a jump string. renderLive itself
 * asks the jump and detail presenters for more data. onDestroy clears each presenter's
 * disposables.
 */
package com.nordevan.lgd.biz.flash.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.bean.ShortTag;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.jump.JumpContract;
import com.nordevan.lgd.biz.jump.JumpPresenterImpl;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.keyword.activity.KnowledgeActivity;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends BaseBackActivity implements FavContract.TabView, LiveDetailContract.LiveDetailView, JumpContract.JumpView {
    /**
     * Filled from the "live" parcelable extra by the router inject call in onCreate; it may be
     * null, and showLive replaces it.
     */
    @Autowired
    Live live;
    /**
     * Filled from the "id" extra; onCreate uses it only when no Live object was passed.
     */
    @Autowired(name = "id")
    String liveId;
    @BindView(R.id.sv_content)
    NestedScrollView scrollView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.layout_cards)
    LinearLayout layoutCards;
    @BindView(R.id.group_share)
    Group groupShare;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv_knowledge)
    ImageView ivKnowledge;
    @BindView(R.id.layout_share)
    LinearLayout layoutShare;

    /**
     * Pixel size of content_padding, applied as the share bar's elevation in onCreate.
     */
    @BindDimen(R.dimen.content_padding)
    int shadowZ;

    private LiveDetailContract.LiveDetailPresenter presenter;
    private FavContract.FavItemView favPresenter;
    private JumpContract.JumpPresenter jumpPresenter;
    /**
     * Stays null until showKeywords runs; while null, clickKnowledge does nothing.
     */
    private ArrayList<Keyword> keywords;
    /**
     * Last value passed to showCount; 1 selects the filled favourite icon.
     */
    private int favState;
    /**
     * Holds the data string of the most recent JumpData delivered to onJumpData.
     */
    private String jumpUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three presenters are created in onCreate, so they exist by the time this runs.
        presenter.clearDisposables();
        favPresenter.clearDisposables();
        jumpPresenter.clearDisposables();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the live/liveId check below, because it is what fills those two fields
        // from the Intent.
        ARouter.getInstance().inject(this);
        presenter = new FlashDetailPresenter(this);
        favPresenter = new FavPresenterImpl(this);
        jumpPresenter = new JumpPresenterImpl(this);

        // Lifts the share bar by the content_padding size, which casts its shadow over the
        // scrolling content.
        ViewCompat.setElevation(layoutShare, shadowZ);

        // A passed Live is drawn at once. With only an id, remarks are requested and the screen
        // waits for callbacks. With neither, nothing is loaded and no favourite status is asked
        // for.
        if (live != null) {
            renderLive();
            favPresenter.onStatusLoaded(live.getId(), "flash");
        } else if (liveId!=null) {
            presenter.loadRemark(liveId);
            favPresenter.onStatusLoaded(liveId, "flash");
        }

        // A tap on the title bar's right icon submits the current live as a favourite item.
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                favPresenter.onItemAdded(new FavItem(live));
                if (favState == 1) {
                } else if (favState == 0) {
                }
            }
        });
    }

    /**
     * Builds the time text, then fills the remark cards. Last, it starts the jump and detail
     * requests for this item.
     */
    private void renderLive() {
        // The time is split on spaces. The first part, with dashes turned to slashes, goes on line
        // one; the second part goes on line two. For example "A-B-C T" shows as "A/B/C" over "T",
        // and a time with no space leaves line two empty.
        String[] dates = live.getTime().split(" ");
        String date = dates.length > 0 ? dates[0].replaceAll("-", "/") : "";
        String time = dates.length > 1 ? dates[1] : "";
        tvTime.setText(date + "\n" + time);
        tvContent.setText(live.getMessage());
        // The share group is hidden when there are no remarks, whether the list is null or empty.
        if (live.getRemark() == null || live.getRemark().size() == 0) {
            groupShare.setVisibility(View.GONE);
        } else {
            groupShare.setVisibility(View.VISIBLE);
        }
        if (live.getRemark() != null) {
            // Each remark whose type is one of four known strings gets a card. Unknown types
            // produce no view and are skipped. The market card is inflated but gets no text set.
            for (Remark remark : live.getRemark()) {
                View view = null;
                if ("content".equals(remark.getType())) {
                    // Inflating with attachToRoot false uses layoutCards for layout params only;
                    // the card is attached once, by addView below.
                    view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_text, layoutCards, false);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(remark.getContent());
                } else if ("market".equals(remark.getType())) {
                    view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_market, layoutCards, false);
                } else if ("video".equals(remark.getType())) {
                    view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_video, layoutCards, false);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(remark.getContent());
                } else if ("image-text".equals(remark.getType())) {
                    view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_image_text, layoutCards, false);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(remark.getContent());
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic);
                    ImageLoader3.loadWithPlaceholder(remark.getPic(), imageView, SkinUtils.getResId(R.drawable.placeholder_flash));
                }
                if (view != null) {
                    // Each card's close button removes its own parent view from layoutCards. This
                    // removes the whole card only when iv_close sits directly under the card's
                    // root in all four layouts.
                    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutCards.removeView((View) v.getParent());
                        }
                    });
                    layoutCards.addView(view);
                }
            }
        }
        // Both requests use the item just rendered: jump data by its id, and detail data by its
        // message text.
        jumpPresenter.requestJump(live.getId(), "flash",live);
        presenter.loadLiveById(live.getMessage());
    }

    @OnClick({R.id.iv_knowledge})
    public void clickKnowledge() {
        // No action until keywords have arrived through showKeywords.
        if (keywords != null) {
            // Logs the click with the item id under the "flash" type before opening the knowledge
            // screen.
            SessionModule.instance().sendLogSelectFuncId("点击涨知识", live.getId(), "flash", null);
            KnowledgeActivity.start(this, keywords, getStatisticPath());
        }
    }

    @OnClick({R.id.tv_share_card})
    public void clickShareCard() {

    }

    @OnClick({R.id.tv_share_weixin})
    public void clickShareWeixin() {
    }

    @OnClick({R.id.tv_share_circle})
    public void clickShareCircle() {

    }

    @OnClick({R.id.tv_share_qq})
    public void clickShareQQ() {
    }

    @OnClick({R.id.tv_share_weibo})
    public void clickShareWeibo() {
    }

    @Override
    public void showCounts(int favCount, int rewardCount) {

    }

    @Override
    public void showCount(int favCount) {
        // A count of 1 shows the selected favourite icon; any other value, including 0, shows the
        // plain one.
        this.favState = favCount;
        if (favCount == 1) {
            titleBar.setRightDrawable(R.drawable.flash_fav_sel);
        } else {
            titleBar.setRightDrawable(R.drawable.flash_fav);
        }
    }

    @Override
    public void showShortTags(List<ShortTag> shortTags) {

    }

    @Override
    public void showRemarks(List<Remark> remarks) {

    }

    @Override
    public void showKeywords(ArrayList<Keyword> keywords) {
        this.keywords = keywords;
        // The knowledge icon shows only when at least one keyword arrived; an empty list hides it.
        if (keywords.size()!=0){
            ivKnowledge.setVisibility(View.VISIBLE);
        }else {
            ivKnowledge.setVisibility(View.GONE);
        }
    }

    /**
     * 快讯详情
     */
    @Override
    public void showLive(Live live) {
        // Replaces the current item and draws it again through renderLive.
        this.live = live;
        renderLive();
    }

    @Override
    public void showEvent(String title, String date, int type, int importance) {

    }

    @Override
    public void showJump(JumpData jump, Object tag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onJumpData(JumpData jump, Object tag) {
        // Keeps only the data string of the jump; the tag is not used here.
        jumpUrl = jump.getData();
    }
}
