// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while the content is pulled: with it (Translate) or fixed behind it. */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
