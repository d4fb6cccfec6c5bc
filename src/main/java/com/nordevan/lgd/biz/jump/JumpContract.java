/*
 * Declares the jump flow's roles. The presenter takes a request, the repository returns JumpData
 * as an Observable, and the view gets the result together with the caller's meta object.
 */
package com.nordevan.lgd.biz.jump;

import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

public interface JumpContract {
    interface JumpPresenter extends DisposableOwner {
        void requestJump(String param, String type, Object meta);
    }

    interface JumpRepository {
        Observable<JumpData> fetchJumpData(String param, String type, Object meta);
    }

    interface JumpView extends MessageView{
        /**
         * meta is the same object the caller gave to requestJump, handed back with the data.
         */
        void onJumpData(JumpData jumpData,Object meta);
    }
}
