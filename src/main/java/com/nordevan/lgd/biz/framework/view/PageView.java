/*
 * Joins the load-more and refresh callbacks for views that do both, as the paging consumers and
 * transformers require.
 */
package com.nordevan.lgd.biz.framework.view;

public interface PageView extends LoadMoreView, RefreshView {

}
