/*
 * Parcelable channel model holding an id, a name, an optional list of underlying channel ids and a
 * netReset flag. isContained decides whether the channel matches a set of ids, and equals compares
 * name and id only.
 */
package com.nordevan.lgd.biz.flash.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Channel implements Parcelable {

    /**
     * Sentinel id for a channel that matches any id list in isContained.
     */
    public static final int ID_ALL = -1;
    public static final int ID_TRADER = 6;

    private Integer id;
    private String name;
    /**
     * When non-null, isContained matches against these ids instead of the channel's own id.
     */
    private List<Integer> real_channels;

    /**
     * Defaults to 0 and is carried through the parcel like the other fields.
     */
    private int netReset = 0;



    public Channel() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: id, name, real_channels, netReset.
     * A null real_channels is read back as null.
     */
    protected Channel(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        real_channels = in.readArrayList(Integer.class.getClassLoader());
        netReset = in.readInt();
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public Channel(String name) {
        this.name = name;
    }

    public List<Integer> getReal_channels() {
        return real_channels;
    }

    public void setReal_channels(List<Integer> real_channels) {
        this.real_channels = real_channels;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNetReset() {
        return netReset;
    }

    public void setNetReset(int netReset) {
        this.netReset = netReset;
    }

    /**
     * The id check comes first, so an ID_ALL channel returns true even for a null or empty list,
     * and the null test avoids unboxing a null id. With real_channels [3, 5] and ids [5, 8], the
     * loop finds 5 and returns true. With real_channels null and id 4, the result is
     * ids.contains(4). A null ids list gives false.
     */
    public boolean isContained(List<Integer> ids) {
        if (id != null && id == ID_ALL) {
            return true;
        }

        if (ids != null) {
            if (real_channels != null) {
                for (Integer cid : ids) {
                    if (real_channels.contains(cid)) {
                        return true;
                    }
                }
            } else {
                return ids.contains(id);
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // A null obj fails instanceof, so it returns false rather than throwing.
        if (!(obj instanceof Channel)) {
            return false;
        }
        Channel other = (Channel) obj;
        // Name and id are each compared null-safely, and real_channels and netReset are ignored,
        // so two channels with the same name and id are equal.
        return (name == null ? other.getName() == null : name.equals(other.getName()))
                && (id == null ? other.getId() == null : id.equals(other.getId()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeList(real_channels);
        dest.writeInt(netReset);
    }

    @Override
    public String toString() {
        return "Channel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", real_channels=" + real_channels +
                ", netReset=" + netReset +
                '}';
    }
}
