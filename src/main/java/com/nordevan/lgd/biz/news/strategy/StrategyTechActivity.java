/*
 * Shows one analyst's profile header above a two-column grid of that analyst's videos, loaded page
 * by page. onCreate injects analystBean, builds the presenter, then calls initViews, which wires
 * the header, refresh, load-more and item clicks. When a bean is present, initViews also fills the
 * header and starts an auto refresh. A refresh asks the presenter for the first page by the bean's
 * category id, and load-more passes the last loaded item's offset as the cursor. The presenter
 * answers through the VideoChannelView callbacks, which replace or append adapter data and close
 * the refresh and load-more states.
 */
package com.nordevan.lgd.biz.news.strategy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.adapter.StrategyDetailAdapter;
import com.nordevan.lgd.biz.news.bean.AnalystBean;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoChannelList;
import com.nordevan.lgd.biz.news.video.channel.VideoChannelContract;
import com.nordevan.lgd.biz.news.video.channel.VideoChannelPresenter;
import com.nordevan.lgd.loadmore.AppLoadMoreView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

@Route(path = "/app/StrategyTechActivity")
public class StrategyTechActivity extends BaseBackActivity implements VideoChannelContract.VideoChannelView {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;

    ImageView headImage;
    TextView nameView;
    TextView idView;
    LinearLayout container;
    TextView labelView;
    TextView contentView;
    TextView moreView;

    private TextView numberView;

    /**
     * Set from the "bean" extra by the ARouter inject call and may stay null when no extra was
     * sent; every use below checks for null first.
     */
    @Autowired(name = "bean")
    AnalystBean analystBean;

    private StrategyDetailAdapter adapter;

    private VideoChannelPresenter presenter;

    private Drawable openIcon;
    private Drawable closeIcon;

    /**
     * Starts false and is flipped by each tap on moreView.
     */
    private boolean expanded;
    private View blankLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy_tech;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads analystBean. The presenter is also created first
        // because initViews may call autoRefresh, which leads to a presenter request.
        ARouter.getInstance().inject(this);
        presenter = new VideoChannelPresenter(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter to clear its disposables once the base teardown has run.
        presenter.clearDisposables();
    }

    @Override
    protected void initImmersionBar() {
        // The night skin asks for light status bar text with a second argument of 0; the day skin
        // asks for dark text with 0.3.
        if(SkinUtils.isSkinThemeNight()){
            ImmersionBar.with(this).statusBarDarkFont(false, 0.0f).init();
        }else{
            ImmersionBar.with(this).statusBarDarkFont(true, 0.3f).init();
        }
    }

    private void initViews(){
        titleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openIcon = ContextCompat.getDrawable(this, R.drawable.strategy_open);
        closeIcon = ContextCompat.getDrawable(this, R.drawable.strategy_close);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
        // once here to the intrinsic size; without them the icons would draw with no size.
        openIcon.setBounds(0, 0, openIcon.getIntrinsicWidth(), openIcon.getIntrinsicHeight());
        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());

        adapter = new StrategyDetailAdapter(R.layout.item_strategy_del);
        // Two vertically scrolling columns, so items of different heights are placed in staggered
        // columns.
        rvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvList.setAdapter(adapter);


        // The profile header is a separate layout added to the adapter as a header row, so its
        // views are looked up on headView instead of being bound by ButterKnife.
        View headView =  LayoutInflater.from(this).inflate(R.layout.layout_strategy_top, null, false);
        numberView = headView.findViewById(R.id.tv_number);
        headImage = headView.findViewById(R.id.img_head);
        nameView = headView.findViewById(R.id.tv_name);
        idView = headView.findViewById(R.id.tv_id);
        container = headView.findViewById(R.id.ly);
        labelView = headView.findViewById(R.id.tv);
        contentView = headView.findViewById(R.id.tv_content);
        moreView = headView.findViewById(R.id.tv_more);
        blankLayout = headView.findViewById(R.id.ly_blank);

        adapter.addHeaderView(headView);
        // Keeps the header row visible while the adapter shows its empty view.
        adapter.setHeaderAndEmpty(true);
        adapter.setLoadMoreView(new AppLoadMoreView());
        adapter.openLoadAnimation(3);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a bean there is no category id to request, so the refresh spinner is
                // closed at once.
                if(analystBean == null){
                    refreshLayout.finishRefresh();
                    return;
                }
                // The category id becomes a string by concatenation. "video" is the channel type
                // sent by both refresh and load-more.
                presenter.requestChannel(analystBean.getCategory_id()+"", "video");
            }
        });


        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the new state applied after. From the initial
                // false, the first tap sets expanded to true and takes the else branch: 3 lines,
                // openIcon and "展开". The next tap raises the limit to 1000 lines with closeIcon
                // and "收起".
                expanded = !expanded;
                if(!expanded){
                    contentView.setMaxLines(1000);
                    moreView.setCompoundDrawables(null, null, closeIcon, null);
                    moreView.setText("收起");
                }else{
                    contentView.setMaxLines(3);
                    moreView.setCompoundDrawables(null, null, openIcon, null);
                    moreView.setText("展开");
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Needs the bean and at least one loaded item, because the last item's offset is
                // the cursor for the next page; with an empty list nothing is requested.
                if(analystBean != null && adapter.getData().size()>0){
                    presenter.requestMoreChannel(analystBean.getCategory_id()+"", "video",adapter.getData().get(adapter.getData().size()-1).getOffset());
                }
            }
        }, rvList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the outer adapter field because the callback parameter of the same name
                // shadows it. The item's id and the group "strategy" are passed to the detail
                // screen.
                ARouter.getInstance().build("/app/VideoDetailActivity")
                        .withString("id", StrategyTechActivity.this.adapter.getItem(position).getId())
                        .withString("group", "strategy")
                        .navigation();
            }
        });

        if(analystBean != null){
            contentView.setText(analystBean.getIntroduction());

            // The check needs the view's laid-out width, so it runs in a global layout listener.
            // The listener stays registered and repeats on every layout pass.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Any exception inside is caught and ignored, which leaves moreView's
                    // visibility as it was.
                    try{
                        TextPaint paint = contentView.getPaint();
                        paint.setTextSize(contentView.getTextSize());
                        // Measures the whole introduction as one line in pixels and shows the
                        // toggle only if it needs more than three full lines. For example, in a
                        // 300 px view, 1000 px of text exceeds 900 and shows it, while 800 px
                        // hides it.
                        int textLength = (int) paint.measureText(analystBean.getIntroduction());
                        if (textLength > contentView.getWidth() * 3) {
                            moreView.setVisibility(View.VISIBLE);
                        }else{
                            moreView.setVisibility(View.GONE);
                        }
                    }catch (Exception e){

                    }
                }
            });

            nameView.setText(analystBean.getName());
            idView.setText(analystBean.getTitle());
            ImageLoader3.load(analystBean.getAvatar(), headImage);
            // Fires the refresh listener above, so the first page loads only when a bean is
            // present.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showChannel(VideoChannelList channelInfo, String count, int category) {
        if(!"0".equals(count)){
            blankLayout.setVisibility(View.GONE);
        }
        numberView.setText(count);
        layoutLoading.showContent();
        adapter.replaceData(channelInfo.getData().getList());
    }

    @Override
    public void appendItems(List<NewsItem> items, int category) {
        // Adds a later page after the items already shown.
        adapter.addData(items);
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void showNoMoreData() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        // Ends pull-to-refresh with success equal to connected, and shows the content in either
        // case.
        refreshLayout.finishRefresh(connected);
        layoutLoading.showContent();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {
        // An empty result still ends the refresh as successful.
        refreshLayout.finishRefresh(true);
        layoutLoading.showContent();
    }

    @Override
    public void enableLoadMore(boolean enable) {

    }
}
