/*
 * Adapter for a single-selection list of category titles, where the selected row shows its title
 * in the selected color and a visible triangle. selectedPosition is checked when rows are bound.
 * selectedHolder is the holder currently showing the selection, so a click can unmark the old row
 * and mark the new one without rebinding. When pendingSelect is set, the first bind of row 0
 * selects it once. Clicks are reported to the CategoryItemClickListener with the row's adapter
 * position.
 */
package com.nordevan.lgd.view.dialog.subscribe;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.bean.TagItem;
import com.nordevan.lgd.view.dialog.R;

import java.util.List;

public class SubscribeCategoryListAdapter extends RecyclerView.Adapter {

    private List<TagItem> items;

    // child item padding
    private int itemPadding;

    // color holder
    private int selectedColor;
    private int unselectedColor;

    // default selected
    private boolean pendingSelect;
    // the selected holder
    private CategoryViewHolder selectedHolder;
    // the selected adapter position
    private int selectedPosition = RecyclerView.NO_POSITION;

    // listener
    private CategoryItemClickListener itemClickListener;

    SubscribeCategoryListAdapter(List<TagItem> items, int itemPadding, int selectedColor, int unselectedColor, boolean pendingSelect) {
        this.items = items;
        this.itemPadding = itemPadding;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.pendingSelect = pendingSelect;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscribe_category_list_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // Row 0 loses its top padding and row size-1 loses its bottom padding; each keeps the
        // holder's current padding on the other side. Other rows get itemPadding above and below,
        // and with a single row only the first branch applies.
        if (position == 0) { // header
            viewHolder.container.setPadding(0, 0, 0, viewHolder.container.getPaddingBottom());
        } else if (position == items.size() - 1) { // bottom
            viewHolder.container.setPadding(0, viewHolder.container.getPaddingTop(), 0, 0);
        } else {
            viewHolder.container.setPadding(0, itemPadding, 0, itemPadding);
        }
        viewHolder.titleView.setText(items.get(position).getName());
        // Cleared on use, so rebinding row 0 later does not take the selection back from a row
        // clicked since.
        if (pendingSelect && position == 0) {
            pendingSelect = false;
            selectedPosition = position;
        }
        // Remembers the holder now bound to the selected row so a click can unmark it directly.
        if (position == selectedPosition) {
            selectedHolder = viewHolder;
        }
        updateSelection(viewHolder, position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * INVISIBLE rather than GONE keeps the triangle's space, so the row layout does not shift when
     * the selection changes.
     */
    private void updateSelection(CategoryViewHolder viewHolder, boolean selected) {
        viewHolder.titleView.setTextColor(selected ? selectedColor : unselectedColor);
        viewHolder.triangleView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    void setOnItemClickListener(CategoryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        ViewGroup container;
        TextView titleView;
        ImageView triangleView;

        CategoryViewHolder(@NonNull final View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.category_container);
            titleView = (TextView) itemView.findViewById(R.id.tv_category_title);
            triangleView = (ImageView) itemView.findViewById(R.id.iv_selected_triangle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unmarks the old holder, marks this one and records its position before
                    // notifying. itemClickListener must be set before any click, as it is called
                    // without a null check.
                    if (selectedHolder != null) {
                        updateSelection(selectedHolder, false);
                    }
                    updateSelection(CategoryViewHolder.this, true);
                    selectedHolder = CategoryViewHolder.this;
                    selectedPosition = CategoryViewHolder.this.getAdapterPosition();
                    itemClickListener.onItemClick(itemView, CategoryViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    public interface CategoryItemClickListener {
        void onItemClick(View itemView, int position);
    }

}
