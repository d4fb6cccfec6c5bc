/*
 * Lists calendar entries as a linear section of a delegate-based layout, one row per element of
 * the list given at construction. Each row shows a title, the first ten characters of the publish
 * time, and the actual, consensus and previous values, each with an optional percent suffix or
 * "--" when missing. A listener set before binding receives the tapped row's view and its entry.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.search.bean.SearchCalendar;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.common.viewholder.ViewHolderAdapter;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class SearchCalendarAdapter extends DelegateAdapter.Adapter {

    /**
     * The same list object the caller passed in; counting and binding both read it, so edits must
     * be followed by a notify call.
     */
    private List<SearchCalendar> calendars;

    public SearchCalendarAdapter(List<SearchCalendar> calendars) {
        this.calendars = calendars;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    public AbsViewHolder
    createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_search_calendar, parent, false);
        return new ViewHolderAdapter(itemView);
    }

    /**
     * Read at bind time, so setting it affects only rows bound afterwards.
     */
    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindItem(@NonNull AbsViewHolder holder, int position) {
        final SearchCalendar calendar = calendars.get(position);
        // Only a unit of exactly "%" is appended; any other unit, including null, leaves values
        // bare, e.g. actual "2.5" shows "2.5%" with unit "%" but "2.5" with unit "K".
        String unit = "";
        if ("%".equals(calendar.getUnit())) {
            unit = "%";
        }
        holder.setTextById(R.id.tv_title, calendar.getTitle());
        // Keeps the first ten characters of pub_time; a shorter value throws
        // StringIndexOutOfBoundsException and null throws NullPointerException.
        holder.setTextById(R.id.tv_time, calendar.getPub_time().substring(0, 10));
        // isNotEmpty treats null and "" alike, so either case shows "--" without the unit.
        if (StringUtils.isNotEmpty(calendar.getActual())) {
            holder.setTextById(R.id.tv_actual, calendar.getActual() + unit);
        } else {
            holder.setTextById(R.id.tv_actual, "--");
        }

        if (StringUtils.isNotEmpty(calendar.getConsensus())) {
            holder.setTextById(R.id.tv_expect, calendar.getConsensus() + unit);
        } else {
            holder.setTextById(R.id.tv_expect, "--");
        }

        if (StringUtils.isNotEmpty(calendar.getPrevious())) {
            holder.setTextById(R.id.tv_prev, calendar.getPrevious() + unit);
        } else {
            holder.setTextById(R.id.tv_prev, "--");
        }

        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, calendar);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AbsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return calendars.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, SearchCalendar calendar);
    }
}
