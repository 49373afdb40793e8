/*
 * Supplies a transformer that runs upstream work on the I/O scheduler and delivers items on the
 * Android main thread.
 */
package com.torlanix.ad;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformers {

  public static <T> FlowableTransformer<T, T> ioToMainThread() {
    // subscribeOn takes effect wherever it sits in the chain, so placing it after observeOn still
    // moves subscription to io.
    return flowable -> flowable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
  }

}
