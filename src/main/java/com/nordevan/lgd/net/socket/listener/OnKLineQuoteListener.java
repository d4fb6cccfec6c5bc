package com.nordevan.lgd.net.socket.listener;

import com.nordevan.lgd.net.socket.bean.KLine;

import java.util.List;

/** Hears the first K-line bars and the history files of a chart. */
public interface OnKLineQuoteListener {

    void onFirstKLine(String code, int barType, List<KLine> klines);

    void onGetHistoryFile(String code, int barType, List<String> filePaths, int count);
}
