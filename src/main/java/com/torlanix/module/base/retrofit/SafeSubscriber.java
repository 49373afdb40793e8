/*
 * Base Flowable subscriber that ignores completion and sends every error to ErrorHandler, leaving
 * onNext to subclasses.
 */
package com.torlanix.module.base.retrofit;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class SafeSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {}

    @Override
    public void onError(Throwable t) {
        ErrorHandler.handleError(t);
    }
}
