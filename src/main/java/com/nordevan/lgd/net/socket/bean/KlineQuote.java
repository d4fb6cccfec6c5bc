/*
 * Pairs a code string with an int time value. Both fields are public and mutable.
 */
package com.nordevan.lgd.net.socket.bean;

public class KlineQuote {
    public KlineQuote(String strCode, int iTime) {
        this.strCode = strCode;
        this.iTime = iTime;
    }

    public String strCode;

    public int iTime = 0;

}
