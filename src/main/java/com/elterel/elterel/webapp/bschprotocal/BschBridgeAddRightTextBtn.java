/*
 * Text-label variant of the right-button helper: it overrides execute to pass titles instead of
 * icon URLs to onBridgeAddRightTextBtn, and clicks again call the page callbacks without
 * arguments.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class BschBridgeAddRightTextBtn extends BschBridgeAddRightBtn {
    public BschBridgeAddRightTextBtn(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }

    @Override
    public void execute(String title,
                        String callback,
                        String title2,
                        String callback2){
        bridgeListener.onBridgeAddRightTextBtn(title,
                (view)-> doCallback(callback, null),
                title2,
                (view)-> {doCallback(callback2, null);});
    }
}
