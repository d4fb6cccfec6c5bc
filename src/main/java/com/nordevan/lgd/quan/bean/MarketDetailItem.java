/*
 * Holds one market quote row: its identity (name, code, exchange, d), preformatted display
 * strings, raw prices, and list, expand and selection flags. The no-argument constructor sets
 * every price to -1, which means "no quote", and the string getters return "--" while latest (or
 * open) still holds it. The same object serves as a list row whose type comes from code and name,
 * as a mention span rendered through MarketConvert, and as a Parcelable written and read in one
 * fixed field order. It also maps to a database row: Builder writes the columns and MAPPER reads
 * them back under the same names.
 */
package com.nordevan.lgd.quan.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.db.CursorUtils;
import com.nordevan.lgd.mentions.model.MentionData;
import com.nordevan.lgd.mentions.edit.span.SpanItem;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.tableview.CheckState;

import io.reactivex.functions.Function;

import java.io.Serializable;

public class MarketDetailItem extends CheckState implements Parcelable, MultiItemEntity, SpanItem, Serializable {
    /**
     * Row types returned by getItemType: the "add" placeholder, a normal quote, and a header row
     * that lacks a code or a name.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_STICKY_HEAD = 3;
    private String name;
    private String code;
    private String cate;
    private String exchange;
    private String strLatest;
    private String strPer;
    private String strAmount;
    /**
     * Starts at 0, and the four-argument constructor keeps 0 when passed null, but setD and the
     * Parcel constructor can still leave it null.
     */
    private Integer d = 0;

    /**
     * Every field marked this way, from mainCate through isOptional, is skipped by fastjson in
     * both directions; iRiseFall and selected carry no such annotation.
     */
    @JSONField(deserialize = false, serialize = false)
    private String mainCate;
    @JSONField(deserialize = false, serialize = false)
    private String subCate;
    @JSONField(deserialize = false, serialize = false)
    private String fullCode;
    /**
     * The no-argument constructor sets these seven prices to -1, and the string getters treat
     * exactly -1 as "no data".
     */
    @JSONField(deserialize = false, serialize = false)
    private float high;
    @JSONField(deserialize = false, serialize = false)
    private float low;
    @JSONField(deserialize = false, serialize = false)
    private float close;
    @JSONField(deserialize = false, serialize = false)
    private float latest;
    @JSONField(deserialize = false, serialize = false)
    private float open;
    @JSONField(deserialize = false, serialize = false)
    private float bid;
    @JSONField(deserialize = false, serialize = false)
    private float ask;
    /**
     * Neither this nor selected is written by writeToParcel, so a copy made through a Parcel has
     * them at their defaults (0 and false).
     */
    private float iRiseFall;
    @JSONField(deserialize = false, serialize = false)
    private int subItemCnt = 0;
    /**
     * Rows start expanded.
     */
    @JSONField(deserialize = false, serialize = false)
    private boolean isExpand = true;
    @JSONField(deserialize = false, serialize = false)
    private boolean isOptional;
    private boolean selected;

    public float getiRiseFall() {
        return iRiseFall;
    }

    public void setiRiseFall(float iRiseFall) {
        this.iRiseFall = iRiseFall;
    }

    /**
     * Every other constructor except the cate one and the Parcel one chains here, so items built
     * by name and code start with no quote and show "--".
     */
    public MarketDetailItem(){
        high = -1;
        low = -1;
        close = -1;
        latest = -1;
        open = -1;
        bid = -1;
        ask = -1;
    }

    /**
     * Does not chain to this(), so the prices stay 0, not -1. getStrLatest then returns the stored
     * strLatest (null) instead of "--", and with code and name null, getItemType gives
     * TYPE_STICKY_HEAD.
     */
    public MarketDetailItem(String cate) {
        this.cate = cate;
    }

    /**
     * Two items are equal when code, name and exchange match, with null equal only to null; cate,
     * d, prices and flags are ignored. The exact-class check means an instance of a subclass is
     * never equal to a plain MarketDetailItem.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarketDetailItem that = (MarketDetailItem) o;

        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return exchange != null ? exchange.equals(that.exchange) : that.exchange == null;
    }

    /**
     * Hashes the same three fields in the same order as equals, so equal items hash alike; an item
     * with all three null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (exchange != null ? exchange.hashCode() : 0);
        return result;
    }

    public MarketDetailItem(String name, String code) {
        this();
        this.name = name;
        this.code = code;
    }

    /**
     * A null d is ignored, so the field keeps its default of 0.
     */
    public MarketDetailItem(String name, String code, String exchange, Integer d) {
        this();
        this.name = name;
        this.code = code;
        this.exchange = exchange;
        if (d != null) {
            this.d = d;
        }
    }

    /**
     * Builds the placeholder row: name and code both "0", which getItemType maps to TYPE_ADD, with
     * prices at -1 from the no-argument constructor.
     */
    public static MarketDetailItem genAdd() {
        MarketDetailItem item = new MarketDetailItem();
        item.setName("0");
        item.setCode("0");
        return item;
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

    /**
     * Rebuilds items through the protected Parcel constructor, which must read fields in
     * writeToParcel's order.
     */
    public static final Creator<MarketDetailItem> CREATOR = new Creator<MarketDetailItem>() {
        @Override
        public MarketDetailItem createFromParcel(Parcel source) {
            return new MarketDetailItem(source);
        }

        @Override
        public MarketDetailItem[] newArray(int size) {
            return new MarketDetailItem[size];
        }
    };

    /**
     * Only an exact -1 gives "--"; any other latest, including 0 from the cate constructor,
     * returns strLatest as stored, even if null.
     */
    public String getStrLatest() {
        if (latest == -1) {
            return "--";
        }
        return strLatest;
    }

    /**
     * The "add" test must run first, because "0"/"0" is also non-null and would otherwise be
     * TYPE_ITEM. If either code or name is null the row is TYPE_STICKY_HEAD.
     */
    @Override
    public int getItemType() {
        if ("0".equals(code) && "0".equals(name)) {
            return TYPE_ADD;
        }
        if (code != null && name != null) {
            return TYPE_ITEM;
        } else {
            return TYPE_STICKY_HEAD;
        }
    }

    public void setStrLatest(String strLatest) {
        this.strLatest = strLatest;
    }

    /**
     * Needs both latest and open set; if either is still -1 the change string is "--".
     * getStrAmount applies the same rule.
     */
    public String getStrPer() {
        if (latest == -1 || open == -1) {
            return "--";
        }
        return strPer;
    }

    public void setStrPer(String strPer) {
        this.strPer = strPer;
    }

    public String getStrAmount() {
        if (latest == -1 || open == -1) {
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
        return d;
    }

    public void setD(Integer d) {
        this.d = d;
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

    /**
     * Concatenates with "." and does the same as getSymbol; a null part becomes the text "null",
     * e.g. code "A1" with no exchange gives "A1.null".
     */
    public String composeSymbol() {
        return code + "." + exchange;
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

    /**
     * The write order here must stay the same as the reads in the Parcel constructor; adding,
     * removing or moving one line shifts every later field. d goes through writeValue so a null
     * survives, and the two booleans are written as single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.strLatest);
        dest.writeString(this.strPer);
        dest.writeString(this.strAmount);
        dest.writeString(this.exchange);
        dest.writeValue(this.d);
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
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOptional ? (byte) 1 : (byte) 0);
    }

    /**
     * Does not chain to this(), but every price is read back, so a -1 "no quote" value is kept
     * across the Parcel.
     */
    protected MarketDetailItem(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.strLatest = in.readString();
        this.strPer = in.readString();
        this.strAmount = in.readString();
        this.exchange = in.readString();
        // readValue returns whatever writeValue stored, so a null d comes back as null, not 0.
        this.d = (Integer) in.readValue(Integer.class.getClassLoader());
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
     * Span text shown in the editor: the name wrapped in $…$ inside a font tag, followed by a
     * non-breaking space, parsed by Html.fromHtml. The name is inserted as is.
     */
    @Override
    public CharSequence charSequence() {
        return Html.fromHtml(String.format("<font>$%s$</font>&nbsp;", name));
    }

    @Override
    public MentionData.MentionConverter formatData() {
        return new MarketConvert(this);
    }

    /**
     * The colour is looked up through SkinUtils from the quan_blue resource on each call.
     */
    @Override
    public int color() {
        return SkinUtils.getColor(R.color.quan_blue);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSymbol() {
        return getCode() + "." + getExchange();
    }

    /**
     * Turns a market mention into its two text forms: an HTML tag for display and a short tag for
     * submission, both keyed by getSymbol.
     */
    public static class MarketConvert implements MentionData.MentionConverter {
        /**
         * Placeholders in order: symbol as id, name, the type "market", then the name again
         * between $ signs.
         */
        public static final String FORMAT = "&nbsp;<tag id='%s' name='%s' type='%s'>$%s$</tag>&nbsp;";

        private final MarketDetailItem market;

        public MarketConvert(MarketDetailItem market) {
            this.market = market;
        }

        @Override
        public CharSequence formatCharSequence() {
            // For code "A1", exchange "EX" and name "N" this yields "&nbsp;<tag id='A1.EX'
            // name='N' type='market'>$N$</tag>&nbsp;".
            return String.format(FORMAT, market.getSymbol(), market.getName(), "market", market.getName());
        }

        @Override
        public CharSequence submitSequence() {
            // For the same item this gives "<market>A1.EX</market>".
            return "<market>" + market.getSymbol() + "</market>";
        }
    }

    /**
     * Collects column values for a database row; the keys match the columns MAPPER reads. Calling
     * the same setter twice keeps only the last value.
     */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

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

        public Builder d(int d) {
            values.put("d", d);
            return this;
        }

        public Builder mainCate(String name) {
            values.put("main_cate", name);
            return this;
        }

        public Builder subCate(String name) {
            values.put("sub_cate", name);
            return this;
        }

        public Builder fullCode(String code) {
            values.put("full_code", code);
            return this;
        }

        /**
         * Returns the builder's own ContentValues, not a copy, so later builder calls still change
         * the returned object.
         */
        public ContentValues build() {
            return values;
        }
    }

    /**
     * Maps the current cursor row to an item. name, code, exchange and d are required reads, and
     * any exception from them leaves apply. An exception while reading the three optional columns
     * is swallowed, and that field stays null.
     */
    public static Function<Cursor, MarketDetailItem> MAPPER = new Function<Cursor, MarketDetailItem>() {
        @Override
        public MarketDetailItem apply(Cursor cursor) throws Exception {
            String name = CursorUtils.getString(cursor, "name");
            String code = CursorUtils.getString(cursor, "code");
            String exchange = CursorUtils.getString(cursor, "exchange");
            int d = CursorUtils.getInt(cursor, "d");
            // Chains to the no-argument constructor, so items loaded from the database have prices
            // at -1 and show "--" until quotes are set.
            MarketDetailItem item = new MarketDetailItem(name, code, exchange, d);
            try {
                item.setMainCate(CursorUtils.getString(cursor, "main_cate"));
            } catch (Exception ignore) {
            }
            try {
                item.setSubCate(CursorUtils.getString(cursor, "sub_cate"));
            } catch (Exception ignore) {
            }
            try {
                item.setFullCode(CursorUtils.getString(cursor, "full_code"));
            } catch (Exception ignore) {
            }
            return item;
        }
    };
}
