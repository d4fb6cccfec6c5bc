/*
 * Pairs the registration view, which adds a success callback to MessageView, with a presenter that
 * owns disposables.
 */
package com.nordevan.lgd.login.register;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class RegisterContract {
    public interface RegisterView extends MessageView {
        void onRegisterSuccess();
    }

    public interface Presenter extends DisposableOwner {

    }
}
