/*
 * Groups the password screen's view and presenter interfaces; neither adds members beyond the
 * MessageView and DisposableOwner it extends.
 */
package com.nordevan.lgd.login.password;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class PasswordContract {

    public interface View2 extends MessageView{


    }

    public interface Presenter extends DisposableOwner {

    }

}
