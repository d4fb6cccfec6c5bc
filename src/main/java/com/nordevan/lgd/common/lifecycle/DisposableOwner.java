/*
 * Contract for objects that can dispose all the subscriptions they hold.
 */
package com.nordevan.lgd.common.lifecycle;

public interface DisposableOwner {

    void clearDisposables();
}
