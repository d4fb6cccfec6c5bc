/*
 * Mutable holder for a floating ad's target URL, room id, image URL and start and end timestamps.
 * Both equals and hashCode are defined over all five fields, so equal instances hash alike.
 */
package com.nordevan.lgd.view.videoplayer.bean;

public class FloatAd {
    private String go_url;
    private String room_id;
    private String image_url;
    private long end_timestamp;
    private long start_timestamp;

    public String getGo_url() {
        return go_url;
    }

    public void setGo_url(String go_url) {
        this.go_url = go_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a subclass instance is never equal to a FloatAd, even when its
        // fields are identical.
        if (o == null || getClass() != o.getClass()) return false;

        FloatAd floatAd = (FloatAd) o;

        if (end_timestamp != floatAd.end_timestamp) return false;
        if (start_timestamp != floatAd.start_timestamp) return false;
        // String fields compare null-safely: two nulls are equal, and null against a value is not.
        if (go_url != null ? !go_url.equals(floatAd.go_url) : floatAd.go_url != null)
            return false;
        if (room_id != null ? !room_id.equals(floatAd.room_id) : floatAd.room_id != null)
            return false;
        return image_url != null ? image_url.equals(floatAd.image_url) : floatAd.image_url == null;

    }

    @Override
    public int hashCode() {
        // Null strings add 0, and each step multiplies the running total by 31 before adding the
        // next field.
        int result = go_url != null ? go_url.hashCode() : 0;
        result = 31 * result + (room_id != null ? room_id.hashCode() : 0);
        result = 31 * result + (image_url != null ? image_url.hashCode() : 0);
        // A long folds to an int by XOR of its high and low halves: 4294967297 XOR 1 gives
        // 4294967296, which casts to 0.
        result = 31 * result + (int) (end_timestamp ^ (end_timestamp >>> 32));
        result = 31 * result + (int) (start_timestamp ^ (start_timestamp >>> 32));
        return result;
    }
}
