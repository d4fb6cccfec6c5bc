/*
 * Saves and restores MarketDetailActivityEx's curIndex under the key curIndex, and a missing key
 * restores as 0.
 */
package com.nordevan.lgd.biz.market.detail;

import android.os.Bundle;

public class MarketDetailExStateHelper {
  static void saveState(MarketDetailActivityEx object, Bundle outState) {
    outState.putInt("curIndex", object.curIndex);

  }

  static void restoreState(MarketDetailActivityEx object, Bundle inState) {
    object.curIndex = inState.getInt("curIndex");

  }
}
