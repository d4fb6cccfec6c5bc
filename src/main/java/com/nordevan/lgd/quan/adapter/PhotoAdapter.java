/*
 * Grid adapter for photos attached to a post, mixing photo cells and an "add" cell by item type.
 * Every cell is forced to a square of itemSize pixels on each bind. Photo cells report clicks on
 * the image and on the close button, and the add cell reports clicks on its add button. All of
 * these go through the adapter's child-click listener, so the owner handles preview, removal and
 * picking.
 */
package com.nordevan.lgd.quan.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.image.ImageHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.PostPhoto;

import java.util.ArrayList;

public class PhotoAdapter extends BaseMultiItemQuickAdapter<PostPhoto, BaseViewHolder> {
    /**
     * These values must match what PostPhoto.getItemType returns, because
     * BaseMultiItemQuickAdapter picks the layout registered in the constructor by that type.
     */
    final int TYPE_PHOTO = 1;
    final int TYPE_ADD = 2;
    private int itemSize;

    public PhotoAdapter(int itemSize) {
        super(new ArrayList<PostPhoto>());
        this.itemSize = itemSize;
        addItemType(TYPE_PHOTO, R.layout.quan_photo_grid_item);
        addItemType(TYPE_ADD, R.layout.quan_photo_grid_add);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder holder, PostPhoto item) {
        bindPhoto(holder, item);
    }

    protected void bindPhoto(BaseViewHolder holder, PostPhoto item) {
        View view = holder.itemView;
        {
            // The size is reapplied on every bind because recycled views keep whatever layout
            // params they were given before.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            view.setLayoutParams(params);
        }

        // A cell of any other type still gets the square size, but no click listeners.
        if (holder.getItemViewType() == TYPE_PHOTO) {

            ImageHelper.load(item.getPath(), (ImageView) holder.getView(R.id.iv_photo));
            holder.addOnClickListener(R.id.iv_close);
            holder.addOnClickListener(R.id.iv_photo);
        } else if (holder.getItemViewType() == TYPE_ADD) {
            holder.addOnClickListener(R.id.iv_add);
        }
    }

}
