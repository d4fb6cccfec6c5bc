/*
 * Shows column titles, each in a SlideLayout row with delete, confirm and drag-handle controls.
 * Tapping delete slides that row open to reveal the confirmation, and slides back the row opened
 * before, which openedLayout tracks. Confirm reports the row's position to the DeleteListener.
 * Long-pressing the handle starts a drag with the helper given to setItemTouchHelper.
 */
package com.nordevan.lgd.view.tableview;

import android.content.Context;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TableHeaderAdapter extends TableAdapter {
    private ItemTouchHelper itemTouchHelper;
    private Context context;
    private SlideLayout openedLayout;
    private List<String> titles;
    private DeleteListener deleteListener;
    /**
     * Every created holder is kept here, and one leaves only when its delete is confirmed while a
     * listener is set.
     */
    private List<HeaderHolder> holders = new ArrayList<>();
    private int columnWidth;

    TableHeaderAdapter(Context context, List<String> titles, int columnWidth) {
        this.context = context;
        this.titles = titles;
        this.columnWidth = columnWidth;
    }

    @Override
    public TableHolder createHolder(ViewGroup parent, int viewType) {
        HeaderHolder holder = new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_column_header, parent, false));
        // -1 keeps the layout's title width; any other value sets it in pixels.
        if (columnWidth != -1) {
            ViewGroup.LayoutParams params = holder.titleView.getLayoutParams();
            params.width = columnWidth;
        }

        holders.add(holder);
        Log.d("TableHeaderAdapter", "onCreateViewHolder_holder数：" + holders.size());
        return holder;
    }

    @Override
    public void bindHolder(TableHolder holder, int position) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        // Confirm starts unclickable on each bind and becomes clickable only when the row's delete
        // slide opens.
        headerHolder.confirmButton.setClickable(false);
        headerHolder.titleView.setText(titles.get(position));
        // With sliding enabled the row is reset to closed; otherwise the front panel is shown
        // shifted by openOffset.
        if (isSlideEnabled()) {
            headerHolder.slideLayout.resetPosition();
            headerHolder.slideLayout.setOpened(false);
        } else {
            headerHolder.slideLayout.setOpened(true);
        }
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public SlideLayout getOpenedLayout() {
        return this.openedLayout;
    }

    public void setListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public List<?> getItems() {
        return null;
    }

    interface DeleteListener {
        void onDelete(int position);
    }

    class HeaderHolder extends TableHolder implements View.OnClickListener {
        SlideLayout slideLayout;
        Button deleteButton;
        TextView confirmButton;
        TextView titleView;
        ImageView dragHandle;

        HeaderHolder(View itemView) {
            super(itemView);
            // Replaces the click listener set by TableHolder, so row clicks go through onClick
            // below.
            itemView.setOnClickListener(this);
            slideLayout = (SlideLayout) itemView.findViewById(R.id.slide_panel);
            deleteButton = (Button) itemView.findViewById(R.id.button_del);
            deleteButton.setOnClickListener(this);
            confirmButton = (TextView) itemView.findViewById(R.id.confirm_del);
            confirmButton.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dragHandle = (ImageView) itemView.findViewById(R.id.img_drag);
            dragHandle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemTouchHelper.startDrag(HeaderHolder.this);
                    return true;
                }
            });
            dragHandle.setOnClickListener(this);
        }

        /**
         * Always sets this holder's confirm button, even when layout belongs to another row; a
         * null layout, before any row has opened, does only that.
         */
        private void updateSlide(SlideLayout layout, boolean isOpened) {
            confirmButton.setClickable(isOpened);
            if (layout == null) return;

            // Opening slides the layout to hintOffset through animateClose(false); closing slides
            // it back to 0.
            if (isOpened) layout.animateClose(false);
            else layout.animateOpen(false);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_del) {
                // Disables drag, closes the previously opened row, records this one and opens it.
                dragHandle.setLongClickable(false);
                updateSlide(openedLayout, false);
                openedLayout = slideLayout;
                updateSlide(slideLayout, true);
            } else if (id == R.id.img_drag) {
                // Closes the delete slide and re-enables long-press dragging.
                slideLayout.animateOpen(false);
                dragHandle.setLongClickable(true);
            } else if (id == R.id.confirm_del) {
                if (deleteListener != null) {
                    holders.remove(this);
                    deleteListener.onDelete(getLayoutPosition());
                }
            } else {
                // Other clicks close the slide, and the item click is reported only when sliding
                // is disabled.
                updateSlide(slideLayout, false);
                if (!isSlideEnabled())
                    onItemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }
}
