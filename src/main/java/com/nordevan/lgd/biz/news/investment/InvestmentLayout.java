/*
 * Shows a short comment panel that acts as the view for two comment presenters and feeds a comment
 * adapter. Reply taps on a comment, or on the first of its sub-comments, are logged through the
 * session module and passed to the hosting context when it implements OnReplyListener. Edit taps
 * post an EvenEditBean on the EventBus, and so does a first page that comes back empty. After a
 * comment is sent, the list reloads at most five items, and setNewDatas shows the "more" link only
 * when exactly five return.
 */
package com.nordevan.lgd.biz.news.investment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.adapter.VideoCommentAdapter;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.comment.CommentContract;
import com.nordevan.lgd.biz.news.comment.CommentPresenterImpl;
import com.nordevan.lgd.biz.news.comment.input.CommentContracts;
import com.nordevan.lgd.biz.news.comment.list.NewsCommentActivity;
import com.nordevan.lgd.biz.news.investment.bean.EvenEditBean;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.actionview.ActionView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InvestmentLayout extends FrameLayout implements CommentContract.CommentView, CommentContracts.CommentView {
  @BindView(R.id.recycler_view)
  RecyclerView rvDetail;

  @BindView(R.id.av_edit)
  ActionView avEdit;

  @BindView(R.id.tv_more)
  TextView tvMore;

  private CommentContract.CommentPresenter presenter;
  private Object bean;
  private CommentContracts.CommentPresenter disposables;
  private VideoCommentAdapter adapter;
  private CommentRefreshListener commentRefreshListener;
  private boolean autoLoad = true;
  private String type;
  /**
   * Stays 0 in this class, so every reload asks for the same page.
   */
  private int page = 0;

  public InvestmentLayout(@NonNull Context context) {
    super(context);
    init();
  }

  public InvestmentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public InvestmentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public Object getBean() {
    return bean;
  }

  private void init() {
    // Inflated with attachToRoot true so the panel's views become children of this FrameLayout;
    // this must precede ButterKnife.bind, which looks them up by id under this.
    LayoutInflater.from(getContext()).inflate(R.layout.layout_investment_comment, this, true);
    ButterKnife.bind(this, this);
    // init runs once per instance from whichever constructor is used, so adapter is still null
    // here and the presenters and adapter are built once.
    if (adapter == null) {
      presenter = new CommentPresenterImpl(this);
      disposables = new com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl(this);
      rvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
      adapter = new VideoCommentAdapter(presenter, "");
      adapter.setSourceType("news");
      adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          // tv_reply replies to the tapped comment itself, while tv_child_reply targets its first
          // sub-comment.
          if (view.getId() == R.id.tv_reply) {
            CommentItem item = (CommentItem) adapter.getItem(position);
            replyToComment(item);
            SessionModule.instance().sendLogSelectFuncId("点击回复", String.valueOf(item.getId()), "news", new ArrayList<>());
          } else if (view.getId() == R.id.tv_child_reply) {
            CommentItem item = (CommentItem) adapter.getItem(position);
            // Logged before the sub-comment check, so the tap is recorded even when there is no
            // sub-comment to reply to.
            SessionModule.instance().sendLogSelectFuncId("点击回复", String.valueOf(item.getId()), "news", new ArrayList<>());
            // Reply to the first sub-comment if there is one
            if (item.getSubs() != null && item.getSubs().getItems() != null &&
                item.getSubs().getItems().size() != 0) {
              replyToComment(item.getSubs().getItems().get(0));
            }
          }
        }
      });
    }
    // The "more" link opens the comment list screen with a constant id.
    rvDetail.setAdapter(adapter);
    tvMore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NewsCommentActivity.start(getContext(), 57676L);
      }
    });
    avEdit.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The edit button only posts an event; this layout does nothing else on the tap.
        EventBus.getDefault().post(new EvenEditBean());
      }
    });
  }

  /**
   * Does nothing unless the context implements OnReplyListener; passes this layout so the listener
   * can refer back to the panel that asked.
   */
  private void replyToComment(CommentItem item) {
    if (getContext() == null) {
      return;
    }
    if (getContext() instanceof OnReplyListener) {
      ((OnReplyListener) getContext()).onReply(item.getNick(), item.getId(), this);
    }
  }


  @Override
  public void setCommentCnt(long cnt) {
  }

  @Override
  public void onCommentSent() {
    // Reloads with page and type as held, capped at 5, so the refreshed comments reach
    // setNewDatas.
    presenter.loadPage(page, type, 0L, 5);
  }

  @Override
  public void onNetworkStateChanged(boolean isConnected) {
  }

  @Override
  public void onSubmitFinished() {
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops the list presenter's pending requests once detached, so results no longer reach a
    // panel that is off screen.
    presenter.clearDisposables();
  }

  public List<CommentItem> getListData() {
    // Without an adapter a new empty list is returned, never null.
    if (adapter != null)
      return adapter.getData();
    return new ArrayList<>();
  }

  @Override
  public void showLiked(long id) {
    adapter.increaseLikeCount(id);
  }

  @Override
  public void setNewDatas(List<CommentItem> commentItemList) {
    // An empty list hides both links and posts the same event as the edit tap; a null list takes
    // the else branch and shows edit. With 3 items edit shows and tvMore keeps its earlier
    // visibility; with 5, tvMore also shows.
    if (commentItemList != null && commentItemList.size() == 0) {
      tvMore.setVisibility(View.GONE);
      avEdit.setVisibility(View.GONE);
      EventBus.getDefault().post(new EvenEditBean());
    } else {
      avEdit.setVisibility(View.VISIBLE);
    }
    if (commentItemList != null && commentItemList.size() == 5) {
      tvMore.setVisibility(View.VISIBLE);
    }
    adapter.setNewData(commentItemList);

  }

  @Override
  public void enableLoadMore(boolean enable) {
  }

  @Override
  public void showComments(List<CommentItem> list) {
    // Appends, unlike setNewDatas, which replaces the adapter's data.
    adapter.addData(list);
  }

  @Override
  public void showLoadMoreFail() {
  }

  @Override
  public void showNoMoreData() {
  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void finishLoadMore() {
  }

  @Override
  public void showEmpty() {
  }

  @Override
  public void onPageTitleSet(String pageTitle) {
  }

  @Override
  public void showToast(String message) {
    // Messages are shown only when the panel sits directly in an InvestmentActivity; otherwise
    // they are dropped.
    if (getContext() instanceof InvestmentActivity) {
      ((InvestmentActivity) getContext()).showToast(message);
    }
  }

  public interface OnReplyListener {
    void onReply(String name, long id, InvestmentLayout popWindow);
  }

  public void setCommentRefreshListener(CommentRefreshListener commentRefreshListener) {
    this.commentRefreshListener = commentRefreshListener;
  }

  public CommentRefreshListener getCommentRefreshListener() {
    return commentRefreshListener;
  }
}
