/*
 * Adds share success, identified by an int social name, to the error callback.
 */
package com.elterel.modules.util.socialhelper.callback;

public interface SocialShareCallback extends SocialCallback {
    //分享成功
    void shareSuccess(int socialName);
}
