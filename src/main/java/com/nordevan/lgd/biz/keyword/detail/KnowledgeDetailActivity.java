/*
 * Shows one knowledge card full size and offers it for sharing. onCreate injects keyword and
 * sourceType from the intent, asks the jump presenter for a share link and logs the visit. It then
 * inflates the card layout that matches the keyword's type and moves its content into this
 * screen's container with the text limits lifted. The link comes back through onJumpData, which
 * stores shareLink and builds webMedia once; until then the four share buttons show a toast and
 * the download button only logs. onDestroy clears both the activity's and the presenter's
 * disposables.
 */
package com.nordevan.lgd.biz.keyword.detail;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.card.ShareCardActivity;
import com.nordevan.lgd.biz.jump.JumpContract;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.jump.JumpPresenterImpl;
import com.nordevan.lgd.biz.keyword.adapter.CardStackAdapter;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 知识库-详情页面
 */
@Route(path = "/app/KnowledgeDetailActivity")
public class KnowledgeDetailActivity extends BaseBackActivity implements JumpContract.JumpView {

    //知识库卡片入口来源
    @Autowired(name = "sType")
    String sourceType;
    @BindView(R.id.layout_container)
    FrameLayout layoutContainer;
    @BindView(R.id.layout_share)
    LinearLayout layoutShare;
    @Autowired
    Keyword keyword;

    private CompositeDisposable disposables = new CompositeDisposable();
    private JumpContract.JumpPresenter presenter;
    private String cardTag = "knowledge_card";
    private String shareLink;
    private WebMedia webMedia;

    @BindDimen(R.dimen.share_card_qr_size)
    int qrCodeSize;
    /**
     * Share-bar elevation, taken in pixels from the content_padding dimension.
     */
    @BindDimen(R.dimen.content_padding)
    int shadowZ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_detail;
    }

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme the base class's status-bar choice is inverted.
        if (isNightTheme()) {
            return !super.isStatusBarDark();
        } else {
            return super.isStatusBarDark();
        }
    }

    @Override
    protected int getEnterAnim() {
        return R.anim.knowledge_fade_in;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.comm_no;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        presenter.clearDisposables();
    }

    @Override
    protected String getReferer() {
        String tmp = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        // Builds a referer path: with an incoming referer "首页" the result is "首页/卡片详情页"; with no
        // referer or an empty one it is just "卡片详情页".
        if (TextUtils.isEmpty(tmp)) {
            return "卡片详情页";
        } else {
            return tmp + "/卡片详情页";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to come first, because keyword is read right below to request the share
        // link and log the click.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        presenter = new JumpPresenterImpl(this);
        // The id as a string, the "card" type and the keyword go to the presenter; its answer is
        // handled in onJumpData.
        presenter.requestJump(String.valueOf(keyword.getId()), "card", keyword);

        SessionUtil.setSHARE("");
        SessionModule.instance().sendLogSelectFuncIdUp("点击卡片", keyword.getId() + "", "flash", null);

        //设置分享区域的阴影
        ViewCompat.setElevation(layoutShare, shadowZ);

        if (keyword != null && keyword.getContent() != null) {
            StatisticsReporter.reportSimpleContentEvent(getStatisticPath(), getPageName(), keyword.getContent().getName());
        }

        //先填充卡片，高度设置为AUTO
        FrameLayout cardView = null;
        // Each type gets its own layout and view holder from CardStackAdapter; a type outside the
        // four constants leaves cardView null, and nothing is added.
        if (keyword.getType() == Keyword.TYPE_FIGURE) {
            //人物
            cardView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_knowledge_figure, layoutContainer, false);
            new CardStackAdapter.FigureViewHolder(cardView).bind(keyword);

            TextView tvIntro = cardView.findViewById(R.id.tv_intro);
            // Lifts any line limit and ellipsis the card layout sets and lets the intro's height
            // wrap its content, so the full text is shown.
            tvIntro.setMaxLines(Integer.MAX_VALUE);
            tvIntro.setEllipsize(null);
            View layoutSv = cardView.findViewById(R.id.tv_intro);
            ViewGroup.LayoutParams layoutParams = layoutSv.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutSv.setLayoutParams(layoutParams);
        } else if (keyword.getType() == Keyword.TYPE_BAIKE) {
            //百科
            cardView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_knowledge_baike, layoutContainer, false);
            new CardStackAdapter.BaikeViewHolder(cardView).bind(keyword);

            TextView tvContent = cardView.findViewById(R.id.tv_content);
            // The same lifting is applied to the body text of a TYPE_BAIKE card.
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvContent.setEllipsize(null);
            View layoutSv = cardView.findViewById(R.id.tv_content);
            ViewGroup.LayoutParams layoutParams = layoutSv.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutSv.setLayoutParams(layoutParams);
        } else if (keyword.getType() == Keyword.TYPE_TOPIC) {
            //主题
            cardView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_knowledge_topic, layoutContainer, false);
            new CardStackAdapter.TopicViewHolder(cardView).bind(keyword);

            // Topic cards only need their layout_sv block to wrap its content.
            View layoutSv = cardView.findViewById(R.id.layout_sv);
            ViewGroup.LayoutParams layoutParams = layoutSv.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutSv.setLayoutParams(layoutParams);
        } else if (keyword.getType() == Keyword.TYPE_WEB) {
            //网络
            cardView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_knowledge_web, layoutContainer, false);
            new CardStackAdapter.WebViewHolder(cardView).bind(keyword);
        }

        if (cardView != null) {
            // A view can have only one parent, so the card's inner layout_container is removed
            // from the inflated frame before it is added to this screen's container; the local
            // name shadows the field, hence this.layoutContainer.
            View layoutContainer = cardView.findViewById(R.id.layout_container);
            cardView.removeView(layoutContainer);
            this.layoutContainer.addView(layoutContainer);

            // The "more" link is hidden because the full content is already shown.
            View tvMore = this.layoutContainer.findViewById(R.id.tv_more);
            if (tvMore != null) {
                tvMore.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_download)
    public void clickDownload() {
        // The click is logged even when no share link has arrived yet.
        SessionModule.instance().sendLogSelectFuncId("点击生成图片", keyword.getId() + "", sourceType, null);
        // A null or empty shareLink means onJumpData has not supplied a link, so the share card
        // cannot be built and the click is ignored.
        if (!org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence) shareLink)) {
            return;
        }

        ShareCardActivity.start(this, keyword, shareLink, sourceType);
    }

    @OnClick(R.id.tv_share_weixin)
    public void clickShareWeixin() {
        // webMedia is built only in onJumpData, so before the link arrives every share button
        // shows "数据无效" instead.
        if (null != webMedia) {
            ShareManager.getInstance().share(this, PlatformType.WECHAT, webMedia);
        } else {
            showToast("数据无效");
        }
    }

    @OnClick(R.id.tv_share_circle)
    public void clickShareCircle() {
        if (null != webMedia) {
            ShareManager.getInstance().share(this, PlatformType.WECHAT_TIMELINE, webMedia);
        } else {
            showToast("数据无效");
        }
    }

    @OnClick(R.id.tv_share_qq)
    public void clickShareQQ() {
        if (null != webMedia) {
            ShareManager.getInstance().share(this, PlatformType.QQ, webMedia);
        } else {
            showToast("数据无效");
        }
    }

    @OnClick(R.id.tv_share_weibo)
    public void clickShareWeibo() {
        if (null != webMedia) {
            ShareManager.getInstance().share(this, PlatformType.SINA, webMedia);
        } else {
            showToast("数据无效");
        }
    }

    @Override
    public void onJumpData(JumpData result, Object s) {
        // shareLink is replaced on every result, but webMedia is built from the first one only, so
        // later links do not reach webMedia.
        shareLink = result.getData();

        if (null == webMedia) {
            webMedia = new WebMedia();
            // Title and description both carry the keyword text; the id is sent as a string.
            webMedia.setTitle(keyword.getKeyword());
            webMedia.setDescription(keyword.getKeyword());
            webMedia.setSource_type("card");
            webMedia.setLink(shareLink);
            webMedia.setId(keyword.getId() + "");
        }
    }

    @Override
    public String getPageName() {
        return "知识卡片页";
    }
}
