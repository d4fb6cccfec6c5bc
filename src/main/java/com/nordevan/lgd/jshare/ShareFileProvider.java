/*
 * FileProvider subclass that gives the module its own provider class.
 */
package com.nordevan.lgd.jshare;

import android.support.v4.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
