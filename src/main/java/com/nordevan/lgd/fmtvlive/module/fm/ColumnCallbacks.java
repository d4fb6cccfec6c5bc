/*
 * Declares the listener that receives the radio columns once they are loaded.
 */
package com.nordevan.lgd.fmtvlive.module.fm;

import com.nordevan.lgd.fmtvlive.bean.fm.FmColumn;

import java.util.List;

public interface ColumnCallbacks {

    interface ColumnsListener {

        void onColumnsLoaded(List<FmColumn> columns);

    }
}
