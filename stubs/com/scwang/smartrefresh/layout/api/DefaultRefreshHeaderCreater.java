// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

/** Makes the header of every refresh layout that is given none. */
public interface DefaultRefreshHeaderCreater {
    @NonNull
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
