/*
 * Defines the person screen's view and presenter interfaces; the view adds showAuditStatus, which
 * PersonActivity implements to render audit results or confirm an upload.
 */
package com.nordevan.lgd.login.person;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.login.response.ApiResponse;

public class PersonContract {

    public interface BindMobileView extends MessageView {

        void showAuditStatus(ApiResponse apiResponse);

    }

    public interface Presenter extends DisposableOwner {

    }

}
