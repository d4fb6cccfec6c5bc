/*
 * Pairs the advert view and presenter roles; both interfaces only inherit MessageView and
 * DisposableOwner.
 */
package com.nordevan.lgd.splash.advert;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class AdvertContract {
    public interface AdvertViewContract extends MessageView {
    }

    public interface AdvertPresenterContract extends DisposableOwner {

    }
}
