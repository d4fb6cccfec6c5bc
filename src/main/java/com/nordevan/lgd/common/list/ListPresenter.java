package com.nordevan.lgd.common.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a RefreshLoadView's list: puts pages into its adapter, ends the refresh and load-more
 * states of its refresh layout and adapter, and shows the empty and error views.
 */
@SuppressWarnings("unchecked")
public class ListPresenter<D> {

    private final RefreshLoadView<D> view;
    private View.OnClickListener errorButtonListener;

    public ListPresenter(RefreshLoadView<D> view) {
        this.view = view;
    }

    private BaseQuickAdapter adapter() {
        return view.getAdapter();
    }

    private void finishRefresh() {
        SmartRefreshLayout layout = view.getRefreshLayout();
        if (layout != null) layout.finishRefresh();
    }

    /** Replaces the rows with a refreshed first page. */
    public void setData(List<D> data) {
        finishRefresh();
        if (adapter() != null) adapter().setNewData(data == null ? new ArrayList<D>() : new ArrayList<>(data));
    }

    /** Adds a further page, without the rows the list already holds. */
    public void appendData(List<D> data) {
        if (adapter() == null || data == null) return;
        List<D> current = adapter().getData();
        List<D> fresh = new ArrayList<>();
        for (D item : data) {
            boolean known = false;
            for (D old : current) {
                if (view.isSameItem(old, item)) {
                    known = true;
                    break;
                }
            }
            if (!known) fresh.add(item);
        }
        adapter().addData(fresh);
    }

    public void addFirstItem(D item) {
        if (adapter() != null) adapter().addData(0, item);
    }

    public void setRefreshEnabled(boolean enabled) {
        SmartRefreshLayout layout = view.getRefreshLayout();
        if (layout != null) {
            layout.finishRefresh();
            layout.setEnableRefresh(enabled);
        }
    }

    public void finishLoadMore() {
        if (adapter() != null) adapter().loadMoreComplete();
    }

    public void showNoMoreData() {
        if (adapter() != null) adapter().loadMoreEnd();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (adapter() != null) adapter().setEnableLoadMore(enabled);
    }

    public void showLoadMoreFailed() {
        if (adapter() != null) adapter().loadMoreFail();
    }

    /** Empties the list and shows the empty-data view in its place. */
    public void showEmptyView() {
        finishRefresh();
        if (adapter() == null) return;
        adapter().setNewData(new ArrayList<D>());
        adapter().setEmptyView(R.layout.comm_empty_data);
    }

    /** Sets the empty view's picture (0 keeps the layout's own) and text. */
    public void setEmptyImageAndText(int imageRes, String text) {
        if (adapter() == null || adapter().getEmptyView() == null) return;
        View empty = adapter().getEmptyView();
        ImageView image = empty.findViewById(R.id.iv_pic);
        if (image != null && imageRes != 0) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(imageRes);
        }
        TextView content = empty.findViewById(R.id.tv_content);
        if (content != null) content.setText(text);
    }

    /** Empties the list and shows the load-error view, whose button runs the error listener. */
    public void showErrorView() {
        finishRefresh();
        if (adapter() == null) return;
        adapter().setNewData(new ArrayList<D>());
        adapter().setEmptyView(R.layout.comm_list_error);
        View retry = adapter().getEmptyView().findViewById(R.id.btn_retry);
        if (retry != null && errorButtonListener != null) retry.setOnClickListener(errorButtonListener);
    }

    public void setOnErrorButtonClickListener(View.OnClickListener listener) {
        errorButtonListener = listener;
        if (adapter() != null && adapter().getEmptyView() != null) {
            View retry = adapter().getEmptyView().findViewById(R.id.btn_retry);
            if (retry != null) retry.setOnClickListener(listener);
        }
    }
}
