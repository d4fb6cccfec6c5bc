package com.nordevan.lgd.biz.market.detail;

import android.os.Bundle;

public class MarketDetailStateHelper {
  /**
   * The keys written here must match the ones read in restoreState.
   */
  static void saveState(MarketDetailActivity object, Bundle outState) {
    outState.putInt("curIndex", object.curIndex);
    outState.putInt("selType", object.selType);
    outState.putSerializable("isAddOptional", object.isAddOptional);

  }

  static void restoreState(MarketDetailActivity object, Bundle inState) {
    object.curIndex = inState.getInt("curIndex");
    object.selType = inState.getInt("selType");
    // isAddOptional is a boxed Boolean, so a missing key restores null. The int fields fall back
    // to 0.
    object.isAddOptional = (Boolean) inState.getSerializable("isAddOptional");

  }
}
