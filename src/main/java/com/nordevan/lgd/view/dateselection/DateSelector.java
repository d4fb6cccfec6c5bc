/*
 * A calendar picker view that inflates a month layout, styles its DateView from XML attributes,
 * and shows the previous, current and next month labels around it. The constructor reads the
 * colors and text size, passes them to the DateView and registers itself as its listener. The
 * DateView then calls onDayClick, which records the tapped date, and onMonthScroll, which relabels
 * the months. Clicks on the side arrows and labels scroll the calendar, while back_today and
 * ensure report a date to OnDateSelectedListener. Styling, the chosen date and the locale are kept
 * in fields so they can be saved into SavedState and restored.
 */
package com.nordevan.lgd.view.dateselection;

import com.nordevan.lgd.common.util.DensityUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.view.actionview.ActionView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 自定义日历选择
 */
public class DateSelector extends FrameLayout implements View.OnClickListener, DateView.CompactCalendarViewListener {
    private static final String TAG = "DateSelector";

    private TextView tvNextDate;
    private TextView tvPreDate;
    private DateView calendarView;

    private int calendarBackgroundColor;
    private int calendarTextColor;
    private int currentDayTextColor;
    private int currentSelectedDayTextColor;
    private int currentSelectedDayBackgroundColor;
    private float calendarTextSize;
    private int otherMonthDaysTextColor;
    /**
     * The chosen date; null until a day is tapped, setCurrentDate or back_today runs, or state is
     * restored.
     */
    private Date currentDate;
    /**
     * Null until setLocale or a restore; it is only forwarded to calendarView, never used for the
     * month labels.
     */
    private Locale locale;
    private OnDateSelectedListener onDateSelectedListener;
    private TextView title;

    public DateSelector(Context context) {
        this(context, null);
    }

    public DateSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the DateSelector styleable is read, and defStyleAttr is not passed here; each
        // getColor falls back to a resource color when the attribute is absent from the XML.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DateSelector);
        calendarBackgroundColor = ta.getColor(R.styleable.DateSelector_calendarBackgroundColor, getResources().getColor(android.R.color.white));
        //textColor
        calendarTextColor = ta.getColor(R.styleable.DateSelector_calendarTextColor, getResources().getColor(R.color.defaultCalendarTextColor));
        //current day textColor
        currentDayTextColor = ta.getColor(R.styleable.DateSelector_currentDayTextColor, getResources().getColor(R.color.defaultSelectedDayBackgroundColor));
        //current selected day text color
        currentSelectedDayTextColor = ta.getColor(R.styleable.DateSelector_currentSelectedDayTextColor, getResources().getColor(android.R.color.white));
        //current selected backgroundColor
        currentSelectedDayBackgroundColor = ta.getColor(R.styleable.DateSelector_currentSelectedDayBackgroundColor, getResources().getColor(R.color.defaultSelectedDayBackgroundColor));

        otherMonthDaysTextColor = ta.getColor(R.styleable.DateSelector_otherMonthDaysTextColor, getResources().getColor(R.color.defaultOtherMonthDaysTextColor));
        // The 12dp default goes through DensityUtil so it is in pixels, the same unit getDimension
        // returns for a set attribute.
        calendarTextSize = ta.getDimension(R.styleable.DateSelector_calendarTextSize, DensityUtil.dpToPx(context, 12.0F));
        // Every attribute must be read before this point, because a recycled TypedArray must not
        // be used again.
        ta.recycle();

        // Inflating with this view as the root adds the layout's children to it, so this must run
        // before any of the findViewById lookups below.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_date_selector, this);
        ((ImageView) findViewById(R.id.btn_pre_date)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_next_date)).setOnClickListener(this);
        tvPreDate = (TextView) findViewById(R.id.tv_pre_date);
        tvPreDate.setOnClickListener(this);
        tvNextDate = (TextView) findViewById(R.id.tv_next_date);
        tvNextDate.setOnClickListener(this);
        calendarView = (DateView) findViewById(R.id.dateView);
        calendarView.setCalendarBackgroundColor(calendarBackgroundColor);
        calendarView.setCalendarTextColor(calendarTextColor);
        calendarView.setCurrentDayTextColor(currentDayTextColor);
        calendarView.setCurrentSelectedDayTextColor(currentSelectedDayTextColor);
        calendarView.setCurrentSelectedDayBackgroundColor(currentSelectedDayBackgroundColor);
        calendarView.setCalendarTextSize(calendarTextSize);
        calendarView.setOtherMonthDaysTextColor(otherMonthDaysTextColor);
        // From here on, day taps reach onDayClick and month changes reach onMonthScroll.
        calendarView.setListener(this);
        title = (TextView) findViewById(R.id.tv_cur_date);
        ((ActionView)findViewById(R.id.back_today)).setOnClickListener(this);
        ((ActionView)findViewById(R.id.ensure)).setOnClickListener(this);
        // Seeds the three month labels with the current month; tvPreDate, title and tvNextDate
        // must already be assigned, and currentDate is left null.
        onMonthScroll(new Date());
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Every style field plus the date and locale is copied, so a rebuilt view can show the
        // same calendar again.
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.calendarBackgroundColor = calendarBackgroundColor;
        savedState.calendarTextColor = calendarTextColor;
        savedState.currentDayTextColor = currentDayTextColor;
        savedState.currentSelectedDayTextColor = currentSelectedDayTextColor;
        savedState.currentSelectedDayBackgroundColor = currentSelectedDayBackgroundColor;
        savedState.calendarTextSize = calendarTextSize;
        savedState.otherMonthDaysTextColor = otherMonthDaysTextColor;
        savedState.currentDate = currentDate;
        savedState.locale = locale;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState built by onSaveInstanceState. Each value is stored and
        // also reapplied to calendarView, because the rebuilt view was styled only from the XML
        // attributes.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        calendarBackgroundColor = savedState.calendarBackgroundColor;
        calendarView.setCalendarBackgroundColor(calendarBackgroundColor);
        calendarTextColor = savedState.calendarTextColor;
        calendarView.setCalendarTextColor(calendarTextColor);
        currentDayTextColor = savedState.currentDayTextColor;
        calendarView.setCurrentDayTextColor(currentDayTextColor);
        currentSelectedDayTextColor = savedState.currentSelectedDayTextColor;
        calendarView.setCurrentSelectedDayTextColor(currentSelectedDayTextColor);
        currentSelectedDayBackgroundColor = savedState.currentSelectedDayBackgroundColor;
        calendarView.setCurrentSelectedDayBackgroundColor(currentSelectedDayBackgroundColor);
        calendarTextSize = savedState.calendarTextSize;
        calendarView.setCalendarTextSize(calendarTextSize);
        otherMonthDaysTextColor = savedState.otherMonthDaysTextColor;
        calendarView.setOtherMonthDaysTextColor(otherMonthDaysTextColor);
        currentDate = savedState.currentDate;
        // The date and locale are forwarded only when non-null, so the calendar keeps its own
        // default when nothing was chosen or set.
        if (currentDate != null) calendarView.setCurrentDate(currentDate);
        locale = savedState.locale;
        // The time zone is not saved; it is read again from the device default at restore time.
        if (locale != null) calendarView.setLocale(TimeZone.getDefault(), locale);
    }

    public int getCalendarBackgroundColor() {
        return calendarBackgroundColor;
    }

    /**
     * This setter and the setters below store the value and then forward it to calendarView, so
     * the getters and the saved state match what is drawn.
     */
    public void setCalenderBackgroundColor(int calendarBackgroundColor) {
        this.calendarBackgroundColor = calendarBackgroundColor;
        calendarView.setCalendarBackgroundColor(calendarBackgroundColor);
    }

    public int getCalendarTextColor() {
        return calendarTextColor;
    }

    public void setCalendarTextColor(int calendarTextColor) {
        this.calendarTextColor = calendarTextColor;
        this.calendarView.setCalendarTextColor(calendarTextColor);
    }

    public int getCurrentDayTextColor() {
        return currentDayTextColor;
    }

    public void setCurrentDayTextColor(int currentDayTextColor) {
        this.currentDayTextColor = currentDayTextColor;
        this.calendarView.setCurrentDayTextColor(currentDayTextColor);
    }

    public int getCurrentSelectedDayBackgroundColor() {
        return currentSelectedDayBackgroundColor;
    }

    public void setCurrentSelectedDayBackgroundColor(int currentSelectedDayBackgroundColor) {
        this.currentSelectedDayBackgroundColor = currentSelectedDayBackgroundColor;
        this.calendarView.setCurrentSelectedDayBackgroundColor(currentSelectedDayBackgroundColor);
    }

    public int getCurrentSelectedDayTextColor() {
        return currentSelectedDayTextColor;
    }

    public void setCurrentSelectedDayTextColor(int currentSelectedDayTextColor) {
        this.currentSelectedDayTextColor = currentSelectedDayTextColor;
        this.calendarView.setCurrentSelectedDayTextColor(currentSelectedDayTextColor);
    }

    public int getOtherMonthDaysTextColor() {
        return otherMonthDaysTextColor;
    }

    public void setOtherMonthDaysTextColor(int otherMonthDaysTextColor) {
        this.otherMonthDaysTextColor = otherMonthDaysTextColor;
        this.calendarView.setOtherMonthDaysTextColor(otherMonthDaysTextColor);
    }

    public float getCalendarTextSize() {
        return calendarTextSize;
    }

    public void setCalendarTextSize(float calendarTextSize) {
        this.calendarTextSize = calendarTextSize;
        this.calendarView.setCalendarTextSize(calendarTextSize);
    }

    /**
     * Changes the selection without calling onDateSelectedListener.
     */
    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
        calendarView.setCurrentDate(currentDate);
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        this.calendarView.setLocale(TimeZone.getDefault(), locale);
    }

    @Override
    public void onDayClick(Date dateClicked) {
        // Only records the tapped date; the listener hears about it later, when another click
        // reaches the default branch of onClick.
        this.currentDate = dateClicked;
    }

    @Override
    public void onMonthScroll(Date firstDayOfNewMonth) {
        // Calendar.getInstance uses the default time zone and locale, not the locale field. The
        // month steps -1, +1, +1 on the same instance, so a first day in March labels February,
        // March and April. For January, the previous label falls in the prior year and gets the
        // year prefix from fixDate.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDayOfNewMonth);
        calendar.add(Calendar.MONTH, -1);
        tvPreDate.setText(fixDate(calendar));
        calendar.add(Calendar.MONTH, 1);
        title.setText(fixDate(calendar));
        calendar.add(Calendar.MONTH, 1);
        tvNextDate.setText(fixDate(calendar));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width passes through, but height becomes AT_MOST with a huge size, so children can take
        // their full natural height whatever limit the parent gives. The shift by 2 keeps the size
        // inside MeasureSpec's 30-bit size field, since the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private String fixDate(Calendar calendar) {
        calendar.get(Calendar.MONTH);
        // A month in the current year, as judged by DateUtils.isThisYear, is shown as "MM" alone.
        // Any other year uses "yyyy-MM", so the year appears only when it differs.
        if (DateUtils.isThisYear(calendar.getTimeInMillis())) {
            return DateUtils.formatTime(calendar.getTimeInMillis(), "MM");
        } else {
            return DateUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM");
        }
    }

    public OnDateSelectedListener getOnDateSelectedListener() {
        return onDateSelectedListener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @Override
    public void onClick(View v) {
        // Each arrow image and its text label share a case, so tapping either one scrolls the same
        // way.
        switch (v.getId()) {
            case R.id.btn_pre_date:
            case R.id.tv_pre_date:
                // The labels are not changed here; they change only when onMonthScroll is called.
                calendarView.scrollLeft();
                break;
            case R.id.tv_next_date:
            case R.id.btn_next_date:
                calendarView.scrollRight();
                break;
            case R.id.back_today:
                // Resets the selection to now, moves the calendar to it and reports it at once
                // with today set to true.
                currentDate = new Date();
                calendarView.setCurrentDate(currentDate);
                onDateSelectedListener.dateSelected(currentDate,true);
                break;
            default:
                // Among the views registered in the constructor, only ensure reaches this branch.
                // It reports the stored currentDate with today set to false, and that date is null
                // if none was tapped, set or restored.
                onDateSelectedListener.dateSelected(currentDate,false);
                break;
        }
    }

    /**
     * Returning true consumes every touch that reaches this view, so touches do not fall through
     * to views behind the selector.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * touch event intercept
         */
        return true;
    }

    /**
     * The today flag is true only for the back_today click; a confirmed tapped date arrives with
     * false.
     */
    public interface OnDateSelectedListener {
        void dateSelected(Date date,boolean today);
    }

    /**
     * Holds the values of the selector's fields so the view's appearance and selection survive a
     * rebuild.
     */
    private static class SavedState extends BaseSavedState {

        int calendarBackgroundColor;
        int calendarTextColor;
        int currentDayTextColor;
        int currentSelectedDayTextColor;
        int currentSelectedDayBackgroundColor;
        float calendarTextSize;
        int otherMonthDaysTextColor;
        Date currentDate;
        Locale locale;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The reads must follow writeToParcel in exactly the same order; both put the selected
         * background color before the selected text color.
         */
        SavedState(Parcel in) {
            super(in);
            calendarBackgroundColor = in.readInt();
            calendarTextColor = in.readInt();
            currentDayTextColor = in.readInt();
            currentSelectedDayBackgroundColor = in.readInt();
            currentSelectedDayTextColor = in.readInt();
            otherMonthDaysTextColor = in.readInt();
            calendarTextSize = in.readFloat();
            currentDate = (Date) in.readSerializable();
            locale = (Locale) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flag) {
            super.writeToParcel(out, flag);
            out.writeInt(calendarBackgroundColor);
            out.writeInt(calendarTextColor);
            out.writeInt(currentDayTextColor);
            out.writeInt(currentSelectedDayBackgroundColor);
            out.writeInt(currentSelectedDayTextColor);
            out.writeInt(otherMonthDaysTextColor);
            out.writeFloat(calendarTextSize);
            // Date and Locale are Serializable, so they go through writeSerializable, which also
            // accepts null for a date or locale never set.
            out.writeSerializable(currentDate);
            out.writeSerializable(locale);
        }

        /**
         * Parcelable needs a static CREATOR to rebuild a SavedState from a parcel through the
         * Parcel constructor above.
         */
        public final static Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
