/*
 * A mutable holder with no checks: nothing keeps startPosition at or below endPosition. Because
 * object is typed Object, a caller must cast it back to the adapter type it stored.
 */
package com.nordevan.lgd.biz.bean;

/**
 * One adapter added to an AdapterWrapper, with the item range it covers there.
 */
public class AdapterWrapperBean {
    private Object object;
    private int startPosition;
    private int endPosition;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }
}
