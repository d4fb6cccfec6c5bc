/*
 * Shows the calendar events stored in itemsByKey under the current key as one-column rows.
 * onCreateViewHolder always inflates a DetailViewHolder, and onBindViewHolder reads the
 * DetailEvent at that position. It then fills the flag, star rank, title, time text and reminder
 * status. The status text depends first on whether CalendarEventStore already holds the event id,
 * and otherwise on whether the event time is still ahead. Taps on the status go to the optional
 * RemindClickListener; taps on the row send an analytics event and a session log. Rows whose show
 * time is "待定" get neither a status nor a status click.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.calendar.CalendarFragment;
import com.nordevan.lgd.biz.calendar.bean.DetailEvent;
import com.nordevan.lgd.common.util.TimeUtils;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.view.dialog.util.CalendarEventStore;
import com.nordevan.lgd.view.rankview.RankView;
import com.nordevan.statistics.EventReporter;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class DetailEventAdapter extends DetailAdapter<RecyclerView.ViewHolder, DetailEvent> {
    /**
     * When this is null, bindHolder leaves the status label without a click handler, even for
     * events that could take a reminder.
     */
    private RemindClickListener listener;

    /**
     * An inner, non-static class, so bindEvent can read the enclosing adapter's position field.
     */
    public class DetailViewHolder extends AbsViewHolder<Object> {
        @BindView(R.id.iv_country)
        ImageView ivCountry;
        @BindView(R.id.rv_level)
        RankView rvLevel;
        @BindView(R.id.tv_title)
        SkinTextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        SkinTextView tvStatus;
        @BindDrawable(R.drawable.has_remind)
        Drawable drawRemind;
        @Override
        public void bind(Object model) {
            // Every model passed here must be a DetailEvent; any other type throws
            // ClassCastException.
            bindEvent((DetailEvent) model);
        }

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // setCompoundDrawables draws nothing for a drawable without bounds. Setting the
            // intrinsic size once here lets showReminderAdded reuse the same drawable on every
            // bind.
            drawRemind.setBounds(0, 0, drawRemind.getIntrinsicWidth(), drawRemind.getIntrinsicHeight());
        }

        public void showReminderAdded() {
            tvStatus.setText("已添加提醒");
            tvStatus.setTextColor(Color.parseColor("#F0A046"));
            tvStatus.setCompoundDrawables(drawRemind, null, null, null);
        }

        /**
         * Sets all three status properties in both branches. A recycled row then never keeps the
         * text, color or icon of an event bound to it earlier. Past events or times that cannot be
         * parsed get an empty label with no icon.
         */
        public void bindReminder(DetailEvent event) {
            if (isFuture(event.getEvent_time())) {
                Drawable drawable = SkinUtils.getDrawable(R.drawable.no_remind);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvStatus.setText("未添加提醒");
                tvStatus.setTextColor(SkinUtils.getColor(R.color.base_text_color_light));
                tvStatus.setCompoundDrawables(drawable, null, null, null);
            } else {
                tvStatus.setText("");
                tvStatus.setTextColor(SkinUtils.getColor(R.color.base_text_color_888));
                tvStatus.setCompoundDrawables(null, null, null, null);
            }
        }

        /**
         * Expands the "yyyy-MM-dd HH:mm" event time to a value with seconds, for example 09:30
         * becomes 09:30:00. It passes that through TimeUtils.formatInGmt8 and parses the result
         * with the device's default zone. The result is then compared with the current time.
         */
        public boolean isFuture(String date) {
            String formatDate = TimeUtils.formatInGmt8(formatFullTime(date));
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date eventDate = null;
            try {
                eventDate = dft.parse(formatDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A failed parse leaves eventDate null, and that counts as not in the future, so no
            // reminder prompt is shown.
            return eventDate != null && new Date().before(eventDate);
        }

        /**
         * Returns null, not the input, when the value does not match "yyyy-MM-dd HH:mm".
         */
        public String formatFullTime(String date) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d = sdf.parse(date);
                return sdf2.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The first two branches return the same pattern, so only dates outside the current year
         * gain the year prefix.
         */
        private String formatSmartTime(long time) {
            if (DateUtils.isToday(time)) {
                return DateUtils.formatTime(time, "MM-dd HH:mm");
            } else if (DateUtils.isThisYear(time)) {
                return DateUtils.formatTime(time, "MM-dd HH:mm");
            } else {
                return DateUtils.formatTime(time, "yyyy-MM-dd HH:mm");
            }
        }

        /**
         * As with formatSmartTime, only dates from other years include the year.
         */
        private String formatDate(long time) {
            if (DateUtils.isToday(time)) {
                return DateUtils.formatTime(time, "MM-dd");
            } else if (DateUtils.isThisYear(time)) {
                return DateUtils.formatTime(time, "MM-dd");
            } else {
                return DateUtils.formatTime(time, "yyyy-MM-dd");
            }
        }

        /**
         * Time only for dates in the current year; dates from other years get the full date and
         * time, so rows stay unambiguous.
         */
        private String formatTimeOfDay(long time) {
            if (DateUtils.isToday(time)) {
                return DateUtils.formatTime(time, "HH:mm");
            } else if (DateUtils.isThisYear(time)) {
                return DateUtils.formatTime(time, "HH:mm");
            } else {
                return DateUtils.formatTime(time, "yyyy-MM-dd HH:mm");
            }
        }

        public void bindEvent(DetailEvent event) {
            ImageLoader3.loadWithPlaceholder(event.getFlag_url(), ivCountry, SkinUtils.getResId(R.drawable.placeholder_flag));
            rvLevel.setCurrentLevel(event.getStar());
            tvTitle.setText(event.getEvent_content());
            // When the adapter's position field is 0, rows show a non-blank time_status alone, or
            // else just the time of day. For any other value, a non-empty time_status is prefixed
            // with the date. A status of only spaces counts as present in the second branch but
            // not in the first.
            if (DetailEventAdapter.this.position == 0) {
                if (StringUtils.isNotBlank(event.getTime_status())) {
                    tvTime.setText(event.getTime_status());
                } else {
                    tvTime.setText(formatTimeOfDay(DateUtils.parseWithFormat(event.getEvent_time(), "yyyy-MM-dd HH:mm")));
                }
            } else {
                String timeStr;
                if (StringUtils.isNotEmpty(event.getTime_status())) {
                    timeStr = formatDate(DateUtils.parseWithFormat(event.getEvent_time(), "yyyy-MM-dd HH:mm"))
                            + " " + event.getTime_status();
                } else {
                    timeStr = formatSmartTime(DateUtils.parseWithFormat(event.getEvent_time(), "yyyy-MM-dd HH:mm"));
                }
                tvTime.setText(timeStr);
            }
            // Events with three or more stars get the highlight color; the else branch resets
            // recycled rows to the normal color.
            if (event.getStar() >= 3) {
                tvTitle.setTextColor(SkinUtils.getColor(R.color.calendar_important_color));
            } else {
                tvTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders and it always builds
        // DetailViewHolder.
        bindHolder((DetailViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DetailEventAdapter(String key, String categoryId, String date, CalendarFragment fragment) {
        super(key, categoryId, date, fragment);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    public DetailViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_event, parent, false);
        return new DetailViewHolder(view);
    }

    public void bindHolder(@NonNull DetailViewHolder holder, int position) {
        // The list for getKey() must exist in itemsByKey and cover this position, or this throws.
        final DetailEvent event = itemsByKey.get(getKey()).get(position);
        holder.bindEvent(event);
        if ("待定".equals(event.getShowTime())) {
            holder.tvStatus.setVisibility(View.GONE);
        } else {
            holder.tvStatus.setVisibility(View.VISIBLE);

            // A reminder already in the store wins over the time check, so even a past event shows
            // as added.
            if (CalendarEventStore.hasEvent(String.valueOf(event.getId()))) {
                holder.showReminderAdded();
            } else {
                holder.bindReminder(event);
            }
        }
        // Click handlers are set or cleared on every bind because holders are recycled. Passing
        // null removes a handler left from an earlier event whose status can be tapped.
        if (!"待定".equals(event.getShowTime()) && listener != null) {
            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRemindClick(view, event, holder);
                }
            });
        } else {
            holder.tvStatus.setOnClickListener(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reports the analytics event first, then sends the session log with the
                // adapter's date field and the fragment's category name.
                trackEventClick(event, "内容");

                SessionModule.instance().sendLogCalendar(String.valueOf(event.getId()), "点击事件",
                        date, Arrays.asList(fragment.getCategoryName(), "事件"));
            }
        });
    }

    /**
     * Maps the adapter's date field to a category label: "qh", "hk" and "us" have their own
     * labels, and any other value, including null, falls through to the default. The event time is
     * cut to its date part. Appending "" turns a null result or id into the text "null" rather
     * than a null map value.
     */
    public void trackEventClick(DetailEvent event, String operateName) {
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
        map.put("type", "事件");
        map.put("date", DateUtils.reformatDate(event.getEvent_time(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd") + "");
        map.put("id", event.getId() + "");

        new EventReporter.EventBuilder()
                .setPageName("日历页")
                .setModuleName("内容块")
                .setOperateName(1)
                .setOperateType(operateName)
                .setOperateObject(null)
                .setOperateParams(map)
                .send();
    }

    public void setListener(RemindClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type, so the RecyclerView never needs more than one holder kind for
        // this adapter.
        return 2;
    }

    /**
     * Receives the tapped status view, the event and its holder, so the caller can update the
     * label after adding a reminder.
     */
    public interface RemindClickListener {
        void onRemindClick(View view, DetailEvent event, DetailViewHolder holder);
    }
}
