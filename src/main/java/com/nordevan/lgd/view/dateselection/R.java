package com.nordevan.lgd.view.dateselection;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755060;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820555;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] DateSelector;
        public static final int DateSelector_calendarBackgroundColor;
        public static final int DateSelector_calendarTextColor;
        public static final int DateSelector_calendarTextSize;
        public static final int DateSelector_currentDayTextColor;
        public static final int DateSelector_currentSelectedDayBackgroundColor;
        public static final int DateSelector_currentSelectedDayTextColor;
        public static final int DateSelector_otherMonthDaysTextColor;
        public static final int[] DateView;
        public static final int DateView_compactCalendarBackgroundColor;
        public static final int DateView_compactCalendarCurrentDayTextColor;
        public static final int DateView_compactCalendarCurrentSelectedDayBackgroundColor;
        public static final int DateView_compactCalendarCurrentSelectedDayTextColor;
        public static final int DateView_compactCalendarOtherMonthDaysTextColor;
        public static final int DateView_compactCalendarTargetHeight;
        public static final int DateView_compactCalendarTextColor;
        public static final int DateView_compactCalendarTextSize;
        public static final int DateView_compactWeekTextSize;

        static {
            DateSelector_calendarBackgroundColor = 0;
            DateSelector_calendarTextColor = 1;
            DateSelector_calendarTextSize = 2;
            DateSelector_currentDayTextColor = 3;
            DateSelector_currentSelectedDayBackgroundColor = 4;
            DateSelector_currentSelectedDayTextColor = 5;
            DateSelector_otherMonthDaysTextColor = 6;
            DateView_compactCalendarBackgroundColor = 0;
            DateView_compactCalendarCurrentDayTextColor = 1;
            DateView_compactCalendarCurrentSelectedDayBackgroundColor = 2;
            DateView_compactCalendarCurrentSelectedDayTextColor = 3;
            DateView_compactCalendarOtherMonthDaysTextColor = 4;
            DateView_compactCalendarTargetHeight = 5;
            DateView_compactCalendarTextColor = 6;
            DateView_compactCalendarTextSize = 7;
            DateView_compactWeekTextSize = 8;
            DateSelector = new int[]{2130968748, 2130968749, 2130968750, 2130968868, 2130968870, 2130968871, 2130969250};
            DateView = new int[]{2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829};
        }

        private styleable() {
        }
    }

    public static final class layout {
        public static final int layout_date_selector = 2131493409;

        private layout() {
        }
    }

    public static final class id {
        public static final int constraintLayout = 2131296579;
        public static final int tv_cur_date = 2131297983;
        public static final int btn_next_date = 2131296468;
        public static final int tv_next_date = 2131298167;
        public static final int btn_pre_date = 2131296476;
        public static final int tv_pre_date = 2131298212;
        public static final int dateView = 2131296627;
        public static final int ensure = 2131296669;
        public static final int back_today = 2131296397;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ic_pre_date = 2131231881;
        public static final int ic_next_date = 2131231876;

        private drawable() {
        }
    }

    public static final class color {
        public static final int colorPrimary = 2131099834;
        public static final int colorPrimaryDark = 2131099835;
        public static final int colorAccent = 2131099833;
        public static final int dateselection_body_bg = 2131099857;
        public static final int dateselection_body_bg_night = 2131099858;
        public static final int dateselection_root_bg = 2131099859;
        public static final int dateselection_root_bg_night = 2131099860;

        public static final int defaultCalendarTextColor = 2131099861;
        public static final int defaultOtherMonthDaysTextColor = 2131099862;
        public static final int defaultSelectedDayBackgroundColor = 2131099865;
        public static final int defaultOtherMonthDaysTextColor_night = 2131099863;

        private color() {
        }
    }

    public static final class attr {
        public static final int calendarBackgroundColor = 2130968748;
        public static final int calendarTextColor = 2130968749;
        public static final int calendarTextSize = 2130968750;
        public static final int compactCalendarBackgroundColor = 2130968821;
        public static final int compactCalendarCurrentDayTextColor = 2130968822;
        public static final int compactCalendarCurrentSelectedDayBackgroundColor = 2130968823;
        public static final int compactCalendarCurrentSelectedDayTextColor = 2130968824;
        public static final int compactCalendarOtherMonthDaysTextColor = 2130968825;
        public static final int compactCalendarTargetHeight = 2130968826;
        public static final int compactCalendarTextColor = 2130968827;
        public static final int compactCalendarTextSize = 2130968828;
        public static final int compactWeekTextSize = 2130968829;
        public static final int currentDayTextColor = 2130968868;
        public static final int currentSelectedDayBackgroundColor = 2130968870;
        public static final int currentSelectedDayTextColor = 2130968871;
        public static final int otherMonthDaysTextColor = 2130969250;

        private attr() {
        }
    }
}
