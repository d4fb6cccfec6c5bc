/*
 * Shows a strip of 31 consecutive days, with one day selected, in a RecyclerView. fillDates
 * rebuilds the list around a centre date and makes that date the selection. The selection is held
 * as a date string plus an index. Binding compares each item's full date with that string to
 * choose the highlighted or plain style. A click updates the selection, redraws every row, and
 * then tells the optional listener.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.calendar.bean.DateItem;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    /**
     * Zero-padded year-month-day text in the same format as DateItem.getFullDate, so a plain
     * equals decides which row is highlighted.
     */
    private String selectedDate;
    /**
     * Index into dateItems. fillDates resets it to 15, the centre row.
     */
    private int selectedPosition;
    private OnItemChildClickListener onItemChildClickListener;

    private List<DateItem> dateItems = new ArrayList<>();

    public DateAdapter() {
        fillDates(new Date());
    }

    // Builds 31 days centred on the given date, which becomes the selection.
    private void fillDates(Date now) {
        dateItems.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Indices run from 0 to 30, so 15 is the middle. Fifteen days come before the given date
        // and fifteen after.
        selectedPosition = 15;
        // Calendar.MONTH counts from zero, so one is added: January, which is 0, prints as "01".
        selectedDate = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.add carries across month and year ends, so the window can span two months or
        // two years.
        calendar.add(Calendar.DATE, -15);
        // The first pass writes the date 15 days back. The sixteenth pass, at index 15, writes the
        // given date itself.
        for (int i = 0; i < 31; ++i) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String fullDate = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, day);
            String weekDayName = DateUtils.weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
            DateItem dateItem = new DateItem(weekDayName, String.valueOf(day), fullDate);
            dateItems.add(dateItem);
            calendar.add(Calendar.DATE, 1);
        }
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_calendar_week_item, viewGroup, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DateViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder viewHolder, int position) {
        DateItem dateItem = dateItems.get(position);
        // Matching by date string instead of by index means a row is highlighted only if its date
        // equals the selection.
        if (selectedDate != null && selectedDate.equals(dateItem.getFullDate())) {
            viewHolder.bindSelected(dateItem);
        } else {
            viewHolder.bind(dateItem);
        }
        // set listener
        viewHolder.itemView.setOnClickListener(v -> {
            // The position captured at bind time is used. setSelection redraws all rows, so the
            // previously highlighted row goes back to plain.
            setSelection(position, dateItem.getFullDate());
            if (DateAdapter.this.onItemChildClickListener != null)
                DateAdapter.this.onItemChildClickListener.onItemChildClick(DateAdapter.this, v, position, dateItem);
        });
    }

    @Override
    public int getItemCount() {
        return dateItems.size();
    }

    /**
     * Replaces the whole window and moves the selection to the new centre date.
     */
    public void setDate(Date date) {
        fillDates(date);
        this.notifyDataSetChanged();
    }

    public DateItem getDateItem(int position) {
        return dateItems.get(position);
    }

    /**
     * Characters 5 and 6 of the stored date are the month, so "yyyy-07-dd" gives "07". A null or
     * empty selection gives "--".
     */
    public String getMonth() {
        if( StringUtils.isNotEmpty(selectedDate))
            return selectedDate.substring(5,7);
        else
            return "--";
    }

    /**
     * Nothing checks that position and date refer to the same item, so callers must pass a
     * matching pair.
     */
    public void setSelection(int position, String date) {
        this.selectedDate = date;
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Returns the adapter's live list. Changes made through it show only after the adapter is
     * notified.
     */
    public List<DateItem> getDateItems() {
        return dateItems;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class DateViewHolder extends AbsViewHolder<DateItem> {
        @BindView(R.id.tv_day) SkinTextView tvDay;
        @BindView(R.id.layout_date) LinearLayout layoutDay;
        @BindView(R.id.tv_week) SkinTextView tvWeek;

        public DateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are recycled and may still carry the selected drawable, so the background is
         * reset to none and the colours to blue.
         */
        @Override
        public void bind(DateItem dateItem) {

            tvDay.setText(dateItem.getDay());
            tvWeek.setText(dateItem.getWeekDay());
            layoutDay.setBackgroundResource(0);
            tvDay.setTextColorResource(R.color.blue);
            tvWeek.setTextColorResource(R.color.blue);
        }

        public void bindSelected(DateItem dateItem) {
            tvDay.setText(dateItem.getDay());
            tvWeek.setText(dateItem.getWeekDay());
            layoutDay.setBackgroundResource(R.drawable.round_rect_date);
            tvDay.setTextColorResource(R.color.white);
            tvWeek.setTextColorResource(R.color.white);

        }
    }

    /**
     * Called after the adapter has already updated its own selection.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(DateAdapter adapter, View view, int position, DateItem dateItem);
    }
}
