package com.nordevan.lgd.net.socket.listener;

import com.nordevan.lgd.net.socket.bean.STWarn;

import java.util.List;

/** An OnQuoteWarnListener that ignores everything; override what you need. */
public class SimpleOnQuoteWarnListener implements OnQuoteWarnListener {

    @Override
    public void onGetWarnList(List<STWarn> warnList) {
    }

    @Override
    public void onSetWarn(int result, long warnId) {
    }

    @Override
    public void onDelWarn(int result, long warnId) {
    }
}
