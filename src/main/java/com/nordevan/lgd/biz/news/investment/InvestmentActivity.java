/*
 * Screen listing the entries of one category block passed in as the "bean" extra, with
 * pull-to-refresh, load-more, favourites, comment replies and a subscription overlay. onCreate
 * injects the block, creates presenters that call back into this activity, sets up the adapter and
 * starts the first refresh; InvestmentPresenterImpl then fills the list through showNewsPaged and
 * showNews. A VIP status callback shows or hides the overlay and reloads the first page. The
 * comment input box is created on first use by onReply or an EvenEditBean event and shared by the
 * comment callbacks, which do nothing until it exists.
 */
package com.nordevan.lgd.biz.news.investment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.news.adapter.InvestmentAdapter;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.comment.input.CommentContracts;
import com.nordevan.lgd.biz.news.comment.input.CommentInputBox;
import com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl;
import com.nordevan.lgd.biz.news.investment.bean.EvenBusFav;
import com.nordevan.lgd.biz.news.investment.bean.EvenEditBean;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/InvestmentActivity")
public class InvestmentActivity extends BaseBackActivity implements UserContract.LoginView, VipContract.VipView, FavContract.TabView, CommentInputBox.CommentSubmitter, CommentContracts.CommentView,
        InvestmentLayout.OnReplyListener, InvestmentContract.InvestmentView {


    private InvestmentAdapter adapter;
    /**
     * Stays null until the first reply or edit request creates it.
     */
    private CommentInputBox commentPresenter;

    @Autowired(name = "bean")
    AudioBlock getAudioBlock;

    private UserContract.LoginPresenter favPresenter;
    private InvestmentPresenterImpl investmentPresenter;
    private VipStatusPresenter listPresenter;


    private CommentContracts.CommentPresenter commentListPresenter;


    private FavPresenterImpl favoritePresenter;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;

    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;

    @BindView(R.id.status_bar)
    View statusbar;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private TextView headerTitle;

    /**
     * Set in onResume and sent by onPrePause, with the block name, as the start of the viewing
     * period.
     */
    private long resumeTime;

    @BindView(R.id.cl_keep_out)
    ConstraintLayout clKeepOut;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_investment;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

    }

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme the base class's choice is inverted.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected String getReferer() {
        // Example: referer "home" with block name "Markets" gives "home/Markets"; an empty referer
        // gives just the name, and no block gives an empty string.
        String referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (getAudioBlock == null) {
            return "";
        }
        if (TextUtils.isEmpty(referer))
            return getAudioBlock.getName();
        else return referer + "/" + getAudioBlock.getName();
    }

    @Override
    public void onPageTitleSet(String title) {
        super.onPageTitleSet(title);

    }

    @Override
    protected void onPrePause() {
        if (getAudioBlock == null) return;
        SessionModule.instance().sendLogSelectTime(getAudioBlock.getName(), getAudioBlock.getCategory_id(), "category", resumeTime, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that getAudioBlock is already set when the base
        // class and the code below read it.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy; onEditComment and onFavChange receive
        // their events on the main thread.
        EventBus.getDefault().register(this);

        this.investmentPresenter = new InvestmentPresenterImpl(this);


        commentListPresenter = new CommentPresenterImpl(this);
        favoritePresenter = new FavPresenterImpl(this);
        favPresenter = new LoginPresenterImpl(this);
        listPresenter = new VipStatusPresenter(this);
        listPresenter.setVipFlag(true);


        // The block name and category id are logged as the entry event; this line and the two list
        // listeners read getAudioBlock directly, so the activity expects the "bean" extra.
        SessionModule.instance().sendLogSelectFuncIdUp(getAudioBlock.getName() + "入口", getAudioBlock.getCategory_id(), "category", null);

        adapter = new InvestmentAdapter(R.layout.item_investment, getStatisticPath(), getPageName());

        adapter.setLoadMoreView(new CustomLoadMoreView());
        View v = LayoutInflater.from(this).inflate(R.layout.layout_investment_head, null);
        headerTitle = (TextView) v.findViewById(R.id.tv_title);

        adapter.addHeaderView(v);
        // Keeps the header visible even when the list is empty and the empty view is shown.
        adapter.setHeaderAndEmpty(true);

        adapter.setFavListener(favoritePresenter);
        View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        adapter.setEmptyView(view);

        ((SimpleItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);

        rvList.setLayoutManager(new LinearLayoutManager(this));

        rvList.setAdapter(adapter);

        if (getAudioBlock != null) {
            headerTitle.setText(getAudioBlock.getIntroduction());
            titleBar.setCenterTitle(getAudioBlock.getName());
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Each pull-down reloads the first page of this category with the block's type.
                investmentPresenter.loadFirstPage(getAudioBlock.getCategory_id(), -1, getAudioBlock.getType());
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Later pages use the same category and type; results come back through showNews
                // and the load-more callbacks.
                investmentPresenter.loadNextPage(getAudioBlock.getCategory_id(), -1, getAudioBlock.getType());
            }
        }, rvList);

        clKeepOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAudioBlock != null) {
                    SessionModule.instance().sendLogSelectFuncIdUrl("点击立即开通", getAudioBlock.getCategory_id(), "category", null, null);
                }
                // Opens the payment page in the in-app web screen, after logging the tap when a
                // block is present.
                ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();

            }
        });
        refreshLayout.autoRefresh();
    }


    @Override
    public void onReply(String nick, long cmtId, InvestmentLayout investmentLayout) {
        // The box is created once and then reused; this method and onEditComment create it with
        // the same presenters and log source.
        if (commentPresenter == null) {
            commentPresenter = new CommentInputBox(this, commentListPresenter, favPresenter);
            commentPresenter.setLogSource("news");
        }
        // The reply target is set before the keyboard is shown.
        commentPresenter.setReplyTarget(nick, cmtId);
        commentPresenter.showKeyboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditComment(EvenEditBean evenEditBean) {
        if (commentPresenter == null) {
            commentPresenter = new CommentInputBox(this, commentListPresenter, favPresenter);
            commentPresenter.setLogSource("news");
        }
        // Opens the input without setting a reply target.
        commentPresenter.showKeyboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavChange(EvenBusFav bean) {

        if (adapter == null) return;
        // Finds the first item whose id equals the event's id; status 1 marks it as a favourite
        // and any other status clears it, and the search stops after that match. If nothing
        // matches, the list is left as it is.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (bean.getId().equals(adapter.getData().get(i).getId())) {
                adapter.getData().get(i).setFav(bean.getStatus() == 1 ? true : false);
                adapter.notifyDataSetChanged();
                return;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, then clears the disposables of the login, comment and
        // favourite presenters.
        EventBus.getDefault().unregister(this);
        if (favPresenter != null) {
            favPresenter.clearDisposables();
        }
        if (commentListPresenter != null) {
            commentListPresenter.clearDisposables();
        }
        if (favoritePresenter != null) {
            favoritePresenter.clearDisposables();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void setCommentCnt(long count) {

    }

    @Override
    public void onCommentSent() {
        // These input callbacks act only once the box has been created; before any reply or edit
        // request they do nothing.
        if (commentPresenter != null)
            commentPresenter.resetInput();
    }

    @Override
    public void onSubmitFinished() {
        if (commentPresenter != null)
            commentPresenter.dismissLoading();
    }

    @Override
    public void showAccount() {
        if (commentPresenter != null) {
            // The account callback submits the comment waiting in the input box.
            commentPresenter.submit();
        }
    }


    @Override
    public SendComment createComment(Long commentCount, String commentTxt) {
        // Builds the comment from the given text, with the commentCount argument as the reply id,
        // fixed item and object ids, and type "news".
        SendComment sendComment = new SendComment();
        sendComment.setText(commentTxt);
        sendComment.setReply_id(commentCount);
        sendComment.setItem_id(57676);
        sendComment.setObject_id(57676);
        sendComment.setType("news");
        return sendComment;
    }

    @Override
    public void showCount(int count) {

    }

    @Override
    public void onVipStatusChanged(Integer status) {

        // Status 1 hides the subscription overlay; every other status value shows it.
        if (1 == status) {
            clKeepOut.setVisibility(View.GONE);
        } else if (2 == status || 0 == status) {
            clKeepOut.setVisibility(View.VISIBLE);
        } else {
            clKeepOut.setVisibility(View.VISIBLE);
        }

        // After each status change the first page is reloaded so the list reflects the new access
        // state.
        if (investmentPresenter != null && getAudioBlock != null) {
            investmentPresenter.loadFirstPage(getAudioBlock.getCategory_id(), -1, getAudioBlock.getType());
        }
    }

    @Override
    public void enableLoadMore(boolean isEnable) {

    }

    @Override
    public void showNews(List<NewsItem> news) {
        // Appends a loaded page to the current list.
        adapter.addData(news);

    }

    @Override
    public void showNewsPaged(List<NewsItem> news, int nextId) {
        // Replaces the whole list with the first page.
        adapter.setNewData(news);
    }

    @Override
    public void finishLoadMore() {
        // The three load-more callbacks map onto adapter states: complete allows another request,
        // fail shows the failure footer, and end shows that no more data exists.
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
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onNetworkStateChanged(boolean isNetworkAvailable) {
        super.onNetworkStateChanged(isNetworkAvailable);
        // Ends the refresh with the network flag as its success value and switches the loading
        // layout to its content.
        refreshLayout.finishRefresh(isNetworkAvailable);
        layoutLoading.showContent();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showCounts(int type, int position) {
        // position indexes the adapter data; type 1 marks the item as a favourite and any other
        // type clears it. setData redraws that row, and the following row is also refreshed when
        // it exists. Any exception, such as one from an out-of-range position, is ignored.
        try {
            NewsItem favItem = adapter.getData().get(position);
            favItem.setFav(type == 1);
            adapter.setData(position, favItem);
            int next = position + 1;
            if (next < adapter.getData().size()) {
                adapter.notifyItemChanged(next);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getPageName() {
        // Page name passed to the adapter in onCreate for statistics.
        return "星河学社栏目页";
    }
}
