package com.nordevan.lgd.biz.view.textview;

/**
 * The app's string helpers: those of commons-lang3 under this name.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
