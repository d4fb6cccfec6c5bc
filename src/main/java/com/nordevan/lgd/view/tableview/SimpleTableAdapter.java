/*
 * Runs a RecyclerView list of CheckState items that can be checked and reordered; the caller's
 * list is stored as given and changed in place. Subclasses supply the layouts and view ids. Each
 * holder wires an optional checkbox that flips isChecked, an optional move button that lifts its
 * item to the top, and an optional drag handle whose long press starts a drag. attachRecyclerView
 * must run before any drag, because it creates the ItemTouchHelper whose callbacks swap items,
 * report each step and fire onDataMoved when a drag that moved something ends.
 */
package com.nordevan.lgd.view.tableview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public abstract class SimpleTableAdapter<T extends CheckState> extends RecyclerView.Adapter {
    protected List<T> items;
    private OnCheckChangedListener checkChangedListener;
    private TableListener checkAndMoveListener;
    private ItemTouchHelper itemTouchHelper;
    private OnDataMovedListener dataMovedListener;
    private RecyclerView recyclerView;
    /**
     * Set in onMove and cleared when a drag starts, so clearView reports only drags that changed
     * the order.
     */
    private boolean moved;

    public interface OnCheckChangedListener {
        void onCheckChanged(int position, boolean isChecked);
    }

    public interface OnDataMovedListener {
        void onDataMoved();
    }

    /**
     * Looked up in every holder; an id that matches no view leaves that control unwired.
     */
    public abstract int getCheckboxId();

    public abstract int getMoveButtonId();

    public abstract int getDragHandleId();

    public abstract SimpleTableHolder createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(SimpleTableHolder holder, int position);

    public SimpleTableAdapter(@NonNull List<T> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds only while createHolder returns SimpleTableHolder instances.
        SimpleTableHolder tableHolder = (SimpleTableHolder) holder;
        bindHolder(tableHolder, position);
    }

    public class SimpleTableHolder extends RecyclerView.ViewHolder {
        View checkBox;
        View moveButton;
        View dragHandle;

        public SimpleTableHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(getCheckboxId());
            if (checkBox != null) {
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION comes up while a holder is being removed or its data awaits
                        // layout; the click is ignored then.
                        if (position == RecyclerView.NO_POSITION) return;
                        // Flips the stored flag, reports the new value, then rebinds every row.
                        boolean isChecked = !items.get(position).isChecked;
                        items.get(position).isChecked = isChecked;

                        if (checkChangedListener != null) {
                            checkChangedListener.onCheckChanged(position, isChecked);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            moveButton = itemView.findViewById(getMoveButtonId());
            if (moveButton != null) {
                moveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // Moves the tapped item to index 0 and shifts the items above it down by
                        // one; tapping C in [A, B, C] gives [C, A, B].
                        T item = items.remove(position);
                        items.add(0, item);

                        if (checkAndMoveListener != null) {
                            checkAndMoveListener.onItemChanged(item);
                        }
                        notifyDataSetChanged();

                        // scroll to 0 position and callback
                        if (recyclerView != null) {
                            // Scrolls to the top so the moved row is visible, then tells the
                            // data-moved listener.
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if (layoutManager != null) layoutManager.scrollToPosition(0);
                        }
                        if (dataMovedListener != null) dataMovedListener.onDataMoved();
                    }
                });
            }

            dragHandle = itemView.findViewById(getDragHandleId());
            if (dragHandle != null) {
                dragHandle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // itemTouchHelper is assigned only in attachRecyclerView, so that call
                        // must come first.
                        itemTouchHelper.startDrag(SimpleTableHolder.this);
                        return true;
                    }
                });
            }
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.checkChangedListener = listener;
    }

    public void setOnDataMovedListener(OnDataMovedListener listener) {
        this.dataMovedListener = listener;
    }

    public void setOnCheckAndMoveListener(TableListener onDragStartListener) {
        this.checkAndMoveListener = onDragStartListener;
    }

    void setAllChecked(boolean isChecked) {
        // Sets every flag and rebinds once, then gives one callback per index with the same value;
        // an empty list gets no callbacks.
        for (int i = 0; i < items.size(); i++)
            items.get(i).isChecked = isChecked;

        notifyDataSetChanged();

        for (int i = 0; i < items.size(); i++) {
            if (checkChangedListener != null)
                checkChangedListener.onCheckChanged(i, isChecked);
        }
    }

    void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Rows can only be dragged up or down; swipe flags are 0, so no swipe starts and
                // onSwiped stays empty.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps carry the dragged item to toPosition and shift the items between
                // by one; moving 1 to 3 in [A, B, C, D] swaps 1-2 then 2-3, giving [A, C, D, B].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                if (checkAndMoveListener != null) {
                    // The listener gets the target position first and the source position second.
                    checkAndMoveListener.onCellMoved(toPosition, fromPosition);
                }
                moved = true;
                // Animates only this step; ItemTouchHelper calls onMove once for each step of a
                // long drag.
                notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state means a drag has started, so the row is dimmed and moved is
                // cleared.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    ((SimpleTableHolder) viewHolder).itemView.setAlpha(0.7f);
                    moved = false;
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                ((SimpleTableHolder) viewHolder).itemView.setAlpha(1.0f);

                // Fires only if onMove ran during this drag.
                if (dataMovedListener != null && moved) dataMovedListener.onDataMoved();
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press on the row itself starts nothing, so drags begin only from the drag
                // handle.
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
}
