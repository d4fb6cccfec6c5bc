/*
 * Base vlayout sub-adapter that shows a list of items followed by one status row, or a full-size
 * empty or error row when the list is empty. getItemCount adds one extra position while hasMore is
 * true. getItemViewType maps that extra position to 666 and any position of an empty list to 777.
 * createStateViewHolder and bindStateViewHolder handle those types themselves and pass the other
 * types to the abstract data methods. The show* methods set loadStatus, clear loadMoreRequested
 * and rebind position items.size(), which is the status row, or the empty row when there are no
 * items. Binding the status row in the loading state calls LoadMoreListener.onLoadMore once until
 * loadMoreRequested is cleared again.
 */
package com.nordevan.lgd.biz.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.loadmore.view.BubbleCircle;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public abstract class AbsDelegatePagerAdapter<D, T extends AbsViewHolder> extends DelegateAdapter.Adapter {

    /**
     * Value 5 only changes the empty row; the status row branches on 1 to 4.
     */
    private int loadStatus = 1; //1:开始 2:加载中 3: 加载失败 4: 没有更多 5: 网络失败
    /**
     * Set when onLoadMore fires from a bind or a retry click, so rebinding a visible status row
     * does not request the same page again; each show* method and resetLoadMoreRequested clear it.
     */
    private boolean loadMoreRequested = false;
    /**
     * While true, getItemCount reserves one extra position after the items; disableLoadMore turns
     * it off and nothing here sets it back.
     */
    private boolean hasMore = true;
    public String headerText, footerText;
    /**
     * Called by the error button on the empty row when loadStatus is 5.
     */
    private View.OnClickListener reloadClickListener;

    protected List<D> items = new ArrayList<>();

    /**
     * Image for the empty row; taken from the skin in the constructor, and it can be replaced with
     * setEmptyDrawable before the empty row is created or rebound.
     */
    private Drawable emptyDrawable;

    private LoadMoreListener loadMoreListener;

    /**
     * Only setRecyclerView assigns this, not onAttachedToRecyclerView, so the empty row uses
     * wrap-content height until it is set.
     */
    private RecyclerView recyclerView;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindStateViewHolder((T) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // RecyclerView's own attach hook is not called here; applyFontToHolder calls it before
        // applying the typeface.
        applyFontToHolder((T) holder);
    }

    public AbsDelegatePagerAdapter() {
        emptyDrawable = SkinUtils.getDrawable(R.drawable.ic_common_no_data);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void replaceItems(List<D> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<D> getItems() {
        return this.items;
    }

    public void appendItems(List<D> items) {
        this.items.addAll(items);
        // Example: with 10 items, appending 5 makes the size 15 and reports 5 inserts starting at
        // 10, which moves the status row from 10 to 15.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    @Override
    public int getItemCount() {
        // Example: 3 items with hasMore give 4 rows, the last one the status row; an empty list
        // gives 1 row, the empty row, or 0 rows once load more is disabled.
        return items.size() + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to 777 while the list is empty, which covers the single row that
        // getItemCount then reports.
        if (items.size() == 0) {
            return 777;
        } else if(position < 0 || position >= items.size()) {
            return 666; //loading状态头部底部状态
        }
        // Subclass types must avoid 0, 666 and 777, because createStateViewHolder intercepts those
        // before createDataViewHolder.
        return getDataItemViewType(position);
    }

    protected abstract int getDataItemViewType(int position);

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    public T createStateViewHolder(@NonNull ViewGroup parent, int viewType) {
        T viewHolder;

        if (viewType == 666) {
            View loadingContianer = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loadmore, parent, false);
            viewHolder = (T) new AbsViewHolder(loadingContianer) {
                @Override
                public void bind(Object t) {

                }
            };
            return viewHolder;
        } else if (viewType == 0) {
            // Type 0 gives a blank placeholder row with nothing to bind.
            View loadingContianer = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_blank, parent, false);
            viewHolder = (T) new AbsViewHolder(loadingContianer) {
                @Override
                public void bind(Object t) {

                }
            };
            return viewHolder;
        } else if (viewType == 777) {
            View emptyContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
            ImageView imageView = (ImageView) emptyContainer.findViewById(R.id.iv_empty);
            // The drawable is also applied at creation, so the row shows it before the first bind.
            imageView.setImageDrawable(getEmptyDrawable());
            viewHolder = (T) new AbsViewHolder(emptyContainer) {
                @Override
                public void bind(Object t) {

                }
            };
            return viewHolder;
        } else {
            return createDataViewHolder(parent, viewType);
        }
    }

    public Drawable getEmptyDrawable() {
        return emptyDrawable;
    }

    public void setEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
    }

    protected abstract T createDataViewHolder(ViewGroup viewGroup, int dataType);

    public void applyFontToHolder(@NonNull T viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        // itemView must be a ViewGroup, or this cast throws ClassCastException.
        TypefaceApplier.applyTypefaceToViewGroup(viewHolder.itemView.getContext(), (ViewGroup) viewHolder.itemView);
    }

    public void bindStateViewHolder(@NonNull T holder, int position) {
        if (getItemViewType(position) == 666) {
            TextView tv_status = (TextView) holder.itemView.findViewById(R.id.tv_status);
            BubbleCircle bc_loading = (BubbleCircle) holder.itemView.findViewById(R.id.bc_loading);

            if (loadStatus == 2) {
                tv_status.setVisibility(View.GONE);
                bc_loading.setVisibility(View.VISIBLE);
                // Without this guard, rebinding from scrolling or from notifyItemChanged would
                // call onLoadMore again for the same page.
                if (!loadMoreRequested) {
                    //防止重复请求
                    loadMoreRequested = true;
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            } else if (loadStatus == 4) {
                tv_status.setVisibility(View.VISIBLE);
                bc_loading.setVisibility(View.GONE);
                tv_status.setText("没有更多了");
                // Removes a retry listener that an earlier failed state may have left on a
                // recycled row.
                holder.itemView.setOnClickListener(null);
            } else if (loadStatus == 3) {
                // 加载失败
                tv_status.setVisibility(View.VISIBLE);
                bc_loading.setVisibility(View.GONE);
                tv_status.setText("加载失败");

                // A tap switches to the loading state and, because showLoadFailed cleared
                // loadMoreRequested, fires onLoadMore once; the row is not rebound, so only its
                // text changes until a show* method notifies.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadStatus = 2;
                        TextView tv_tmp = (TextView) v.findViewById(R.id.tv_status);
                        tv_tmp.setText("加载中.");
                        if (!loadMoreRequested) {
                            loadMoreRequested = true;
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                });
            } else if (loadStatus == 1) {
                bc_loading.setVisibility(View.GONE);
                tv_status.setText("未设置状态");
            }
        } else if (getItemViewType(position) == 777) {
            ImageView ivEmpty = holder.itemView.findViewById(R.id.iv_empty);
            TextView tvEmpty = holder.itemView.findViewById(R.id.tv_empty);
            TextView pageErrorButton = holder.itemView.findViewById(R.id.page_error_button);

            // Status 5 turns the empty row into a network error page whose button forwards to
            // reloadClickListener.
            if (loadStatus == 5) {
                ivEmpty.setImageDrawable(SkinUtils.getDrawable(R.drawable.ic_common_no_network));
                tvEmpty.setText("加载失败");
                pageErrorButton.setVisibility(View.VISIBLE);
                pageErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reloadClickListener != null) {
                            reloadClickListener.onClick(v);
                        }
                    }
                });
            } else {
                ivEmpty.setImageDrawable(getEmptyDrawable());
                tvEmpty.setText("暂无数据");
                pageErrorButton.setVisibility(View.GONE);
            }

            // Uses the RecyclerView's height when it is known, for example 1200 px, so the message
            // sits on a full-page row; with no RecyclerView set, or before layout, the height is 0
            // and the row wraps its content.
            if (getRecyclerHeight() > 0) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getRecyclerHeight()));
            } else {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            bindDataViewHolder(holder, position);
        }

    }

    public void setOnReloadClickListener(View.OnClickListener reloadClickListener) {
        this.reloadClickListener = reloadClickListener;
    }

    public int getRecyclerHeight() {
        if (recyclerView != null) {
            return recyclerView.getHeight();
        } else {
            return 0;
        }
    }

    protected abstract void bindDataViewHolder(@NonNull T holder, int position);

    public void showLoading() {
        loadStatus = 2;
        loadMoreRequested = false;
        // items.size() is the status row position, or 0 for the empty row when there are no items.
        notifyItemChanged(items.size());
    }

    public void showLoadFailed() {
        loadStatus = 3;
        loadMoreRequested = false;
        notifyItemChanged(items.size());
    }

    public void showNetworkError() {
        loadStatus = 5;
        loadMoreRequested = false;
        notifyItemChanged(items.size());
    }

    public void showNoMore() {
        loadStatus = 4;
        loadMoreRequested = false;
        notifyItemChanged(items.size());
    }

    /**
     * Lets the status row request again on its next bind without changing loadStatus.
     */
    public void resetLoadMoreRequested() {
        loadMoreRequested = false;
        notifyItemChanged(items.size());
    }

    public void disableLoadMore() {
        // No notification is sent, so the extra row disappears only after the caller notifies the
        // adapter.
        hasMore = false;
    }

}
