/*
 * Marker type with no fields, so only its type and arrival carry meaning.
 */
package com.nordevan.lgd.quan.feed2;

public class QuanPostEvent {

    public QuanPostEvent() {

    }
}
