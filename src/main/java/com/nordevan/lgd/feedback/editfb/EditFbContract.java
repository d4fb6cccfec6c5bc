/*
 * Defines the two sides of the feedback-editing screen: a presenter that only has to own
 * disposables, and a view that receives tag lists, submit results and messages.
 */
package com.nordevan.lgd.feedback.editfb;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.feedback.BaseResponse;
import com.nordevan.lgd.feedback.detail.FbTagItem;

import java.util.List;

public class EditFbContract {
    public interface Presenter extends DisposableOwner {
    }

    public interface FeedbackView extends MessageView {
        void showFbTags(List<FbTagItem> tagList);

        void onSubmitResult(BaseResponse response);
    }
}
