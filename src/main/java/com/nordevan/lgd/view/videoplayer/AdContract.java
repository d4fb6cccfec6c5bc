/*
 * Declares the view and presenter roles for posting ad data: the view receives the server's reply,
 * and the presenter owns disposable subscriptions.
 */
package com.nordevan.lgd.view.videoplayer;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.view.videoplayer.bean.AdPostBean;

public class AdContract {
    public interface AdView extends MessageView{
        /**
         * 广告提交成功
         */
        void onAdPosted(AdPostBean adPostBean);
    }

    public interface AdPresenter extends DisposableOwner{
    }
}
