package com.nordevan.lgd.biz.bean;

/**
 * 告知当前接收的fragment去滑动到顶部
 */
public class FragmentToTop {
}
