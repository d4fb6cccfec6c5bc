/* Stand-in for the MSA device-id library's loader (com.bun.miitmdid.core.JLibrary), a device service not rebuilt here: nothing to load. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
