/*
 * Shows the user's reply messages in a pull-to-refresh, load-more list. onCreate builds the
 * adapter and a MyReplyPresenter bound to this fragment as its view, and onViewCreated wires the
 * RecyclerView and the listeners. The refresh and load-more listeners both call the presenter with
 * the session sid. onLazyInitView starts the first load through autoRefresh, and onDestroyView
 * drops pending requests through clearDisposables. Loaded pages come back through the MyReplyView
 * methods that the base fragment implements.
 */
package com.nordevan.lgd.quan.message.myreply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.fragment.BaseRefreshAndLoadFragment;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.message.adapter.MyReplyAdapter;
import com.nordevan.lgd.quan.message.bean.CommentMsg;
import com.nordevan.lgd.quan.message.bean.MyReplyMsgList;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class MyReplyFragment extends BaseRefreshAndLoadFragment<MyReplyMsgList.DataBean>
        implements MyReplyContract.MyReplyView {

    /**
     * Assigned by MyReplyFragment_ViewBinding from R.id.refreshLayout, and set to null again by
     * its unbind.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvReply;

    private MyReplyAdapter myReplyAdapter;
    private MyReplyContract.MyReplyPresenterApi presenter;

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return myReplyAdapter;
    }

    /**
     * Two items count as the same when their ids are equal, whatever their other fields hold. A
     * null id on oldOne throws here.
     */
    @Override
    public boolean isSameItem(MyReplyMsgList.DataBean oldOne, MyReplyMsgList.DataBean newOne) {
        return oldOne.getId().equals(newOne.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_fragment_message;
    }

    public static Fragment newInstance() {
        return new MyReplyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapter and presenter are created before any view exists and are kept as fields, so a
        // recreated view reuses the same pair.
        myReplyAdapter = new MyReplyAdapter();
        presenter = new MyReplyPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvReply.setLayoutManager(new LinearLayoutManager(getContext()));
        // The load-more footer must be set before the adapter is attached below.
        myReplyAdapter.setLoadMoreView(new LoadMoreView());
        rvReply.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.quan_segment_height)
                .colorResId(R.color.transparent)
                .build());
        rvReply.setAdapter(myReplyAdapter);
        // A manual pull and the autoRefresh in onLazyInitView both end here, and both restart from
        // the first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refresh(UserSession.getInstance().getSid());
            }
        });
        myReplyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next-page cursor is the id of the adapter's last item. With 10 items loaded
                // it is getItem(9).getId().
                presenter.loadMore(UserSession.getInstance().getSid(),
                        myReplyAdapter.getItem(myReplyAdapter.getData().size() - 1).getId());
            }
        }, rvReply);
        myReplyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentMsg item = (CommentMsg) adapter.getItem(position);
                // The clicked child view's id picks the action: the avatar opens the sender's
                // profile, and the content picture opens the feed's images starting at index 0.
                if (view.getId() == R.id.iv_avater) {
                    UserInfoActivity.start(getContext(), item.getFrom_uid());
                } else if (view.getId() == R.id.iv_contentPic) {
                    ImageGallery.start(getActivity(), 0, item.getComment().getFeed().getImages());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // CompositeDisposable.clear cancels in-flight loads but keeps the container usable, so the
        // same presenter can serve a recreated view.
        presenter.clearDisposables();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page loads only when the fragment is lazily initialised, not as soon as its
        // view is created.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.quan_empty_message;
    }

}
