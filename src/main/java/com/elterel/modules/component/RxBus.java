/*
 * One shared processor through which any object posted from anywhere reaches every live
 * subscription whose type matches. A subscriber holds its Disposable and passes it back to
 * unRegister to stop receiving.
 */
package com.elterel.modules.component;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * An app-wide event bus: post an object, and every subscriber registered for its class gets it.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized makes concurrent post calls reach subscribers one at a time. A PublishProcessor
     * delivers only events posted after the subscription starts.
     */
    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Flowable<T> register(Class<T> eventType) {
        // ofType also passes subclasses of eventType.
        return mBus.ofType(eventType);
    }

    public void unRegister(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
