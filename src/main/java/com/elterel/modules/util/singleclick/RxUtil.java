/*
 * Non-instantiable null guard: requestNoNull returns the value unchanged or throws
 * NullPointerException with the given message when it is null; LogUtil relies on it.
 */
package com.elterel.modules.util.singleclick;

import android.support.annotation.CheckResult;

import io.reactivex.annotations.NonNull;

public final class RxUtil {
    private RxUtil() {
        //no instance
    }

    /**
     * 判断传入数据是否为null，如果是则抛出NullPointerException异常
     */
    @CheckResult
    @NonNull
    public static <T> T requestNoNull(T value,String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
