/*
 * Single-row adapter that shows the hot audio blocks as a horizontal list with a page indicator.
 * setBlocks replaces the contents of the blocks list and asks for a rebind. bindItem then binds
 * the views, builds a new AudioHotBlockAdapter over that same list and resets the indicator to the
 * first page. A RecyclerViewScrollHelper moves the indicator as the selected page changes.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.AudioHotBlock;
import com.nordevan.lgd.biz.util.RecyclerViewScrollHelper;
import com.nordevan.lgd.biz.view.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class AudioHotBlockListAdapter extends SingleViewAdapter {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.indicator_view)
    IndicatorView indicatorView;

    private List<AudioHotBlock> blocks = new ArrayList<>();
    private String referer = "";

    /**
     * audio is stored in the inherited title field, which bindItem passes to the inner adapter as
     * its pagePath.
     */
    public AudioHotBlockListAdapter(String referer , String audio) {
        this.referer = referer;
        this.title = audio;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_audio_hot_block;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        // Binding on every call points recyclerView and indicatorView at the holder's current view
        // before they are used below.
        ButterKnife.bind(this, holder.itemView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        AudioHotBlockAdapter audioHotBlockAdapter = new AudioHotBlockAdapter(R.layout.item_audio_hot_block_new, blocks,referer,title);
        indicatorView.setAllNumber(blocks.size());
        indicatorView.setIndex(0);
        RecyclerViewScrollHelper helper = new RecyclerViewScrollHelper();
        helper.attach(recyclerView,blocks.size());
        helper.setListener(new RecyclerViewScrollHelper.PageListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setIndex(position);
            }
        });
        recyclerView.setAdapter(audioHotBlockAdapter);
    }

    public void setBlocks(List<AudioHotBlock> list) {
        blocks.clear();
        blocks.addAll(list);
        notifyDataSetChanged();
    }
}
