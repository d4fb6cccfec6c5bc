/*
 * Holds one message-centre row as read from the message service. Every field has a getter, but
 * only the unread count has a setter, so that count can be changed in place while the rest stays
 * as read. The nested CategoryListBean is Parcelable, so a group's categories can be passed inside
 * a Parcel.
 */
package com.nordevan.lgd.biz.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One row of the message centre: a folded group of categories, or ("unfold") one category shown
 * by its latest message; with its unread count.
 */
public class MsgItem {
    private String type;
    private String name;
    private String image;
    /**
     * The only field with a setter, so it is the one value callers can update after the row is
     * built.
     */
    private int unread;
    private String category;
    /**
     * Primitive long, so it is 0 when the answer leaves it out and cannot be told apart from a
     * real id of 0.
     */
    private long category_id;
    private UnfoldDetail last_item;
    private List<CategoryListBean> category_list;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getCategory() {
        return category;
    }

    public long getCategory_id() {
        return category_id;
    }

    public UnfoldDetail getLast_item() {
        return last_item;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    /** A category of a folded group: its name and the message categories (symbols) it lists. */
    public static class CategoryListBean implements Parcelable {
        private String name;
        private List<String> symbol;

        public CategoryListBean() {
        }

        /**
         * Reads name, then symbol, in the same order writeToParcel writes them. The two methods
         * must change together, or values land in the wrong fields.
         */
        protected CategoryListBean(Parcel in) {
            name = in.readString();
            // A list written as null by writeStringList comes back as null, so getSymbol may
            // return null.
            symbol = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeStringList(symbol);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        public static final Creator<CategoryListBean> CREATOR = new Creator<CategoryListBean>() {
            @Override
            public CategoryListBean createFromParcel(Parcel in) {
                return new CategoryListBean(in);
            }

            @Override
            public CategoryListBean[] newArray(int size) {
                return new CategoryListBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public List<String> getSymbol() {
            return symbol;
        }
    }
}
