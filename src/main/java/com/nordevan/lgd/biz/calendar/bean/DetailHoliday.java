package com.nordevan.lgd.biz.calendar.bean;

/**
 * A market holiday of the calendar; the list is cut into days by date header rows. type: 3 a holiday, 5 a date header.
 */
public class DetailHoliday {

    private long id;
    private String date;
    private String country;
    private String exchange_name;
    private String flag_url;
    private String name;
    private String rest_note;
    private boolean important;
    private int type;

    public DetailHoliday() {
        this.type = TYPE_HOLIDAY;
    }

    public static final int TYPE_HOLIDAY = 3;
    public static final int TYPE_DATE = 5;

    /** A date header row for the given date; important marks it as shown in the important style. */
    public static DetailHoliday createDateInstance(String date, boolean important) {
        DetailHoliday header = new DetailHoliday();
        header.setType(TYPE_DATE);
        header.setDate(date);
        header.setImportant(important);
        return header;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getExchange_name() {
        return exchange_name;
    }

    public void setExchange_name(String exchange_name) {
        this.exchange_name = exchange_name;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRest_note() {
        return rest_note;
    }

    public void setRest_note(String rest_note) {
        this.rest_note = rest_note;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
