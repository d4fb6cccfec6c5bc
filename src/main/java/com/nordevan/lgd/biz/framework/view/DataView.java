package com.nordevan.lgd.biz.framework.view;

/**
 * A paged list page, driven by RefreshTransformer, LoadMoreTransformer and the paging consumers.
 */
public interface DataView extends PageView {

}
