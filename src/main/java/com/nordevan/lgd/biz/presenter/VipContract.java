/*
 * Declares the view callback that receives a VIP status, and a presenter type that adds nothing
 * beyond DisposableOwner.
 */
package com.nordevan.lgd.biz.presenter;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class VipContract {

    public interface VipView extends MessageView {
        void onVipStatusChanged(Integer integer);
    }

    interface VipPresenter extends DisposableOwner {
    }
}
