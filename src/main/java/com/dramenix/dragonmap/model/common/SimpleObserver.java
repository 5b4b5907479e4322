/*
 * Implements RxJava's Observer with empty callbacks. onError is empty as well, so a subclass that
 * needs failures overrides it.
 */
package com.dramenix.dragonmap.model.common;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that ignores everything but what a subclass overrides.
 */
public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
