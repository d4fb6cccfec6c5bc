/*
 * Mutable holder for one calendar entry's fields, set and read through plain accessors, plus two
 * derived checks on the unit. getFormatDataContent picks a field order from type: name, time
 * period and measure for TYPE_US_HK, otherwise country, time period and name. Any null part
 * becomes an empty string. It then asks isChineseUnit whether the unit is blank or holds a CJK
 * ideograph, and only a non-blank unit that passes gets appended in parentheses. hasValueUnit is
 * an independent test for currency symbols or a bare percent sign.
 */
package com.nordevan.lgd.biz.calendar.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class DetailData {

    /**
     * Only TYPE_US_HK is compared in getFormatDataContent, so any type other than 1, not just
     * TYPE_CJ, takes the country-first branch.
     */
    public static final int TYPE_CJ = 0;
    public static final int TYPE_US_HK = 1;

    /**
     * Values for actualStatus per its field comment; setActualStatus stores any int without
     * checking it against these.
     */
    public static final int STATUS_PUBLISH = 1; //已发布
    public static final int STATUS_REMIND = 2; //提醒
    public static final int STATUS_UNREMIND = 3; //取消提醒

    /**
     * SOURCE retention means the compiler discards this annotation, so it is not visible through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActualStatus {
    }

    private String showTime; // 显示时间
    private long data_id;
    private long indicator_id;
    private String full_time_period;
    private String previous; // 前期值
    private String consensus; // 预期值
    /**
     * Typed as Object, so callers must check or cast the runtime type before using the revised
     * value.
     */
    private Object revised;
    private String pub_time; // 发布时间
    private int determine;
    private String create_time;
    private String update_time;
    private int status;
    private String source;
    private int source_id;
    private String indicator_name; // 名称
    private String country;
    private int star;
    private String actual; // 实际值
    private int show_affect;
    /**
     * Kept separately from the pub_time string; the two setters are independent and nothing here
     * keeps them consistent.
     */
    private long pub_time_unix;

    public int getShow_affect() {
        return show_affect;
    }

    public void setShow_affect(int show_affect) {
        this.show_affect = show_affect;
    }

    private int type; //0为财经指标，1为美股港股
    private String time_status;

    private String measure; //衡量指标

    private String detail_url;
    private String vip_title;

    private String time_period;
    private String strAffect; //影响力
    private int affect; //影响力
    private String unit;

    private int actualStatus; //公布状态 1为已公布,2提醒,3取消提醒

    private String flag_url;


    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getStrAffect() {
        return strAffect;
    }

    public void setStrAffect(String strAffect) {
        this.strAffect = strAffect;
    }

    public int getAffect() {
        return affect;
    }

    public void setAffect(int affect) {
        this.affect = affect;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getActualStatus() {
        return actualStatus;
    }

    public void setActualStatus(int actualStatus) {
        this.actualStatus = actualStatus;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public long getData_id() {
        return data_id;
    }

    public void setData_id(long data_id) {
        this.data_id = data_id;
    }

    public long getIndicator_id() {
        return indicator_id;
    }

    public void setIndicator_id(long indicator_id) {
        this.indicator_id = indicator_id;
    }

    public void setFull_time_period(String full_time_period) {
        this.full_time_period = full_time_period;
    }

    public String getTime_period() {
        return time_period;
    }

    public void setTime_period(String time_period) {
        this.time_period = time_period;
    }

    /**
     * The declared return type is Object even though the field is a String, so callers need a cast
     * to use it as text.
     */
    public Object getFull_time_period() {
        return full_time_period;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public String getConsensus() {
        return consensus;
    }

    public String getVip_title() {
        return vip_title;
    }

    public void setVip_title(String vip_title) {
        this.vip_title = vip_title;
    }

    public String getActual() {
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public Object getRevised() {
        return revised;
    }

    public void setRevised(Object revised) {
        this.revised = revised;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public int getDetermine() {
        return determine;
    }

    public void setDetermine(int determine) {
        this.determine = determine;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setConsensus(String consensus) {
        this.consensus = consensus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public String getIndicator_name() {
        return indicator_name;
    }

    public void setIndicator_name(String indicator_name) {
        this.indicator_name = indicator_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public long getPub_time_unix() {
        return pub_time_unix;
    }

    public void setPub_time_unix(long pub_time_unix) {
        this.pub_time_unix = pub_time_unix;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    //是否有单位
    public boolean hasValueUnit() {
        // A null unit gives false. The symbol checks are substring matches, but "%" must be the
        // whole unit: "$" and "HK$" give true, "万%" gives false, and a Chinese-only unit such as
        // "亿" gives false.
        return (getUnit() != null &&
                (getUnit().contains("$")
                        || getUnit().contains("￥")
                        || getUnit().contains("¥")
                        || getUnit().equals("%")
                        || getUnit().contains("HK$")
                        || getUnit().contains("JP¥")
                        || getUnit().contains("€")));

    }

    /**
     * 口语化指标
     * 单位为空或含中文时，非空单位以括号附在末尾
     * @return
     */
    public String getFormatDataContent() {
        // Both sides are converted to strings, which is equivalent to getType() == TYPE_US_HK.
        // Type 1 enters this branch; 0 or any other value goes to the else branch.
        if (String.valueOf(TYPE_US_HK).equals(String.valueOf(getType()))) {
            /** 美股 港股 **/
            if (isChineseUnit()) {
                // Example: name "AAPL", period "Q3", measure "EPS", unit "亿美元" gives
                // "AAPLQ3EPS(亿美元)". A blank unit also reaches here through isChineseUnit, but the
                // isNotBlank guard adds no suffix, so it reads "AAPLQ3EPS".
                return StringUtils.defaultString(getIndicator_name()) +
                        StringUtils.defaultString(getTime_period()) +
                        StringUtils.defaultString(getMeasure()) +
                        (StringUtils.isNotBlank(getUnit()) ? "(" + getUnit() + ")" : "");
            }
            // Reached when the unit is non-blank and has no CJK ideograph, for example "$". The
            // unit is then left out of the text entirely.
            return StringUtils.defaultString(getIndicator_name()) +
                    StringUtils.defaultString(getTime_period()) +
                    StringUtils.defaultString(getMeasure());
        } else {
            /** 宏观指标 **/
            if (isChineseUnit()) {
                // Example: country "US", period "Jul", name "CPI", unit "万人" gives "USJulCPI(万人)";
                // a null unit gives "USJulCPI".
                return StringUtils.defaultString(getCountry()) +
                        StringUtils.defaultString(getTime_period()) +
                        StringUtils.defaultString(getIndicator_name()) +
                        (StringUtils.isNotBlank(getUnit()) ? "(" + getUnit() + ")" : "");
            }
            // Example: unit "%" has no ideograph, so the result is just "USJulCPI" without the
            // unit.
            return StringUtils.defaultString(getCountry()) +
                    StringUtils.defaultString(getTime_period()) +
                    StringUtils.defaultString(getIndicator_name());
        }

    }


    private boolean isChineseUnit() {
        return isContainChinese(getUnit());
    }

    /**
     * Returns true for null, empty or whitespace-only units, so the blank case shares the branch
     * with real Chinese units. That is why callers must still check isNotBlank before adding
     * parentheses.
     */
    private static boolean isContainChinese(String unit) {
        //空单位
        if (StringUtils.isBlank(unit)) {
            return true;
        }
        //含中文的单位
        Matcher matcher = Pattern.compile("[\u4e00-\u9fa5]").matcher(unit);
        // find() searches anywhere in the string, so one ideograph in the range U+4E00 to U+9FA5
        // is enough: "亿$" counts as Chinese, while "$" or "%" do not.
        if (matcher.find()) {
            return true;
        }
        return false;
    }
}
