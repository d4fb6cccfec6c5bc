/*
 * A list view holder base that keeps the owning adapter, the page path and tag, an edit-mode flag
 * and the view's context. It forwards clicks to the adapter's listeners with positions shifted
 * past any header rows, and subclasses fill it through ItemBinder.
 */
package com.nordevan.lgd.biz.history.holder;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class EditHolder<T> extends BaseViewHolder implements ItemBinder<T> {

    protected BaseQuickAdapter adapter;

    public String pagePath;
    public String pageTag;

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public EditHolder(View view) {
        super(view);

        this.context = view.getContext();
    }

    protected boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        // Kept so the click helpers below can reach the adapter's listeners and header count.
        this.adapter = adapter;
        return super.setAdapter(adapter);
    }

    protected BaseQuickAdapter requireAdapter() {
        return adapter;
    }

    protected void performItemClick() {
        // The index passed is the layout position minus the adapter's header count; layout
        // position 3 with one header gives item 2.
        requireAdapter().getOnItemClickListener().onItemClick(requireAdapter(),
                itemView,
                getLayoutPosition() - requireAdapter().getHeaderLayoutCount());
    }

    protected void performChildClick(View view) {
        // Does nothing when no child-click listener is set.
        if (requireAdapter().getOnItemChildClickListener() == null) {
            return;
        }
        requireAdapter().getOnItemChildClickListener().onItemChildClick(requireAdapter(),
                view,
                getLayoutPosition() - requireAdapter().getHeaderLayoutCount());
    }

    protected Context context;

    public Context getContext() {
        return context;
    }
}
