/*
 * Holds the live, prevue, repeat and offline program slots of a TV menu response, plus a status
 * code. Each isXxxNotNull check treats a slot as present only when it exists and its id is above
 * 0. equals and hashCode compare the four slots and ignore status_code.
 */
package com.nordevan.lgd.fmtvlive.bean.tv;

public class TvMenuData {

    private TvData live;
    private TvData prevue;
    private TvData repeat;
    private TvData offline;
    private int status_code;

    /**
     * An entry with id 0 or a negative id counts as absent, the same as a missing entry.
     */
    public boolean isLiveNotNull() {
        return live != null && live.getId() > 0 ;
    }

    public TvData getLive() {
        return live;
    }

    public boolean isPrevueNotNull() {
        return prevue != null && prevue.getId() > 0;
    }


    public TvData getPrevue() {
        return prevue;
    }

    public boolean isRepeatNotNull() {
        return repeat != null && repeat.getId() > 0;
    }

    /**
     * This is the plain negation of isRepeatNotNull, so a repeat entry whose id is 0 also makes it
     * true.
     */
    public boolean isRepeatNull() {
        return !isRepeatNotNull();
    }

    public TvData getRepeat() {
        return repeat;
    }

    public boolean isOfflinetNotNull() {
        return offline != null && offline.getId() > 0;
    }

    public TvData getOffline() {
        return offline;
    }

    public int getStatus_code() {
        return status_code;
    }


    /**
     * Two menus with the same four slots are equal even when their status_code values differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TvMenuData that = (TvMenuData) o;

        if (live != null ? !live.equals(that.live)
                : that.live != null) {
            return false;
        }
        if (prevue != null ? !prevue.equals(that.prevue) : that.prevue != null) {
            return false;
        }
        if (repeat != null ? !repeat.equals(that.repeat) : that.repeat != null) {
            return false;
        }
        return offline != null ? offline.equals(that.offline) : that.offline == null;
    }

    /**
     * Folds the same four slots that equals compares, using the 31 multiplier, so menus that are
     * equal always hash alike; a null slot contributes 0.
     */
    @Override
    public int hashCode() {
        int result = live != null ? live.hashCode() : 0;
        result = 31 * result + (prevue != null ? prevue.hashCode() : 0);
        result = 31 * result + (repeat != null ? repeat.hashCode() : 0);
        result = 31 * result + (offline != null ? offline.hashCode() : 0);
        return result;
    }
}
