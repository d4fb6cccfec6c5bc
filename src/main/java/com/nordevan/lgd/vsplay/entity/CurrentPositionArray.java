package com.nordevan.lgd.vsplay.entity;

import android.support.v4.util.LongSparseArray;

/**
 * description: 当前观看进度缓存数组
 */
public class CurrentPositionArray extends LongSparseArray<Long> {
}
