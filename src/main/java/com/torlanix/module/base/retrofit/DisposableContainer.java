/*
 * Thin wrapper over an RxJava CompositeDisposable; clear disposes every held subscription but,
 * unlike dispose, leaves the container accepting new ones.
 */
package com.torlanix.module.base.retrofit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableContainer {
    private CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable){
        disposables.add(disposable);
    }

    public void clear(){
        disposables.clear();
    }

    public boolean hasDisposables(){
        // True while at least one subscription is held; after clear it returns false.
        return disposables.size() > 0;
    }
}
