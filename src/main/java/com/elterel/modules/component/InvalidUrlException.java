/*
 * Unchecked exception whose message names the rejected url, or a fixed marker when it is null or
 * empty.
 */
package com.elterel.modules.component;

import android.text.TextUtils;

/**
 * 无效的Url异常
 */
public class InvalidUrlException extends RuntimeException {
    public InvalidUrlException(String url) {
        super("You've configured an invalid url : "
                + (TextUtils.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url));
    }
}
