/*
 * Saves and restores three MarketDetailActivity fields in a Bundle. The key curIndex holds
 * pageCount and the key selType holds tabType.
 */
package com.nordevan.lgd.biz.market.detail;

import android.os.Bundle;

public class MarketDetailStateHelper {
  static void saveState(MarketDetailActivity object, Bundle outState) {
    outState.putInt("curIndex", object.pageCount);
    outState.putInt("selType", object.tabType);
    outState.putSerializable("isAddOptional", object.optionalSelected);

  }

  static void restoreState(MarketDetailActivity object, Bundle inState) {
    object.pageCount = inState.getInt("curIndex");
    object.tabType = inState.getInt("selType");
    // getSerializable returns null when the key is absent, so optionalSelected can come back null.
    object.optionalSelected = (Boolean) inState.getSerializable("isAddOptional");

  }
}
