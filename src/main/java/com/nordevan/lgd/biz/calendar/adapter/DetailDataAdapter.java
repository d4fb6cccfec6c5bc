/*
 * Keeps the calendar detail rows for each key and shows a filtered subset of them as list rows.
 * setItems and setDataWithFilter store the full list in itemsByKey under getKey(). applyFilter
 * copies the rows that pass the DataFilter into detailMap, and item count, getItems and binding
 * read only from detailMap, so a key shows rows only after a filter has been applied to it.
 * Binding fills the texts, the effect label and the status, and wires clicks to the status
 * listener, the settings route or a web page. applyLiveUpdate patches the matching stored row in
 * place and refreshes the list when that row is visible.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.annotation.SuppressLint;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.nordevan.lgd.bean.DataFilter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.calendar.CalendarFragment;
import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.CalendarDataAdapter;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.DateUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.nordevan.lgd.view.rankview.RankView;
import com.nordevan.statistics.EventReporter;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailDataAdapter extends DetailAdapter<RecyclerView.ViewHolder, DetailData> {

    /**
     * Filtered rows per key, written only by applyFilter; the stored lists in itemsByKey are the
     * unfiltered source.
     */
    protected Map<String, List<DetailData>> detailMap = new HashMap<>();
    private DataFilter filter;

    public DetailDataAdapter(String key, String category, String date, CalendarFragment fragment) {
        super(key, category, date, fragment);
    }

    /**
     * With no filter set, detailMap is not touched, so a key that was never filtered still counts
     * zero rows after this refresh.
     */
    @Override
    public void setItems(String date, List items) {
        this.date = date;
        itemsByKey.put(getKey(), items);
        if (filter != null) {
            applyFilter();
        }
        notifyDataSetChanged();
    }
    @Override
    public List<DetailData> getItems() {
        // Returns the stored filtered list itself, so a caller that changes it changes what the
        // adapter binds.
        if (!detailMap.containsKey(getKey())) return new ArrayList<>();
        return detailMap.get(getKey());
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type, matching the single holder built in createDetailViewHolder.
        return 1;
    }

    /**
     * A row count needs all three: a date, a stored list and a filtered list for the current key.
     */
    @Override
    public int getItemCount() {
        if (date == null) {
            return 0;
        }
        if (!itemsByKey.containsKey(getKey())) {
            return 0;
        }
        if (!detailMap.containsKey(getKey())) return 0;
        return detailMap.get(getKey()).size();
    }

    /**
     * A row passes when all checks hold. Status 2 keeps only rows with actualStatus 1, status 3
     * drops them, and other statuses keep both. The country check passes when the countries
     * contain "全部" or the row's country. The star check: onlyImportant keeps star 3 and above;
     * otherwise a levels set holding 0 accepts any star, else the star must be listed. For
     * example, levels [2,3] drop a star 1 row. The result replaces the key's list, and no refresh
     * is triggered here.
     */
    public void applyFilter() {
        if (date == null) {
            return;
        }
        if (itemsByKey.containsKey(getKey())) {
            List<DetailData> source = itemsByKey.get(getKey());
            List<DetailData> items = new ArrayList<>();
            for (DetailData item : source) {
                boolean pass = true;

                if (filter.getStatus() == 2 && item.getActualStatus() != 1) {
                    pass = false;
                }
                if (filter.getStatus() == 3 && item.getActualStatus() == 1) {
                    pass = false;
                }
                // The country test runs only while the row is still passing, so a row already
                // rejected by status skips it.
                if (pass && !filter.getCountrys().contains("全部") && !filter.getCountrys().contains(item.getCountry())) {
                    pass = false;
                }
                if (pass) {
                    if(filter.isOnlyImportant()) {
                        if(item.getStar() < 3) {
                            pass = false;
                        }
                    } else {
                        if (!filter.getLevels().contains(0)) {
                            if (!filter.getLevels().contains(item.getStar())) {
                                pass = false;
                            }
                        }
                    }
                }
                if (pass) {
                    items.add(item);
                }
            }
            // The new list holds the same row objects as the stored list, which lets
            // applyLiveUpdate's in-place edits show in both.
            detailMap.put(getKey(), items);
        }
    }

    /**
     * Refilters at once but does not notify the list, so the caller must refresh it.
     */
    public void setFilter(DataFilter filter) {
        this.filter = filter;
        applyFilter();
    }

    /**
     * Like setItems but without notifyDataSetChanged, so the caller must refresh the list after
     * this.
     */
    public void setDataWithFilter(String date, DataFilter filter, List<DetailData> data) {
        this.date = date;
        this.filter = filter;
        itemsByKey.put(getKey(), data);
        if (filter != null) {
            applyFilter();
        }
    }

    /**
     * Read at bind time; a row bound while this is null gets no status click handler until it is
     * rebound.
     */
    private OnStatusClickListener listener;

    public interface OnStatusClickListener {
        void onStatusClick(View status, DetailData detailData, DetailViewHolder viewHolder);
    }

    public void setListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    @NonNull
    public DetailViewHolder createDetailViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView adds the row itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_data, parent, false);
        return new DetailViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds DetailViewHolder.
        bindDetailViewHolder((DetailViewHolder) holder, position);
    }

    public void bindDetailViewHolder(@NonNull final DetailViewHolder holder, final int position) {
        // The position indexes the filtered list, matching getItemCount.
        final DetailData data = detailMap.get(getKey()).get(position);
        holder.bind(data);
        // A recycled view must not keep the previous row's effect handler.
        holder.tvEffect.setOnClickListener(null);
        // Status is shown for published rows or rows of type 0, and hidden otherwise. The effect
        // label opens the settings screen only for published rows that show an effect.
        if (data.getActualStatus() == 1) {
            holder.tvStatus.setVisibility(View.VISIBLE);

            if (data.getShow_affect() == 1) {
                holder.tvEffect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/login/VarietySettingActivity")
                                .navigation();
                    }
                });
            }

        } else if (data.getType() == 0) {
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        // Only unpublished rows get a status click. The handler checks the listener again because
        // setListener may replace it after binding.
        if (data.getActualStatus() != 1 && listener != null) {
            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Logger.d("更新的id: before " + data.getData_id());
                        listener.onStatusClick(v, data, holder);
                    }
                }
            });
        } else {
            holder.tvStatus.setOnClickListener(null);
        }
        if (StringUtils.isNotEmpty(data.getDetail_url())) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackDetailClick(data, "内容");
                    MobclickAgent.onEvent(holder.itemView.getContext(), "MobClickEvent_calendar_detail_num");
                    String typeName;
                    // Here the date field holds a market code: "us" and "hk" log as "财报", any
                    // other value as "数据".
                    if (date.equals("us") || date.equals("hk")) {
                        typeName = "财报";
                    } else {
                        typeName = "数据";
                    }
                    // Logs the click and sets the referer before opening the detail page, so the
                    // web page sees the updated referer.
                    SessionModule.instance().sendLogCalendar(String.valueOf(data.getData_id()), "点击数据", date,
                            Arrays.asList((fragment).getCategoryName(), typeName));
                    SessionUtil.setEBREFERER(fragment.getCategoryName() + "/" + typeName);
                    ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("url", data.getDetail_url())
                            .withBoolean("noTitle", true)
                            .withString("JStatisticPath","日历页|内容块")
                            .navigation();
                }
            });
        } else {
            // a recycled view must not keep the previous item's click target
            holder.itemView.setOnClickListener(null);
        }
    }

    public class DetailViewHolder extends AbsViewHolder<DetailData> {
        private final String tag2 = DetailDataAdapter.class.getSimpleName();
        
        @BindView(R.id.iv_country)
        ImageView ivCountry;

        @BindView(R.id.rv_level)
        RankView rvLevel;

        @BindView(R.id.tv_title)
        SkinTextView tvTitle;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_prev)
        TextView tvPrev;

        @BindView(R.id.tv_expect)
        TextView tvExpect;

        @BindView(R.id.tv_publish)
        TextView tvPublish;

        @BindView(R.id.tv_status)
        SkinTextView tvStatus;

        @BindView(R.id.tv_effect)
        SkinTextView tvEffect;

        /**
         * Injected by the binding class; its bounds are set in the constructor because
         * setCompoundDrawables draws nothing without bounds.
         */
        @BindDrawable(R.drawable.has_remind)
        Drawable drawRemind;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            drawRemind.setBounds(0, 0, drawRemind.getIntrinsicWidth(), drawRemind.getIntrinsicHeight());
        }

        public String formatValue(String value, String unit) {
            return CalendarDataAdapter.formatValue(value, unit);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(DetailData data) {
            // Every field is rewritten on each bind, so a recycled row shows none of the previous
            // row's values.
            ImageLoader3.loadWithPlaceholder(data.getFlag_url(), ivCountry, SkinUtils.getResId(R.drawable.placeholder_flag));
            rvLevel.setCurrentLevel(data.getStar());
            tvTitle.setText(data.getFormatDataContent());
            SpanUtils.with(tvPrev)
                    .append("前值：").setForegroundColor(SkinUtils.getColor(R.color.base_text_color_888))
                    .append(formatValue(data.getPrevious(), data.getUnit())).setForegroundColor(SkinUtils.getColor(R.color.base_text_color_dark))
                    .appendLine()
                    .create();
            SpanUtils.with(tvExpect)
                    .append("预期值：").setForegroundColor(SkinUtils.getColor(R.color.base_text_color_888))
                    .append(formatValue(data.getConsensus(), data.getUnit())).setForegroundColor(SkinUtils.getColor(R.color.base_text_color_dark))
                    .appendLine()
                    .create();
            SpanUtils.with(tvPublish)
                    .append("公布值：").setForegroundColor(SkinUtils.getColor(R.color.base_text_color_888))
                    .append(formatValue(data.getActual(), data.getUnit())).setForegroundColor(SkinUtils.getColor(R.color.base_text_color_dark))
                    .appendLine().create();

            // The highlight uses the same star threshold of 3 as the filter's onlyImportant
            // option.
            if (data.getStar() >= 3) {
                tvTitle.setTextColor(SkinUtils.getColor(R.color.calendar_important_color));
            } else {
                tvTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
            }
            if (StringUtils.isNotEmpty(data.getTime_status())) {
                // The adapter's position field picks the time style. At 0 it shows the time status
                // alone, or just the time. At other positions it adds a date. For example, a
                // time_status at position 1 for this year gives "MM-dd" plus the status.
                // pub_time_unix is in seconds, hence the multiplication by 1000.
                if (DetailDataAdapter.this.position == 0) {
                    tvTime.setText(data.getTime_status());
                } else {
                    tvTime.setText(DetailDataAdapter.this.formatDate(data.getPub_time_unix() * 1000L) + " " + data.getTime_status());
                }
            } else {
                if (DetailDataAdapter.this.position == 0) {
                    tvTime.setText(DetailDataAdapter.this.formatTime(data.getPub_time_unix() * 1000L));
                } else {
                    tvTime.setText(DetailDataAdapter.this.formatDateTime(data.getPub_time_unix() * 1000L));
                }
            }
            // 影响标签
            if (data.getShow_affect() == 1) {
                tvEffect.setVisibility(View.VISIBLE);
                // The label is recomputed only once a value is published; before that the stored
                // strAffect is styled as is.
                if (data.getActualStatus() == 1) {
                    data.setStrAffect(PriceEffectHelper.getInstance()
                            .getEffectLabel(data.getType()
                                    , data.getAffect()
                                    , data.getActual()
                                    , data.getConsensus()
                                    , data.getPrevious()));
                }
                // 影响标签样式
                PriceEffectHelper.getInstance()
                        .applyStyle(tvEffect, data.getStrAffect(), data.getStar(),
                                R.color.base_text_color_light,
                                R.color.effect_green, R.color.effect_red, R.color.effect_orange);

            } else {
                tvEffect.setVisibility(View.GONE);
            }
            // 状态显示
            if (data.getDetermine() == 0) {
                if (data.getActualStatus() == 1) {
                    tvStatus.setText("已公布");
                    tvStatus.setTextColor(SkinUtils.getColor(R.color.base_text_color_888));
                    tvStatus.setCompoundDrawables(null, null, null, null);
                } else if (data.getActualStatus() == 3) {
                    boolean upcoming = isUpcoming(data.getPub_time());
                    if (upcoming) {
                        tvStatus.setText("未添加提醒");
                        tvStatus.setTextColor(SkinUtils.getColor(R.color.base_text_color_light));
                        // A fresh drawable that shadows the field, so it needs its own bounds
                        // before setCompoundDrawables.
                        Drawable drawRemind = SkinUtils.getDrawable(R.drawable.no_remind);
                        drawRemind.setBounds(0, 0, drawRemind.getIntrinsicWidth(), drawRemind.getIntrinsicHeight());
                        tvStatus.setCompoundDrawables(drawRemind, null, null, null);
                    } else {
                        tvStatus.setText("");
                        tvStatus.setTextColor(SkinUtils.getColor(R.color.base_text_color_888));
                        tvStatus.setCompoundDrawables(null, null, null, null);
                    }
                } else if (data.getActualStatus() == 2) {
                    tvStatus.setText("已添加提醒");
                    tvStatus.setTextColor(Color.parseColor("#F0A046"));
                    tvStatus.setCompoundDrawables(drawRemind, null, null, null);
                }
            } else {
                // With determine set, published is judged only by whether an actual value is
                // present.
                if (StringUtils.isNotBlank(data.getActual())) {  //已经有公布值
                    tvStatus.setText("已公布");
                } else {
                    tvStatus.setText("");
                }
                tvStatus.setTextColor(SkinUtils.getColor(R.color.base_text_color_888));
                tvStatus.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 判断是否是即将发生的
     */
    public static boolean isUpcoming(String timestamp) {
        // The input is padded to seconds by toFullDateTime and passed through formatInGmt8, then
        // parsed and compared with the current time. A parse failure leaves date null, so the
        // result is false.
        timestamp = com.nordevan.lgd.common.util.DateUtils.formatInGmt8(toFullDateTime(timestamp));

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sf.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null && new Date().before(date);
    }

    // 不完整时间格式补全
    public static String toFullDateTime(String date) {
        // The input is parsed with minutes precision and written back with seconds, so an "HH:mm"
        // time gains ":00". Parsing reads from the start and ignores trailing text, so an input
        // that already has seconds comes out with ":00". Unparseable input returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = format.parse(date);
            return newFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void trackDetailClick(DetailData detailData,String operateType) {
        HashMap<String, Object> param = new HashMap<>();
        // The category comes from the market code held in date: "qh", "hk" and "us" each have
        // their own label, and anything else counts as the financial calendar.
        if ("qh".equals(date)) {
            param.put("cate", "期货日历");
            param.put("type", "数据");

        } else if ("hk".equals(date)) {
            param.put("cate", "港股财报");
            param.put("type", "财报");
        } else if ("us".equals(date)) {
            param.put("cate", "美股财报");
            param.put("type", "财报");
        } else {
            param.put("cate", "财经日历");
            param.put("type", "数据");
        }
        // Seconds are scaled to milliseconds before formatting, as in the row's time text.
        param.put("date",  "" + DateUtils.formatDate(detailData.getPub_time_unix() * 1000L));
        param.put("id",  "" + detailData.getData_id());

        new EventReporter.EventBuilder()
                .setPath("")
                .setPageName("日历页")
                .setModuleName("内容块")
                .setOperateName(1)
                .setOperateType(operateType)
                .setOperateObject(null)
                .setOperateParams(param)
                .send();
    }


    /**
     * Finds the stored row with the same data_id and overwrites only the values the update
     * carries, then marks the row published. Only the first match is changed. The list refreshes
     * only when that row object is in the filtered list, and the filter is not re-run. A row kept
     * under status 3 therefore stays visible after it becomes published, until applyFilter runs
     * again.
     */
    public void applyLiveUpdate(Live el) {
        if (el == null || el.getData() == null) return;
        long did = el.getData().getData_id();
        // Searches the stored list, so rows hidden by the filter are updated too and show the new
        // values once they pass a later filter.
        List<DetailData> items = itemsByKey.get(getKey());
        if (items == null) return;
        for (DetailData item : items) {
            if (item.getData_id() != did) continue;

            if (el.getData().getPrevious() != null) item.setPrevious(el.getData().getPrevious());
            if (el.getData().getConsensus() != null) item.setConsensus(el.getData().getConsensus());
            if (el.getData().getActual() != null) item.setActual(el.getData().getActual());

            item.setActualStatus(1);

            List<DetailData> exist = detailMap.get(getKey());
            if (exist == null || !exist.contains(item)) return;
            notifyDataSetChanged();
            break;
        }
    }

    /**
     * A time from this year shows only hours and minutes; any other year adds the full date.
     */
    private String formatTime(long timestamp) {
        if (DateUtils.isThisYear(timestamp)) {
            return DateUtils.formatTime(timestamp, "HH:mm");
        } else {
            return DateUtils.formatTime(timestamp, "yyyy-MM-dd HH:mm");
        }
    }

    /**
     * A date from this year shows month and day; any other year adds the year.
     */
    private String formatDate(long timestamp) {
        if (DateUtils.isThisYear(timestamp)) {
            return DateUtils.formatTime(timestamp, "MM-dd");
        } else {
            return DateUtils.formatTime(timestamp, "yyyy-MM-dd");
        }
    }

    /**
     * Today and other days this year both give "MM-dd HH:mm"; only other years add the year.
     */
    private String formatDateTime(long timestamp) {
        if (DateUtils.isToday(timestamp)) {
            return DateUtils.formatTime(timestamp, "MM-dd HH:mm");
        } else if (DateUtils.isThisYear(timestamp)) {
            return DateUtils.formatTime(timestamp, "MM-dd HH:mm");
        } else {
            return DateUtils.formatTime(timestamp, "yyyy-MM-dd HH:mm");
        }
    }
}
