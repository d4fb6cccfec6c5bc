/*
 * Subclass of d that holds only a private, empty SparseIntArray named LAYOUT_IDS.
 */
package com.nordevan.lgd.quan;

import android.databinding.d;
import android.util.SparseIntArray;

/**
 * Databinding生成的引用
 */
public class DataBinderMapperImpl extends d {

  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

}
