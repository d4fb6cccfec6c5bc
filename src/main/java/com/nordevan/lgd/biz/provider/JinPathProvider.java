/*
 * Declares an empty subclass of the support-library FileProvider, so all of its behavior comes
 * from FileProvider.
 */
package com.nordevan.lgd.biz.provider;

import android.support.v4.content.FileProvider;

public class JinPathProvider extends FileProvider {
}
