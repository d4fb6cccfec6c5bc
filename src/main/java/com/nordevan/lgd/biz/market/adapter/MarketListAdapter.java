/*
 * Subclass of NormalAdapter with a protected constructor that passes null for both base
 * constructor arguments.
 */
package com.nordevan.lgd.biz.market.adapter;

public class MarketListAdapter extends NormalAdapter {
    protected MarketListAdapter() {
        super(null, null);
    }
}
