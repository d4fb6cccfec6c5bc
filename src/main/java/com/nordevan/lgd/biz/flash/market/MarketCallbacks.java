/*
 * Groups two listener interfaces: a marker extending DisposableOwner, and a MessageView that
 * receives AdvancedQuote pushes through onQuote.
 */
package com.nordevan.lgd.biz.flash.market;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;

public class MarketCallbacks {

    public interface MarketEventListener extends DisposableOwner {
    }

    public interface QuoteListener extends MessageView {
        void onQuote(AdvancedQuote messageEvent);
    }
}
