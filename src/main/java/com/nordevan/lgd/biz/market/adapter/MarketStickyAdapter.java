/*
 * Supplies a vlayout section of exactly one row: a sticky header holding a three-tab strip and a
 * sort icon. onCreateViewHolder inflates the header. onBindViewHolder records the current holder
 * and, when it differs from the last one, fills in the tab titles, restores the last selected tab
 * and installs the selection listener. Selecting a tab stores its index in selectedTab and
 * forwards it, with the holder, to the listener registered through setOnItemChildClickListener.
 * Tapping the sort icon drops down the SortWindow passed to the constructor.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.Tab;
import com.nordevan.lgd.biz.search.sort.SortWindow;

import java.util.ArrayList;
import java.util.Arrays;

public class MarketStickyAdapter extends DelegateAdapter.Adapter {

    private static final String TAG = "MarketStickyAdapter";
    private StickyViewHolder stickyViewHolder;
    private boolean tabsInitialized;
    private boolean stickyEnabled  = true;
    /**
     * The tab titles are fixed here, and their order defines the indexes held in selectedTab and
     * reported to onTabSelected.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>(Arrays.asList(new Tab("快讯"), new Tab("参考"), new Tab("帖子")));
    /**
     * This outlives holder changes, so a newly created header reopens on the tab last picked. It
     * starts at 0, the first tab.
     */
    private int selectedTab;
    private SortWindow sortWindow;
    private StickyItemClickListener itemChildClickListener;

    public MarketStickyAdapter(SortWindow sortWindow) {
        this.sortWindow = sortWindow;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this single row pinned instead of letting it scroll away with
        // the rest of the list.
        return new StickyLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStickyViewHolder(parent,viewType);
    }

    @NonNull
    public StickyViewHolder createStickyViewHolder(@NonNull ViewGroup parent, int viewType) {
        View sticky = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_market_sticky, parent, false);
        return new StickyViewHolder(sticky);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindStickyViewHolder((StickyViewHolder) holder, position);
    }

    public void bindStickyViewHolder(@NonNull StickyViewHolder viewHolder,int position)
    {
        // This compares references, so rebinding the same holder object skips the tab setup below.
        boolean newHolder = this.stickyViewHolder != viewHolder;
        this.stickyViewHolder = viewHolder;

        // Tab data and the tab listener are set up once for each new holder
        if (!tabsInitialized || newHolder) {
            tabsInitialized = true;
            viewHolder.tabLayout.setTabData(tabs);
            viewHolder.tabLayout.setCurrentTab(selectedTab);
            // This listener keeps the holder it was set on and passes that holder to
            // onTabSelected on every later selection.
            viewHolder.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    selectedTab = position;
                    if(itemChildClickListener!=null)
                        itemChildClickListener.onTabSelected(position,viewHolder);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
        }
        // Set on every bind, replacing the earlier listener rather than adding a second one.
        viewHolder.ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the popup below the icon with no offset, aligned by Gravity.RIGHT.
                PopupWindowCompat.showAsDropDown(sortWindow,v,0,0,Gravity.RIGHT);
            }
        });
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null stops the forwarding.
     */
    public void setOnItemChildClickListener(StickyItemClickListener listener)
    {
        this.itemChildClickListener = listener;
    }

    public static class StickyViewHolder extends RecyclerView.ViewHolder
    {
        @BindColor(R.color.search_title_color)
        int normal;
        @BindColor(R.color.blue)
        int blue;
        @BindView(R.id.tab_layout)
        CommonTabLayout tabLayout;
        @BindView(R.id.iv_sort)
        ImageView ivSort;
        public StickyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the fields above through MarketStickyAdapter$StickyViewHolder_ViewBinding,
            // which throws if the layout lacks tab_layout or iv_sort.
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * Receives tab selections with the position and the holder whose tabs were set up.
     */
    public interface StickyItemClickListener
    {
        void onTabSelected(int position,StickyViewHolder viewHolder);
    }
}
