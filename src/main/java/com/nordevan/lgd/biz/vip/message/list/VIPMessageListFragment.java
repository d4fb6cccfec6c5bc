/*
 * Shows one VIP message channel in a pull-to-refresh list and calls VIPMessageLoader on refresh
 * and load-more events. Two paging schemes share the pushes list. The channel whose id is "99999"
 * fetches audio items by page number. Every other channel fetches VIP messages by a timestamp
 * cursor kept in lastTime. The loader answers through the MessageListView callbacks, which merge
 * results into pushes, update the adapter's load-more state and advance the cursor or page.
 */
package com.nordevan.lgd.biz.vip.message.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.biz.vip.message.bean.VIPMessageChannel;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.support.util.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP 消息列表
 */
public class VIPMessageListFragment extends BaseFragment implements MessageListContract.MessageListView {
	private static final String TAG = "VIPMessageListFragment";
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	private VIPMessageAdapter adapter;
	private VIPMessageChannel channel;
	/**
	 * The adapter renders this same list; the callbacks change it in place and then notify the
	 * adapter.
	 */
	private List<Push> pushes = new ArrayList<>();
	private VIPMessageLoader loader;

	/**
	 * Cursor for timestamp paging: null means start from the newest, otherwise it is one second
	 * before the oldest item shown.
	 */
	private String lastTime;

	/**
	 * Next page to request for audio paging; it starts at 1 and grows by one after every
	 * onMoreLoaded.
	 */
	private int page = 1;

	/**
	 * Keeps the channel in the arguments so it survives recreation; onCreate reads it back.
	 */
	public static VIPMessageListFragment newInstance(VIPMessageChannel channel, String jStatisticPath) {
		VIPMessageListFragment f = new VIPMessageListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("channel", channel);
		bundle.putString("JStatisticPath", jStatisticPath);
		f.setArguments(bundle);
		return f;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channel = (VIPMessageChannel) getArguments().getSerializable("channel");
		adapter = new VIPMessageAdapter(pushes, channel, getStatisticPath(),getPageTitle());
		loader = new VIPMessageLoader(this);
	}

	@Override
	public String getStatisticSuffix() {
		if (channel!=null) {
			return channel.getName();
		}
		return "";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_vip_message_list;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				if ("99999".equals(channel.getId())){
					loader.loadAudioMessages(page);
				} else {
					loader.loadVipMessages(channel.getId(),lastTime);
				}
			}
		}, recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Resets both cursors so the response replaces the list instead of appending to
				// it.
				lastTime = null;
				page=1;
				if ("99999".equals(channel.getId())){
					loader.loadAudioMessages(page);
				} else {
					loader.loadVipMessages(channel.getId(),lastTime);
				}
			}
		});

		// Refreshes automatically only when nothing is loaded, so a view that still holds data
		// keeps it.
		if (pushes.isEmpty()) {
			refreshLayout.autoRefresh();
		}
	}

	@Override
	public void onRefreshLoaded(List<Push> mPushes,String lastTimestamp) {
		refreshLayout.finishRefresh();
		// A null timestamp marks a refresh, so the old rows are dropped; a non-null one means
		// load-more, and the batch is appended.
		if (lastTimestamp == null) pushes.clear();

		pushes.addAll(mPushes);
		adapter.notifyDataSetChanged();
		adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(com.nordevan.lgd.fmtvlive.R.layout.fmtvlive_layout_empty, recyclerView, false));

		// An empty batch ends load-more; a non-empty batch allows another request.
		if (mPushes.isEmpty()) {
			adapter.loadMoreEnd();
		} else {
			adapter.loadMoreComplete();
		}

		// If the oldest item reads 10:00:00, the cursor becomes 09:59:59, so the next request
		// starts just before that item.
		if (pushes.size() > 0) {
			lastTime = pushes.get(pushes.size() - 1).getTime();
			lastTime = DateUtils.formatTime(DateUtils.parseDateTime(lastTime) - 1000, "yyyy-MM-dd HH:mm:ss");
		}
	}


	@Override
	public void onMoreLoaded(List<Push> mPushes, int page) {
		refreshLayout.finishRefresh();
		// page is the number that was requested, so page 1 replaces the list; this.page then
		// advances for the next request.
		if (page == 1) pushes.clear();

		pushes.addAll(mPushes);
		adapter.notifyDataSetChanged();

		adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(com.nordevan.lgd.fmtvlive.R.layout.fmtvlive_layout_empty, recyclerView, false));

		if (mPushes.isEmpty()) {
			adapter.loadMoreEnd();
		} else {
			adapter.loadMoreComplete();
		}

		this.page++;
	}

	@Override
	public void onLoadFailed() {
		// Stops the refresh spinner and marks the load-more footer as failed.
		refreshLayout.finishRefresh();
		adapter.loadMoreFail();
	}
}
