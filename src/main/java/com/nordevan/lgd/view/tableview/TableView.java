/*
 * Builds a two-pane list: a fixed-width left pane holding a title bar and a header RecyclerView,
 * and a HorizontalScrollView to its right holding a row header and a content RecyclerView. Both
 * lists are vertical and index the same positions, because header data and content data are
 * parallel lists; drags and deletes started from the header list swap or remove the same index in
 * both and notify both adapters. Vertical scrolling is mirrored between the two lists, and the end
 * of a drag re-aligns them by measured offsets. Column header data has to be set before the
 * content adapter, since the content setup reads the height of the first header row.
 */
package com.nordevan.lgd.view.tableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.List;

public class TableView extends RelativeLayout {
    private Context context;

    private LinearLayout headerPane;
    private LinearLayout rowHeaderPane;

    private View totalHeaderTitle;
    private View dragTitle;

    /**
     * Shared with the header adapter; drags and deletes mutate this same list in place.
     */
    private List<String> columnHeaderData;

    private RecyclerView headerRecyclerView;
    private RecyclerView contentRecyclerView;
    private TableHeaderAdapter headerAdapter;
    private TableAdapter contentAdapter;

    /**
     * The content adapter's own item list, so swaps and removals here change what that adapter
     * shows.
     */
    private List<?> contentData;

    private int columnWidth;
    private int ascendHintColor;
    private int descendHintColor;

    private HorizontalScrollView horizontalScrollView;
    private OnItemClickListener onItemClickListener;
    private OnTableScrollListener scrollListener;

    private ItemTouchHelper itemTouchHelper;


    public TableView(@NonNull Context context) {
        this(context, null);
    }

    public TableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TableView);
        // Falls back to 120dp, converted to pixels for the current screen density.
        columnWidth = array.getDimensionPixelOffset(R.styleable.TableView_columnWidth, dpToPx(120));
        ascendHintColor = array.getColor(R.styleable.TableView_ascendHintColor,
                getResources().getColor(R.color.default_ascend_hint_color));
        descendHintColor = array.getColor(R.styleable.TableView_descendHintColor,
                getResources().getColor(R.color.default_descend_hint_color));
        // The TypedArray has to be recycled once every attribute has been read.
        array.recycle();

        // Must run before the touch helper is built, because the helper attaches to
        // headerRecyclerView, which initViews creates.
        initViews();

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only vertical dragging is allowed; the zero swipe flags turn swiping off.
                return makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // With long-press dragging off, a drag starts only when something calls the helper
                // directly; the helper is passed to the header adapter for that.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps shift every item in between by one place; dragging from 1 to 4
                // swaps (1,2), (2,3), (3,4), so the moved item lands at 4 and the old items 2 to 4
                // move up to 1 to 3.
                if (fromPosition < toPosition) {
                    //当上层的item被拖到下层item时，所有下层的item上移
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(columnHeaderData, i, i + 1);
                        // The content list gets the same swaps, so both lists stay aligned index
                        // for index; this needs both lists to be set before any drag.
                        Collections.swap(contentData, i, i + 1);
                    }
                } else {
                    //当下层的item被拖到上层item时，所有上层的item下移
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(columnHeaderData, i, i - 1);
                        Collections.swap(contentData, i, i - 1);
                    }
                }
                headerAdapter.notifyItemMoved(fromPosition, toPosition);
                contentAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // The helper is attached only to the header list, so every holder it hands
                    // over comes from the header adapter.
                    TableHeaderAdapter.HeaderHolder h = (TableHeaderAdapter.HeaderHolder) viewHolder;
                    View view = h.slideLayout.findViewById(R.id.slide_container);
                    // The dragged row is highlighted for as long as the drag or selection lasts;
                    // clearView resets it to white.
                    view.setBackgroundColor(Color.LTGRAY);

                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // After a drag the two lists can end up at different offsets, so the content list
                // scrolls by the difference; a header at 340 and content at 300 scroll the content
                // by 40.
                contentRecyclerView.scrollBy(0,
                        RecyclerScrollHelper.
                                getScrollOffset(headerRecyclerView)
                                - RecyclerScrollHelper.
                                getScrollOffset(contentRecyclerView));
                TableHeaderAdapter.HeaderHolder h = (TableHeaderAdapter.HeaderHolder) viewHolder;
                View view = h.slideLayout.findViewById(R.id.slide_container);
                view.setBackgroundColor(Color.WHITE);
            }
        });
        itemTouchHelper.attachToRecyclerView(headerRecyclerView);
    }

    /**
     * 初始化视图，分开两行添加到RelativeLayout <br>
     * 第一行为固定列和列标题<br>
     * 第二行为HorizontalScrollView仅包含一个LinearLayout<br>
     * LinearLayout包含行标题和一个RecyclerView(剩余数据)
     */
    private void initViews() {
        /** 第一行开始 **/
        // init header pane
        headerPane = new LinearLayout(context);
        // Full width at first; setColumnWidth narrows it to the column width.
        headerPane.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        headerPane.setOrientation(LinearLayout.VERTICAL);

        //添加固定列
        View totalHeader = LayoutInflater.from(getContext()).inflate(R.layout.list_total_head, this, false);
        totalHeaderTitle = totalHeader.findViewById(R.id.total_header_title);
        dragTitle = totalHeader.findViewById(R.id.drag_title);
        headerPane.addView(totalHeader);

        headerRecyclerView = new RecyclerView(context);
        headerRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        headerPane.addView(headerRecyclerView);
        /** 第一行结束 **/

        // init row header pane
        rowHeaderPane = new LinearLayout(context);
        rowHeaderPane.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        rowHeaderPane.setOrientation(LinearLayout.VERTICAL);

        //添加行标题
        View rowHeader = LayoutInflater.from(getContext()).inflate(R.layout.list_row_header, this, false);
        rowHeaderPane.addView(rowHeader);

        //初始化剩余数据
        contentRecyclerView = new RecyclerView(context);
        contentRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        rowHeaderPane.addView(contentRecyclerView);
        /** 第二行结束 **/

        /* 以下为滚动联动 **/
        headerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The outside listener hears every scroll of the header list, including scrolls
                // mirrored from the content list.
                if (scrollListener != null) scrollListener.onScrolled(recyclerView, dx, dy);
                Log.d("Table", "dy:" + dy);
                // A scroll closes any row whose slide layout is open.
                if (headerAdapter.getOpenedLayout() != null) {
                    headerAdapter.getOpenedLayout().animateClose(false);
                }
                // Only a scroll in progress on this list is mirrored; the scrollBy call leaves the
                // other list idle, so its listener does not send the scroll back.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    contentRecyclerView.scrollBy(dx, dy);
                }
            }
        });
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    headerRecyclerView.scrollBy(dx, dy);
                }
            }
        });

        /*
         * add all views to table view
         * pay attention to their margins
         */
        // add the HorizontalScrollView containing row header pane and data pane
        horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        headerRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        contentRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

        addView(headerPane);
        horizontalScrollView.addView(rowHeaderPane);

        // Added after the header pane, so the scroll area is laid out over the right part of the
        // full-width header pane.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The scrolling area starts to the right of the fixed column. This margin starts at the
        // styled width and follows setColumnWidth.
        layoutParams.leftMargin = columnWidth;
        addView(horizontalScrollView, layoutParams);
    }

    /**
     * 设置行头布局
     *
     * @param layoutRes
     */
    public void setRowHeaderView(@LayoutRes int layoutRes) {
        View rowView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        // Index 0 holds the row header inflated in initViews, so the new view takes its place
        // above the content list.
        rowHeaderPane.removeViewAt(0);
        rowHeaderPane.addView(rowView, 0);
    }

    public void setColumnHeaderData(List<String> headerData) {
        this.columnHeaderData = headerData;
        // The adapter gets the width current at this moment; later setColumnWidth calls do not
        // reach it.
        headerAdapter = new TableHeaderAdapter(context, headerData, columnWidth);
        headerAdapter.setItemTouchHelper(itemTouchHelper);
        headerAdapter.setListener(new TableHeaderAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes the same index from both parallel lists; this needs
                // setTableContentAdapter to have been called first.
                columnHeaderData.remove(position);
                contentData.remove(position);
                headerAdapter.notifyItemRemoved(position);
                contentAdapter.notifyItemRemoved(position);
            }
        });
        // Header clicks and content clicks go to the same outside listener, with the position in
        // that list.
        headerAdapter.setOnItemClickListener(new TableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
        headerRecyclerView.setAdapter(headerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        headerRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置实体列表内容。
     *
     * @param adapter table adapter
     */
    public void setTableContentAdapter(@NonNull final TableAdapter adapter) {
        this.contentAdapter = adapter;
        adapter.setOnItemClickListener(new TableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
        // Kept so that header drags and deletes can change the content items in step with the
        // header items.
        contentData = adapter.getItems();
        // Posted so that it runs after the header list has laid out its rows; the header data must
        // be set and non-empty, or there is no child 0 to measure.
        headerRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int headHeight = TableView.this.headerRecyclerView.getChildAt(0).getHeight();
                // The content adapter gets the measured height of a header row.
                adapter.setMode(headHeight);
                contentRecyclerView.setAdapter(TableView.this.contentAdapter);
                contentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Starts at the top, level with a header list that has not been scrolled.
                contentRecyclerView.getLayoutManager().scrollToPosition(0);
            }
        });
    }

    /**
     * 设置列宽，需要在设置数据之前调用
     *
     * @param columnWidth
     */
    public void setColumnWidth(int columnWidth) {
        // Updates the field, the header pane width and the scroll area margin. Adapters created
        // earlier keep the width they were given.
        this.columnWidth = columnWidth;
        RelativeLayout.LayoutParams params = (LayoutParams) headerPane.getLayoutParams();
        // A width of 200 makes the fixed pane 200px wide and moves the scroll area so it starts
        // 200px from the left.
        params.width = columnWidth;
        headerPane.setLayoutParams(params);
        RelativeLayout.LayoutParams scrollParams = (LayoutParams) horizontalScrollView.getLayoutParams();
        scrollParams.leftMargin = columnWidth;
        horizontalScrollView.setLayoutParams(scrollParams);
    }

    private int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.0, 120dp gives
        // 240.5, which becomes 240.
        return (int) (dp * scale + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addOnScrollListener(OnTableScrollListener scrollListener) {
        // Only one listener is held, so a second call replaces the first.
        this.scrollListener = scrollListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the position of the clicked item in the header or content list.
         */
        void onItemClick(int column);
    }

    public interface OnTableScrollListener {
        /**
         * Called with each scroll of the header list.
         */
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
