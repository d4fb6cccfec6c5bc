/*
 * Draws a month as a header row of short week-day names over six rows of seven days. The grid
 * starts from the week that holds the month's first day, so days of the neighbouring months fill
 * the edges. Touches go to a GestureDetector: a tap maps its point to a day through
 * DateController.dayAt, selects it and reports onDayClick, while a mostly horizontal fling moves
 * one month and reports onMonthScroll. All state the drawing reads is held in one DateController:
 * the month shown, the selected day, colours, text size and target height. Every setter ends with
 * invalidate so the next draw picks up the change.
 */
package com.nordevan.lgd.view.dateselection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Month calendar: a row of week-day names over six weeks of days. A tap selects a day, a
 * horizontal fling (or scrollLeft/scrollRight) moves a month. The month shown, the selected day
 * and the colours live in its DateController, which also draws.
 */
public class DateView extends View {

    /**
     * Owns the shown month, the selected day and every colour and size used in drawing.
     */
    private final DateController dateController;
    private final GestureDetector gestureDetector;
    private CompactCalendarViewListener listener;

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dateController = new DateController();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateView, defStyleAttr, 0);
        try {
            dateController.calendarBackgroundColor = a.getColor(R.styleable.DateView_compactCalendarBackgroundColor, 0xFFFFFFFF);
            dateController.calendarTextColor = a.getColor(R.styleable.DateView_compactCalendarTextColor, 0xFF333333);
            dateController.currentDayTextColor = a.getColor(R.styleable.DateView_compactCalendarCurrentDayTextColor, 0xFF1E88E5);
            dateController.currentSelectedDayTextColor = a.getColor(R.styleable.DateView_compactCalendarCurrentSelectedDayTextColor, 0xFFFFFFFF);
            dateController.currentSelectedDayBackgroundColor = a.getColor(R.styleable.DateView_compactCalendarCurrentSelectedDayBackgroundColor, 0xFF1E88E5);
            dateController.otherMonthDaysTextColor = a.getColor(R.styleable.DateView_compactCalendarOtherMonthDaysTextColor, 0xFFBBBBBB);
            dateController.textSize = a.getDimension(R.styleable.DateView_compactCalendarTextSize, 12 * density);
            // Each style attribute has a default; target height defaults to 250 dp in pixels and
            // is the height asked for in onMeasure.
            dateController.targetHeight = a.getDimensionPixelSize(R.styleable.DateView_compactCalendarTargetHeight, (int) (250 * density));
        } finally {
            a.recycle();
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming, since onTouchEvent
                // returns the detector's answer; without it no tap or fling would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap in the header row gives null and is ignored.
                Date day = dateController.dayAt(e.getX(), e.getY(), getWidth(), getHeight());
                if (day != null) {
                    dateController.selected.setTime(day);
                    invalidate();
                    if (listener != null) {
                        listener.onDayClick(day);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings faster sideways than vertically move the month; a rightward fling,
                // with positive velocity, shows the previous month.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0) {
                        scrollLeft();
                    } else {
                        scrollRight();
                    }
                }
                return true;
            }
        });
    }

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    /** Shows the previous month. */
    public void scrollLeft() {
        moveMonth(-1);
    }

    /** Shows the next month. */
    public void scrollRight() {
        moveMonth(1);
    }

    /** Selects the date and shows its month. */
    public void setCurrentDate(Date date) {
        dateController.selected.setTime(date);
        // Months are compared as year*12 + month, so the same month number in different years
        // still differs. The listener hears of a move only when the month really changed.
        int before = dateController.month.get(Calendar.YEAR) * 12 + dateController.month.get(Calendar.MONTH);
        dateController.month.setTime(date);
        // Keeps the month calendar on the first day of its month, so adding months never clamps to
        // a shorter month's end.
        dateController.month.set(Calendar.DAY_OF_MONTH, 1);
        int after = dateController.month.get(Calendar.YEAR) * 12 + dateController.month.get(Calendar.MONTH);
        invalidate();
        if (before != after && listener != null) {
            listener.onMonthScroll(dateController.month.getTime());
        }
    }

    public void setLocale(TimeZone timeZone, Locale locale) {
        dateController.setLocale(timeZone, locale);
        invalidate();
    }

    public void setCalendarBackgroundColor(int color) {
        dateController.calendarBackgroundColor = color;
        invalidate();
    }

    public void setCalendarTextColor(int color) {
        dateController.calendarTextColor = color;
        invalidate();
    }

    public void setCalendarTextSize(float size) {
        dateController.textSize = size;
        invalidate();
    }

    public void setCurrentDayTextColor(int color) {
        dateController.currentDayTextColor = color;
        invalidate();
    }

    public void setCurrentSelectedDayBackgroundColor(int color) {
        dateController.currentSelectedDayBackgroundColor = color;
        invalidate();
    }

    public void setCurrentSelectedDayTextColor(int color) {
        dateController.currentSelectedDayTextColor = color;
        invalidate();
    }

    public void setOtherMonthDaysTextColor(int color) {
        dateController.otherMonthDaysTextColor = color;
        invalidate();
    }

    private void moveMonth(int delta) {
        // Calendar.add carries into the year, so moving back from the first month lands on the
        // last month of the previous year; the listener is told on every move.
        dateController.month.add(Calendar.MONTH, delta);
        invalidate();
        if (listener != null) {
            listener.onMonthScroll(dateController.month.getTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Width takes what the parent offers; height asks for targetHeight, which an exact spec
        // overrides and an at-most spec caps.
        setMeasuredDimension(width, resolveSize(dateController.targetHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dateController.draw(canvas, getWidth(), getHeight());
    }

    /** State and drawing of the calendar: the first day of the month shown and the selected day. */
    static class DateController {
        /**
         * One header row plus six week rows, so the grid shows 42 days.
         */
        private static final int ROWS = 7;
        int calendarBackgroundColor;
        int calendarTextColor;
        int currentDayTextColor;
        int currentSelectedDayTextColor;
        int currentSelectedDayBackgroundColor;
        int otherMonthDaysTextColor;
        float textSize;
        int targetHeight;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set to the first day of the shown month.
         */
        private Calendar month = Calendar.getInstance();
        /**
         * Starts at the current moment; only its calendar day matters for drawing.
         */
        private Calendar selected = Calendar.getInstance();
        private String[] weekDays;

        DateController() {
            month.set(Calendar.DAY_OF_MONTH, 1);
            setLocale(TimeZone.getDefault(), Locale.getDefault());
            paint.setTextAlign(Paint.Align.CENTER);
        }

        void setLocale(TimeZone timeZone, Locale locale) {
            // Both calendars are rebuilt in the new zone and locale around the same instants, so
            // the locale's first day of the week and the zone apply to the cells and to today.
            Calendar newMonth = Calendar.getInstance(timeZone, locale);
            newMonth.setTime(month.getTime());
            month = newMonth;
            Calendar newSelected = Calendar.getInstance(timeZone, locale);
            newSelected.setTime(selected.getTime());
            selected = newSelected;
            String[] names = new DateFormatSymbols(locale).getShortWeekdays();
            weekDays = new String[7];
            for (int i = 0; i < 7; i++) {
                // The symbols array is indexed from SUNDAY = 1, so names are rotated to start at
                // the locale's first day. With Monday (2) first, i = 0 gives index 2, and i = 6
                // gives (1 + 6) % 7 + 1 = 1, Sunday.
                weekDays[i] = names[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1];
            }
        }

        /** The first cell: the first day of the month's week. */
        private Calendar firstCell() {
            Calendar cell = (Calendar) month.clone();
            cell.set(Calendar.DAY_OF_MONTH, 1);
            // Counts the days between the week start and the 1st: a month starting on Wednesday
            // (4) with Sunday (1) first gives (4 - 1 + 7) % 7 = 3, so the grid starts three days
            // earlier. Adding 7 keeps the result non-negative when the 1st's day number is below
            // the first day's.
            int offset = (cell.get(Calendar.DAY_OF_WEEK) - cell.getFirstDayOfWeek() + 7) % 7;
            cell.add(Calendar.DAY_OF_MONTH, -offset);
            return cell;
        }

        Date dayAt(float x, float y, int width, int height) {
            float cellWidth = width / 7f;
            float cellHeight = height / (float) ROWS;
            // Coordinates are truncated to cell indices: in a 700 by 700 view each cell is 100 by
            // 100, so a tap at (250, 150) is row 1, column 2, the third day of the grid.
            int row = (int) (y / cellHeight);
            int column = (int) (x / cellWidth);
            // Row 0 is the week-day header, and a column of 7 can come from a tap on the right
            // edge itself.
            if (row < 1 || row >= ROWS || column < 0 || column > 6) {
                return null;
            }
            Calendar cell = firstCell();
            // The header row is skipped, hence row - 1.
            cell.add(Calendar.DAY_OF_MONTH, (row - 1) * 7 + column);
            return cell.getTime();
        }

        void draw(Canvas canvas, int width, int height) {
            canvas.drawColor(calendarBackgroundColor);
            float cellWidth = width / 7f;
            float cellHeight = height / (float) ROWS;
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Offset from a cell's middle to the text baseline that centres the glyphs vertically.
            float baseline = -(fm.ascent + fm.descent) / 2;
            paint.setColor(calendarTextColor);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(weekDays[i], cellWidth * (i + 0.5f), cellHeight / 2 + baseline, paint);
            }
            // Today is taken in the shown month's time zone so it matches the cells it is compared
            // with.
            Calendar today = Calendar.getInstance(month.getTimeZone());
            Calendar cell = firstCell();
            for (int row = 1; row < ROWS; row++) {
                for (int column = 0; column < 7; column++) {
                    float cx = cellWidth * (column + 0.5f);
                    float cy = cellHeight * (row + 0.5f);
                    // Only the month field is compared, because the 42-day grid can never include
                    // the same month of another year.
                    boolean inMonth = cell.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                    int color = inMonth ? calendarTextColor : otherMonthDaysTextColor;
                    // Selection wins over today: the selected day gets a filled circle of 0.4 of
                    // the smaller cell side and its own text colour.
                    if (sameDay(cell, selected)) {
                        paint.setColor(currentSelectedDayBackgroundColor);
                        canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, paint);
                        color = currentSelectedDayTextColor;
                    } else if (sameDay(cell, today)) {
                        color = currentDayTextColor;
                    }
                    paint.setColor(color);
                    canvas.drawText(String.valueOf(cell.get(Calendar.DAY_OF_MONTH)), cx, cy + baseline, paint);
                    // The cell calendar walks the grid day by day, so drawing must stay row by
                    // row, left to right.
                    cell.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }

        private static boolean sameDay(Calendar a, Calendar b) {
            // Days match by year and day of year, each read in its own calendar's zone.
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        }
    }
}
