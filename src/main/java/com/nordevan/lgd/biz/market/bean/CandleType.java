/*
 * Describes candle chart periods as a display label plus an integer type code, and getCandleType
 * supplies the fixed list of periods in display order. The static helpers translate those same
 * codes: getTypeName gives a longer label, isCustomType flags a subset, and getTimeTypeByReal
 * collapses a code to 4 or 2. Instances pass between Android components as Parcelables, with the
 * fields written and read field by field in the same order.
 */
package com.nordevan.lgd.biz.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CandleType implements Parcelable {

    private String name;
    private int type;

    /**
     * The byte argument widens to int on assignment. Every code that getCandleType passes lies
     * within 1..22, so none turns negative on the way.
     */
    public CandleType(String name, byte type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Builds a new list on each call, so a caller may reorder or edit the result without changing
     * what later calls return.
     */
    public static List<CandleType> getCandleType() {

        List<CandleType> list = new ArrayList<>();
        list.add(new CandleType("分时", (byte) 22));
        list.add(new CandleType("1分", (byte) 1));
        list.add(new CandleType("5分", (byte) 2));
        list.add(new CandleType("15分", (byte) 14));
        list.add(new CandleType("30分", (byte) 3));
        list.add(new CandleType("1H", (byte) 4));
        list.add(new CandleType("4H", (byte) 18));
        list.add(new CandleType("6H", (byte) 19));
        list.add(new CandleType("12H", (byte) 21));
        list.add(new CandleType("日K", (byte) 5));
        list.add(new CandleType("周K", (byte) 6));
        list.add(new CandleType("月K", (byte) 7));
        list.add(new CandleType("季K", (byte) 8));
        list.add(new CandleType("年K", (byte) 9));
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, name then type, must match the reading order in the Parcel constructor,
        // or the two fields swap on the way back.
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    public CandleType() {
    }

    protected CandleType(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<CandleType> CREATOR = new Parcelable.Creator<CandleType>() {
        @Override
        public CandleType createFromParcel(Parcel source) {
            return new CandleType(source);
        }

        @Override
        public CandleType[] newArray(int size) {
            return new CandleType[size];
        }
    };


    /**
     * 4H, 6H and 12H map to 4, every other type maps to 2.
     */
    public static int getTimeTypeByReal(int actual) {
        switch (actual) {
            case 18:
            case 19:
            case 21:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Codes not listed here fall through to the one-minute default, so getTypeName(14) and
     * getTypeName(22) both return "1分钟图", just as getTypeName(1) does.
     */
    public static String getTypeName(int tabType) {
        String typeName = "1分钟图";
        if (2 == tabType) {
            typeName = "5分钟图";
        } else if (3 == tabType) {
            typeName = "30分钟图";
        } else if (4 == tabType) {
            typeName = "1小时图";
        } else if (5 == tabType) {
            typeName = "日图";
        } else if (6 == tabType) {
            typeName = "周图";
        } else if (7 == tabType) {
            typeName = "月图";
        } else if (8 == tabType) {
            typeName = "季图";
        } else if (9 == tabType) {
            typeName = "年图";
        } else if (18 == tabType) {
            typeName = "4小时图";
        } else if (19 == tabType) {
            typeName = "6小时图";
        } else if (21 == tabType) {
            typeName = "12小时图";
        }
        return typeName;
    }

    /**
     * True only for 14, 18, 19 and 21, which in getCandleType are the 15分, 4H, 6H and 12H entries.
     */
    public static boolean isCustomType(int type) {
        return type == 18 ||
                type == 19 ||
                type == 21 ||
                type == 14;
    }
}
