// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.api;

/** The layout's side as handed to a header or footer when it is set up; this app asks nothing of it. */
public interface RefreshKernel {
}
