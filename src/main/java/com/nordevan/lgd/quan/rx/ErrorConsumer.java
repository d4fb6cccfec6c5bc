/*
 * An Rx error consumer that ignores the throwable itself and asks ServerPicker to refresh its
 * server choice. Subclasses can change this by overriding handleError.
 */
package com.nordevan.lgd.quan.rx;

import com.nordevan.lgd.quan.api.ServerPicker;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
  
  
  @Override public void accept(Throwable throwable) throws Exception {
    handleError(throwable);
  }
  
  public void handleError(Throwable throwable) throws Exception {
    ServerPicker.refreshServer();
  }
}
