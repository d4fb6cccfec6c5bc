package com.nordevan.lgd.audio.entity;

import android.support.v4.util.LongSparseArray;

/**
 * <p>
 * 全局取进度的数组对象
 *
 */
public class CurrentPositionArray extends LongSparseArray<Long> {
}
