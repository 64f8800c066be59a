/*
 * Contract each bridge command implements: run with decoded request parts, answering through the
 * callback.
 */
package com.elterel.elterel.webapp.bschprotocal;

public interface IBschBridgeIntf {
    interface OnBBCallbackListener {
        void onBBCallback(String callbackName, String[] params);
    }

    boolean execute(String[] params, OnBBCallbackListener callbackListener);
}
