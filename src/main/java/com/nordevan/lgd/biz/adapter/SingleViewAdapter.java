/*
 * Supplies a vlayout delegate section that holds exactly one view: getItemCount is fixed at one,
 * and every position gets the same fixed view type. Subclasses give the layout resource and fill
 * the holder in bindItem; the default layout helper is a SingleLayoutHelper. The holder can route
 * clicks on chosen child views to the listener set on the adapter.
 */
package com.nordevan.lgd.biz.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;

/*
  * 带View的适配器
  */
public abstract class SingleViewAdapter extends DelegateAdapter.Adapter {

    protected String title;
    protected String subtitle;
    protected String label;
    /**
     * Set to the most recently created holder, together with context, each time
     * createSingleViewHolder runs.
     */
    protected SingleViewHolder currentHolder;
    protected Context context;

    private LayoutHelper layoutHelper;
    private String layoutName;
    private OnItemChildClickListener childClickListener;

    public SingleViewAdapter(String layoutName, @NonNull LayoutHelper layoutHelper) {
        this.layoutName = layoutName;
        this.layoutHelper = layoutHelper;
    }

    public SingleViewAdapter(String layoutName) {
        this(layoutName, new SingleLayoutHelper());
    }

    public SingleViewAdapter() {
        this("");
    }

    /**
     * Read at click time, so it may be set before or after holders wire their children; while it
     * is null, clicks are ignored.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener li) {
        childClickListener = li;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public static class SingleViewHolder extends AbsViewHolder {

        private SingleViewAdapter owner;

        public SingleViewHolder(View itemView, SingleViewAdapter adapter) {
            super(itemView);
            this.owner = adapter;
        }

        /**
         * Left empty; the adapter's bindItem does the binding.
         */
        @Override
        public void bind(Object data) {

        }

        /**
         * The id must exist in the inflated layout, since the click listener is set directly on
         * the view that is found.
         */
        public void setChildClickListener(int id) {
            itemView.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean hasListener = owner.childClickListener != null;
                    if (!hasListener) {
                        return;
                    }
                    owner.childClickListener.onChildClick(v);
                }
            });
        }

    }

    public interface OnItemChildClickListener {
        void onChildClick(View v);
    }

    public abstract void bindItem(SingleViewHolder holder, int position);

    protected abstract int getLayoutResId();

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed constant, the same for every position.
        return 0x4e1f;
    }

    public SingleViewHolder createSingleViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated without attaching, so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(), parent, false);

        currentHolder = new SingleViewHolder(view, this);
        return currentHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSingleViewHolder(parent, viewType);
    }
}
