/*
 * Wraps Retrofit's RxJava 2 call adapter factory behind a private constructor and a static
 * create(), and forwards every adapter lookup to a single delegate built with the instance.
 */
package com.torlanix.retrofit.calladapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lets service methods return RxJava 2 types (Flowable, Observable, Single, Maybe, Completable).
 * Calls run synchronously on the subscribing thread; callers choose the schedulers, as
 * TorlaNixApiClient does with SchedulerTransformers.ioToMainThread().
 */
public final class NyRxJava2CallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory delegate = RxJava2CallAdapterFactory.create();

    public static NyRxJava2CallAdapterFactory create() {
        return new NyRxJava2CallAdapterFactory();
    }

    /**
     * The constructor is private, so instances come only from create().
     */
    private NyRxJava2CallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The delegate returns null for return types it does not handle, such as a plain Call,
        // which lets Retrofit move on to its other adapter factories.
        return delegate.get(returnType, annotations, retrofit);
    }
}
