/*
 * Pairs a paged book loader with its view, which gets each page's books by page number or a
 * failure notice.
 */
package com.nordevan.lgd.fmtvlive.module.fm.book;

import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

import java.util.List;

public interface FmBookContract {
    interface View2 extends HttpCallback {
        void onBooksLoaded(int page, List<FmBook> books);

        void onLoadFailed();
    }

    interface Presenter {
        void loadBooks(int page);
    }
}
