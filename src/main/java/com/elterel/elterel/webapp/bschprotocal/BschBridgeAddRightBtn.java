/*
 * Passes two icon URLs to the host as right-hand toolbar buttons and wires each click to
 * doCallback with the matching page callback name and no arguments; the badge and text variants
 * extend this class.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class BschBridgeAddRightBtn extends BschBridge {


    public BschBridgeAddRightBtn(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }

    public void execute(String iconurl,
                        String callback,
                        String iconurl2,
                        String callback2){
        bridgeListener.onBridgeAddRightBtn(iconurl,
                (view)-> doCallback(callback, null),
                iconurl2,
                (view)-> {doCallback(callback2, null);});

    }
}
