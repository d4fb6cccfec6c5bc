/*
 * Feed presenter for MyfeedFragment that takes all its behaviour from QuanHomePresenter, passing
 * the view and endpoint through.
 */
package com.nordevan.lgd.quan.myfeed;

import com.nordevan.lgd.quan.home.HomeContract;
import com.nordevan.lgd.quan.home.QuanHomePresenter;

public class MyfeedPresenter extends QuanHomePresenter {
    public MyfeedPresenter(HomeContract.View2 view, String apiUrl) {
        super(view, apiUrl);
    }
}
