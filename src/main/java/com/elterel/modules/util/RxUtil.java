package com.elterel.modules.util;

import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.model.http.response.MyHttpResponse;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Request plumbing of the presenters: run the request off the main thread and deliver on it, and
 * unwrap a reply's payload or turn its failure code into an ApiException.
 */
public class RxUtil {
    /** The code of a successful reply. */
    public static final int SUCCESS_CODE = 0;

    /**
     * Type argument is the reply's payload type, e.g. RxUtil.&lt;String&gt;rxSchedulerHelper() on
     * a Flowable&lt;MyHttpResponse&lt;String&gt;&gt;.
     */
    public static <T> FlowableTransformer<MyHttpResponse<T>, MyHttpResponse<T>> rxSchedulerHelper() {
        return new FlowableTransformer<MyHttpResponse<T>, MyHttpResponse<T>>() {
            @Override
            public Publisher<MyHttpResponse<T>> apply(Flowable<MyHttpResponse<T>> upstream) {
                // The request runs on the io pool, and results and errors come back on the main
                // thread, so subscribers may touch views.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> FlowableTransformer<MyHttpResponse<T>, T> handleMyResult() {
        return handleResult();
    }

    /** The work arrangement and board message servers answer in the same wrapper. */
    public static <T> FlowableTransformer<MyHttpResponse<T>, T> handleWorkPlanResult() {
        return handleResult();
    }

    private static <T> FlowableTransformer<MyHttpResponse<T>, T> handleResult() {
        return new FlowableTransformer<MyHttpResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<MyHttpResponse<T>> upstream) {
                return upstream.flatMap(new Function<MyHttpResponse<T>, Flowable<T>>() {
                    @Override
                    public Flowable<T> apply(MyHttpResponse<T> response) {
                        // A success code with null data is still a failure, because an RxJava
                        // stream cannot emit null.
                        if (response.getCode() == SUCCESS_CODE && response.getData() != null) {
                            return Flowable.just(response.getData());
                        }
                        if (response.getCode() == SUCCESS_CODE) {
                            // This ApiException carries SUCCESS_CODE, so a handler that looks only
                            // at the code sees 0 for an empty reply.
                            return Flowable.error(new ApiException("服务器返回数据为空", response.getCode()));
                        }
                        // Any other code fails with the server's own message and code.
                        return Flowable.error(new ApiException(response.getMsg(), response.getCode()));
                    }
                });
            }
        };
    }
}
