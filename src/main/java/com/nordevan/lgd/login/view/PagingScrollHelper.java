package com.nordevan.lgd.login.view;

import android.support.v7.widget.RecyclerView;

import com.nordevan.lgd.biz.util.RecyclerViewScrollHelper;

/**
 * Page snapping for the common-functions row: the app's RecyclerViewScrollHelper with no cap on
 * the page count, so a reported page may lie past the last page shown.
 */
public class PagingScrollHelper extends RecyclerViewScrollHelper {

    public void setUpRecyclerView(RecyclerView recyclerView) {
        attach(recyclerView, Integer.MAX_VALUE);
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        setListener(new PageListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageChange(position);
            }
        });
    }

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }
}
