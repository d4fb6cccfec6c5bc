/*
 * Shows the holidays stored in itemsByKey under the current key, with each item's own type
 * choosing its row. Type 3 gives a detail row with flag, title and location, type 5 gives a date
 * header, and any other type gives an empty placeholder. getItemViewType feeds that type to
 * createHolder. bindHolder adjusts the divider spacing of detail rows from the next item's type,
 * binds the item and attaches a click handler. That handler sends an analytics event and a session
 * log.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.calendar.CalendarFragment;
import com.nordevan.lgd.biz.calendar.bean.DetailHoliday;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.statistics.EventReporter;

import java.util.Arrays;
import java.util.HashMap;

public class DetailHolidayAdapter extends DetailAdapter<RecyclerView.ViewHolder, DetailHoliday> {

    /**
     * Built for every view type other than 3 and 5.
     */
    public class EmptylViewHolder extends AbsViewHolder<DetailHoliday> {

        public EmptylViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DetailHoliday model) {
            // Placeholder row, nothing to bind.
        }
    }

    /**
     * Important dates get the highlighted text color and dot; other dates get the plain ones, and
     * both are reset on each bind.
     */
    public class DateViewHolder extends AbsViewHolder<DetailHoliday> {
        @BindView(R.id.tv_time)
        SkinTextView tvDate;
        @BindView(R.id.iv_dot)
        ImageView ivDot;

        public DateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @Override
        public void bind(DetailHoliday model) {
            tvDate.setText(model.getDate());
            if(model.isImportant()){
                tvDate.setTextColorResource(R.color.calendar_has_data_color);
                ivDot.setImageResource(R.drawable.holiday_has);
            }else{
                tvDate.setTextColorResource(R.color.calendar_no_data_color);
                ivDot.setImageResource(R.drawable.holiday_no);
            }
        }
    }

    /**
     * Static, unlike the other holders, because binding reads only the model and never the
     * adapter.
     */
    public  static class DetailViewHolder extends AbsViewHolder<DetailHoliday> {

        @BindView(R.id.iv_country)
        ImageView ivCountry;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_loc)
        TextView tvLoc;
        @BindView(R.id.v_horz_didviding)
        View horLine;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(DetailHoliday model) {
            ImageLoader3.loadWithPlaceholder(model.getFlag_url(), ivCountry, SkinUtils.getResId(R.drawable.placeholder_flag));
            // Plain concatenation, so a null part shows as the text "null".
            tvTitle.setText(model.getExchange_name() + model.getRest_note());
            tvLoc.setText(model.getCountry() + "/" + model.getName());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Raw cast that holds because createHolder only returns AbsViewHolder subclasses.
        bindHolder((AbsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DetailHolidayAdapter(String key, String categoryId, String date, CalendarFragment fragment) {
        super(key, categoryId, date, fragment);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    public AbsViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_holiday_normal, parent, false);
            return new DetailViewHolder(view);
        }else if(viewType == 5){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_holiday_date, parent, false);
            return new DateViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_holiday_empty, parent, false);
        return new EmptylViewHolder(view);
    }

    public void bindHolder(@NonNull AbsViewHolder holder, int position) {
        final DetailHoliday holiday = itemsByKey.get(getKey()).get(position);
        if(holder instanceof DetailViewHolder){
            DetailViewHolder viewHolder = (DetailViewHolder)holder;
            // Detail rows in a run touch each other, and only the last row of a run gets 18dp
            // under its divider. For example, if positions 4 and 5 are both type 3, row 4 gets 0.
            // A detail row at the final position has nextPosition equal to getItemCount(), so it
            // gets 18dp.
            int nextPosition = position + 1;
            ConstraintLayout.LayoutParams params =  (ConstraintLayout.LayoutParams)viewHolder.horLine.getLayoutParams();
            // No gap between consecutive holiday rows; spacing after the last one.
            if(nextPosition <= getItemCount() - 1 && getItemViewType(position + 1) == 3){
                params.bottomMargin = 0;
            }else {
                params.bottomMargin = DensityUtils.dp2px(18.0F);
            }
        }
        // Binding happens after the margin change, and every holder kind gets the same click
        // handler.
        holder.bind(holiday);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackHolidayClick(holiday);

                SessionModule.instance().sendLogCalendar(String.valueOf(holiday.getId()), "点击假期",
                        date, Arrays.asList(fragment.getCategoryName(), "假期"));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives both the holder chosen in createHolder and the divider check
        // in bindHolder.
        return itemsByKey.get(getKey()).get(position).getType();
    }

    /**
     * Uses the same category mapping from the date field as the event adapter. The holiday date
     * goes into the map unchanged, with null turned into the text "null".
     */
    public void trackHolidayClick(DetailHoliday holiday) {
        HashMap<String, Object> map = new HashMap<>();
        if ("qh".equals(date)) {
            map.put("cate", "期货日历");
        } else if ("hk".equals(date)) {
            map.put("cate", "港股财报");
        } else if ("us".equals(date)) {
            map.put("cate", "美股财报");
        } else {
            map.put("cate", "财经日历");
        }
        map.put("type", "假期");
        map.put("date", holiday.getDate() + "");
        map.put("id", holiday.getId() + "");

        new EventReporter.EventBuilder()
                .setPageName("日历页")
                .setModuleName("内容块")
                .setOperateName(1)
                .setOperateType("内容")
                .setOperateObject(null)
                .setOperateParams(map)
                .send();
    }
}
