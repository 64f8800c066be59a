/*
 * Base callback for social operations, reporting failure as a message string.
 */
package com.elterel.modules.util.socialhelper.callback;

public interface SocialCallback {
    void socialError(String msg);
}
