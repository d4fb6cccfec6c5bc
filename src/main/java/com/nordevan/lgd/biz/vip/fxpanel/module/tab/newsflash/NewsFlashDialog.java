/*
 * Shows a dialog listing news flashes for one futures item between a start and an end time, paged
 * ten at a time. Arguments set in newInstance are read in onCreate, which builds the adapter and a
 * NewsFlashPresenterImpl bound to this dialog. onViewCreated wires load-more and requests the
 * first page, and the presenter answers through showNews or showError. The page field is the next
 * page to request, and bindFragmentEvent lets the presenter end its requests at a fragment event.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.newsflash;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsFlashAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFlashDialog extends RxDialogFragment implements NewsFlashContract.NewsFlashView {
    private static final String TAG = "NewsFlashDialog";
    @BindView(R2.id.rv)
    RecyclerView mRecyclerView;
    private NewsFlashAdapter adapter;
    private int page = 1;
    private Futures futures;
    private String startTime;
    private String endTime;
    /**
     * Path text used for the content block and, with "/动态回顾" appended, as the adapter keyword.
     */
    private String extraPath;
    private NewsFlashContract.NewsFlashPresenter presenter;
    private List<NewsFlash> newsFlashList = new ArrayList<>();

    public static NewsFlashDialog newInstance(Futures futures, String startTime, String endTime, String extraPath) {
        NewsFlashDialog fragment = new NewsFlashDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("futures", futures);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("extraPath", extraPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        futures = (Futures) getArguments().getSerializable("futures");
        startTime = getArguments().getString("startTime");
        endTime = getArguments().getString("endTime");
        extraPath = getArguments().getString("extraPath");
        // buildAdapter needs futures and extraPath, so it must run after they are read.
        adapter = buildAdapter();
        presenter = new NewsFlashPresenterImpl(this);
    }

    private NewsFlashAdapter buildAdapter() {
        NewsFlashAdapter newsFlashAdapter = new NewsFlashAdapter(newsFlashList, R.layout.fxpanel_item_list_news_flash_daynight,
                R.layout.fxpanel_item_list_news_flash_daynight_vip, R.layout.fxpanel_item_list_news_flash_data_daynight);
        // Text before the first slash, else a fixed default: extraPath "A/B" gives the source
        // 内容块|A|<futures name>|动态回顾.
        String contentBlock = extraPath.contains("/") ? extraPath.split("/")[0] : "盯盘神器";
        newsFlashAdapter.setHighlight("会员页");
        newsFlashAdapter.setSource("内容块|" + contentBlock + "|" + futures.getName() + "|动态回顾");
        return newsFlashAdapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fxpanel_dialog_newsflash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setKeyword(extraPath + "/动态回顾");
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more sends the time window and no synonym words, with tag ids joined by the
                // presenter.
                presenter.loadNews(page, 10, futures, startTime, endTime, null, presenter.joinTagIds(futures));
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // The first page is requested once per view creation, unlike the tabs, which load when
        // they become visible.
        presenter.loadNews(page, 10, futures, startTime, endTime, null, presenter.joinTagIds(futures));

        // A tap on the root view, outside any child that handles it, closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized in onResume, where the dialog's window exists: full width, the height of its
        // content, and a transparent background so only the layout shows.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public void showNews(int page, List<NewsFlash> news) {
        if (page == 1) {
            newsFlashList.clear();
        }
        newsFlashList.addAll(news);
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.fxpanel_layout_empty, mRecyclerView, false));
        if (news.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // The field advances by one per delivery, whatever page arrived: page 1 arriving moves it
        // to 2.
        this.page += 1;
    }

    @Override
    public void showError() {
        // Leaves page unchanged, so retrying load-more asks for the same page.
        adapter.loadMoreFail();
    }

    @Override
    public <T> LifecycleTransformer<T> bindFragmentEvent(@NonNull FragmentEvent e) {
        return bindUntilEvent(e);
    }
}
