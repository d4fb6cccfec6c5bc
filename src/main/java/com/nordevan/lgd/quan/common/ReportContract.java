/*
 * Groups the report feature's contracts. ReportApi sends block, unblock and report requests and
 * returns one Status each. The presenter exposes those actions plus loading report reasons, and
 * the view receives success callbacks, the loaded Setting and messages.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.quan.bean.ReportContent;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.bean.Status;

import io.reactivex.Observable;

public interface ReportContract {


    interface ReportView extends MessageView {

        void onReportSuccess();

        void showSetting(Setting setting);

        /**
         * ReportPresenterImpl passes the targetId of the request here, not the acting user id.
         */
        void onBlockSuccess(String id);

        void onUnblockSuccess(String id);

        @Override
        void showToast(String message);

    }

    interface ReportPresenter extends DisposableOwner {

        void block(String userId, String targetId);

        void unblock(String userId, String targetId);

        void report(String userId, String targetId, ReportContent content);

        void loadReportReasons();

    }

    interface ReportApi {

        Observable<Status> postBlock(final String userId, final String targetId);

        Observable<Status> postUnblock(final String userId, final String targetId);

        /**
         * ReportPresenterImpl passes its targetId as replyId.
         */
        Observable<Status> postReport(final String userId, final String replyId, ReportContent content);

    }

}
