/*
 * Represents one row of a market list: a tradable symbol, an "add" placeholder or a header, told
 * apart by getItemType for the list adapter. It holds identity fields (code, name, exchange,
 * decimals), category fields, live quote values with their display strings, and warn values. Rows
 * are read from a database Cursor by MAPPER and written back as ContentValues by Builder, and both
 * use the same column keys. Quote fields start at -1 until data arrives, and the string getters
 * return "--" while the values they depend on are still -1. Equality and hashing use only code and
 * exchange, so two objects for the same symbol match whatever their quotes.
 */
package com.nordevan.lgd.biz.market.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.db.CursorUtils;
import com.nordevan.lgd.view.tableview.CheckState;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc    行情列表三级分类item
 */
public class MarketDetailItem extends CheckState implements Parcelable, MultiItemEntity {

    /**
     * The three values getItemType returns: the placeholder built by genAdd, a normal row with
     * both code and name, and a header row otherwise.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_STICKY_HEAD = 3;

    /**
     * Reads name, code, exchange and d from the current cursor row. Errors from these four reads
     * are not caught and propagate out of apply. Each of the three category columns is read in its
     * own try, so a failure on one leaves that field null without stopping the others or losing
     * the row.
     */
    public static Function<Cursor, MarketDetailItem> MAPPER = new Function<Cursor, MarketDetailItem>() {
        @Override
        public MarketDetailItem apply(Cursor cursor) throws Exception {
            String name = CursorUtils.getString(cursor, "name");
            String code = CursorUtils.getString(cursor, "code");
            String exchange = CursorUtils.getString(cursor, "exchange");
            int digits = CursorUtils.getInt(cursor, "d");
            // Goes through the four-argument constructor, so the quote fields start at the -1
            // sentinel.
            MarketDetailItem rtn = new MarketDetailItem(name, code, exchange, digits);
            try {
                rtn.setMainCate(CursorUtils.getString(cursor, "main_cate"));
            } catch (Exception e) {
            }

            try {
                rtn.setSubCate(CursorUtils.getString(cursor, "sub_cate"));
            } catch (Exception e) {
            }

            try {
                rtn.setFullCode(CursorUtils.getString(cursor, "full_code"));
            } catch (Exception e) {
            }

            return rtn;
        }
    };

    /**
     * Collects column values under the same keys that MAPPER reads, so a row stored from build()
     * maps back to an item with the same fields.
     */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder() {
        }

        public Builder name(String name) {
            values.put("name", name);
            return this;
        }

        public Builder exchange(String exchange) {
            values.put("exchange", exchange);
            return this;
        }

        public Builder code(String code) {
            values.put("code", code);
            return this;
        }

        public Builder d(int decimals) {
            values.put("d", decimals);
            return this;
        }

        public Builder mainCate(String mainCate) {
            values.put("main_cate", mainCate);
            return this;
        }

        public Builder subCate(String subCate) {
            values.put("sub_cate", subCate);
            return this;
        }

        public Builder fullCode(String fullCode) {
            values.put("full_code", fullCode);
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a copy, so any later call on this
         * builder changes a map already handed out.
         */
        public ContentValues build() {
            return values;
        }
    }

    private String code;
    private String name;
    private String strLatest;
    private String strPer;
    private String strAmount;
    private String exchange;
    /**
     * Defaults to 0, and the four-argument constructor keeps that default when given null. setD
     * and the Parcel constructor can still store null.
     */
    private Integer decimals = 0;

    /**
     * Fields marked serialize = false, deserialize = false are skipped by fastjson in both
     * directions, so JSON never sets them or emits them.
     */
    @JSONField(serialize = false, deserialize = false)
    private String mainCate;


    @JSONField(serialize = false, deserialize = false)
    private String subCate;

    @JSONField(serialize = false, deserialize = false)
    private String fullCode;

    /**
     * checkOption, iRiseFall, warns and the price, percentage and value fields at the end are not
     * written by writeToParcel. An item rebuilt from a Parcel therefore has them at their
     * defaults.
     */
    private boolean checkOption;

    public boolean isCheckOption() {
        return checkOption;
    }

    public void setCheckOption(boolean checkOption) {
        this.checkOption = checkOption;
    }

    @JSONField(serialize = false, deserialize = false)
    private String cate;

    /**
     * subItemCnt and isExpand are excluded from JSON but still carried in the parcel. isExpand
     * starts true for items built directly.
     */
    @JSONField(serialize = false, deserialize = false)
    private int subItemCnt = 0;

    @JSONField(serialize = false, deserialize = false)
    private boolean isExpand = true;

    /**
     * 是否添加自选中
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean isOptional;

    /**
     * Field initializers run in every constructor, the Parcel one included, so the list starts
     * empty rather than null until setWarns replaces it.
     */
    private transient List<Warn> warns = new ArrayList<>();

    //------------------------------------------行情----------------------------------------

    @JSONField(serialize = false, deserialize = false)
    private float high;

    @JSONField(serialize = false, deserialize = false)
    private float low;

    @JSONField(serialize = false, deserialize = false)
    private float close;

    @JSONField(serialize = false, deserialize = false)
    private float latest;

    @JSONField(serialize = false, deserialize = false)
    private float open;


    @JSONField(serialize = false, deserialize = false)
    private float bid;

    @JSONField(serialize = false, deserialize = false)
    private float ask;

    private float iRiseFall;

    public float getiRiseFall() {
        return iRiseFall;
    }

    public void setiRiseFall(float iRiseFall) {
        this.iRiseFall = iRiseFall;
    }

    //------------------------------------------------------------------------------------------------------

    public MarketDetailItem() {
        // -1 marks a quote value that has not been received yet
        high = -1;
        low = -1;
        close = -1;
        latest = -1;
        open = -1;
        bid = -1;
        ask = -1;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. It does not chain to the
     * no-arg constructor, because every quote value, including a -1 sentinel, comes from the
     * parcel.
     */
    protected MarketDetailItem(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.strLatest = in.readString();
        this.strPer = in.readString();
        this.strAmount = in.readString();
        this.exchange = in.readString();
        // readValue pairs with the writeValue used for decimals, so a null Integer comes back as
        // null instead of failing.
        this.decimals = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mainCate = in.readString();
        this.subCate = in.readString();
        this.fullCode = in.readString();
        this.high = in.readFloat();
        this.low = in.readFloat();
        this.open = in.readFloat();
        this.close = in.readFloat();
        this.latest = in.readFloat();
        this.bid = in.readFloat();
        this.ask = in.readFloat();
        this.cate = in.readString();
        this.subItemCnt = in.readInt();
        this.isExpand = in.readByte() != 0;
        this.isOptional = in.readByte() != 0;
    }

    /**
     * Chains to the no-arg constructor, so the quote fields start at -1 and the string getters
     * return "--" until quotes are set.
     */
    public MarketDetailItem(String name, String code) {
        this();
        this.name = name;
        this.code = code;
    }

    /**
     * Does not chain to this(), so the quote fields stay at 0 rather than -1. Because code and
     * name stay null, getItemType reports TYPE_STICKY_HEAD.
     */
    public MarketDetailItem(String cate) {
        this.cate = cate;
    }

    public MarketDetailItem(String name, String code, String exchange, Integer decimals) {
        this();
        this.name = name;
        this.code = code;
        this.exchange = exchange;
        // A null argument keeps the default 0, so MAPPER and other callers never leave decimals
        // null through this path.
        if (decimals != null) {
            this.decimals = decimals;
        }
    }

    /**
     * Setting both name and code to "0" is what makes getItemType return TYPE_ADD for this item.
     */
    public static MarketDetailItem genAdd() {
        MarketDetailItem rtn = new MarketDetailItem();
        rtn.setName("0");
        rtn.setCode("0");
        return rtn;
    }

    public int getSubItemCnt() {
        return subItemCnt;
    }

    public void setSubItemCnt(int subItemCnt) {
        this.subItemCnt = subItemCnt;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public float getBid() {
        return bid;
    }

    public void setBid(float bid) {
        this.bid = bid;
    }

    public float getAsk() {
        return ask;
    }

    public void setAsk(float ask) {
        this.ask = ask;
    }

    public String getMainCate() {
        return mainCate;
    }

    public void setMainCate(String mainCate) {
        this.mainCate = mainCate;
    }

    public String getSubCate() {
        return subCate;
    }

    public void setSubCate(String subCate) {
        this.subCate = subCate;
    }

    @Override
    public int getItemType() {

        // This test must come before the non-null test, because the placeholder's "0" code and
        // name are non-null and would otherwise count as TYPE_ITEM.
        if ("0".equals(this.code) && "0".equals(this.name)) {
            return TYPE_ADD;
        }

        // Any item missing code or name, such as one built by the single-string constructor, falls
        // through to the header type.
        if (code != null && name != null) {
            return TYPE_ITEM;
        }
        return TYPE_STICKY_HEAD;
    }

    public String getStrLatest() {
        // Returns "--" until setLatest stores a value other than -1. The exact float comparison
        // works because the sentinel is assigned as the literal -1.
        if (latest == -1) {
            return "--";
        }
        return strLatest;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when code and exchange both match, with null matching null. Name,
        // categories and quotes are ignored, so list lookups find an item by symbol alone.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarketDetailItem that = (MarketDetailItem) o;

        if (code != null ? !code.equals(that.code) : that.code != null)
            return false;
        return exchange != null ? exchange.equals(that.exchange) : that.exchange == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items always produce the same hash.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (exchange != null ? exchange.hashCode() : 0);
        return result;
    }

    public void setStrLatest(String strLatest) {
        this.strLatest = strLatest;
    }

    public String getStrPer() {
        // Both latest and open must have moved off their -1 sentinel before the stored percentage
        // text is shown.
        if (latest == -1
                || open == -1) {

            return "--";
        }
        return strPer;
    }

    public void setStrPer(String strPer) {
        this.strPer = strPer;
    }

    public String getStrAmount() {
        // Same rule as getStrPer: if either latest or open is still -1, the result is "--".
        if (latest == -1
                || open == -1) {
            return "--";
        }
        return strAmount;
    }

    public void setStrAmount(String strAmount) {
        this.strAmount = strAmount;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public Integer getD() {
        return decimals;
    }

    public void setD(Integer decimals) {
        this.decimals = decimals;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getLatest() {
        return latest;
    }

    public void setLatest(float latest) {
        this.latest = latest;
    }

    public String composeSymbol() {
        // Joins code and exchange with a dot. A null part becomes the text "null" through string
        // concatenation.
        return this.code + "." + this.exchange;
    }

    public String getFullCode() {
        return fullCode;
    }

    public void setFullCode(String fullCode) {
        this.fullCode = fullCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order defines the parcel layout and must stay in step with the Parcel
        // constructor.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.strLatest);
        dest.writeString(this.strPer);
        dest.writeString(this.strAmount);
        dest.writeString(this.exchange);
        dest.writeValue(this.decimals);
        dest.writeString(this.mainCate);
        dest.writeString(this.subCate);
        dest.writeString(this.fullCode);
        dest.writeFloat(this.high);
        dest.writeFloat(this.low);
        dest.writeFloat(this.open);
        dest.writeFloat(this.close);
        dest.writeFloat(this.latest);
        dest.writeFloat(this.bid);
        dest.writeFloat(this.ask);
        dest.writeString(this.cate);
        dest.writeInt(this.subItemCnt);
        // Each boolean is written as one byte, 1 for true, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOptional ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<MarketDetailItem> CREATOR = new Parcelable.Creator<MarketDetailItem>() {
        @Override
        public MarketDetailItem createFromParcel(Parcel source) {
            return new MarketDetailItem(source);
        }

        @Override
        public MarketDetailItem[] newArray(int size) {
            return new MarketDetailItem[size];
        }
    };

    public List<Warn> getWarns() {
        return warns;
    }

    public void setWarns(List<Warn> warns) {
        this.warns = warns;
    }


    //--------------------------------------------warn----------------------------------

    private float price;

    private float percentage;

    private float value;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
//--------------------------------------------warn----------------------------------

}
